// Stand-in for the Cloud DB SDK (outside code, not served): the page bounds of a query.
package com.huawei.agconnect.cloud.database;

enum PaginateQueryType implements QueryType {
    START_AT("StartAt"),
    START_AFTER("StartAfter"),
    END_AT("EndAt"),
    END_BEFORE("EndBefore");

    private final String name;

    PaginateQueryType(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
