// Stand-in for the Cloud DB SDK (outside code, not served): how query entries join, with their SQL pieces.
package com.huawei.agconnect.cloud.database;

enum RelationType implements QueryType {
    AND("And", " and "),
    OR("Or", " or "),
    BEGIN_GROUP("BeginGroup", "("),
    END_GROUP("EndGroup", ")");

    private final String name;

    private final String sql;

    RelationType(String name, String sql) {
        this.name = name;
        this.sql = sql;
    }

    @Override
    public String getName() {
        return name;
    }

    /** The SQL piece. */
    String getSql() {
        return sql;
    }
}
