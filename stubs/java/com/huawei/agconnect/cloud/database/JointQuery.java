// Stand-in for the Cloud DB SDK (outside code, not served): one entry of a query, joined to the query and its fetch request.
package com.huawei.agconnect.cloud.database;

abstract class JointQuery {
    /** Checks the entry against the query so far and adds it to the query and the request. */
    abstract void addTo(FetchRequest request);
}
