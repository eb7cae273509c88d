/*
 * Holds two fixed HTTP endpoint addresses as constants.
 */
package com.eldelia.jiaxiaohulian.change;

public class IpProtocol {
    public static final String BASE_URL_GROUP = "http://203.0.113.25:9090/API/";

    public static final String BASE_URL_RegID = "http://203.0.113.90:8002/api/HSCApp/PutJgId";
}
