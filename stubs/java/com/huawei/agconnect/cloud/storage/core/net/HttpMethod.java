// Stand-in for the cloud storage SDK (outside code, not served): the HTTP verbs the requests use.
package com.huawei.agconnect.cloud.storage.core.net;

public enum HttpMethod {
    GET, PUT, POST, DELETE
}
