// Stand-in for the Cloud DB SDK (outside code, not served): a kind of query entry (predicate, relation or page bound).
package com.huawei.agconnect.cloud.database;

interface QueryType {
    String getName();
}
