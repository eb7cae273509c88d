// Stand-in for the Cloud DB SDK (outside code, not served): the aggregate functions, by their SQL names.
package com.huawei.agconnect.cloud.database;

enum AggregateQueryType {
    AVG(0, "avg"),
    COUNT(1, "count"),
    MAX(2, "max"),
    MIN(3, "min"),
    SUM(4, "sum");

    private final int value;

    private final String name;

    AggregateQueryType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    int getValue() {
        return value;
    }

    String getName() {
        return name;
    }

    /** Whether a query condition is an aggregate one. */
    static boolean isAggregateType(String conditionType) {
        for (AggregateQueryType type : values()) {
            if (type.name.equals(conditionType)) {
                return true;
            }
        }
        return false;
    }
}
