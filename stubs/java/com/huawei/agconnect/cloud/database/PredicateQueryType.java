// Stand-in for the Cloud DB SDK (outside code, not served): the predicate and sort entries of a query, by their JSON
// condition names (the sort directions carry their SQL words).
package com.huawei.agconnect.cloud.database;

enum PredicateQueryType implements QueryType {
    DEFAULT_TYPE("Default"),
    EQUAL_TO("EqualTo"),
    NOT_EQUAL_TO("NotEqualTo"),
    GREATER_THAN("GreaterThan"),
    GREATER_THAN_OR_EQUAL_TO("GreaterThanOrEqualTo"),
    LESS_THAN("LessThan"),
    LESS_THAN_OR_EQUAL_TO("LessThanOrEqualTo"),
    IN("In"),
    IS_NULL("IsNull"),
    IS_NOT_NULL("IsNotNull"),
    BEGINS_WITH("BeginsWith"),
    ENDS_WITH("EndsWith"),
    CONTAINS("Contains"),
    ORDER_BY("OrderBy"),
    ORDER_BY_ASC("asc"),
    ORDER_BY_DESC("desc"),
    LIMIT_CONDITION("Limit");

    private final String name;

    PredicateQueryType(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
