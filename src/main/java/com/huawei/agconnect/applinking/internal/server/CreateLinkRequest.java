/*
 * Request for creating a link. The @Url constant gives the endpoint, each @Field member is named
 * by its annotation, and the constructor sets the service name and SDK version kept by
 * BaseRequest. Callers fill the fields through the setters.
 */
package com.huawei.agconnect.applinking.internal.server;

import com.huawei.agconnect.common.api.BaseRequest;
import com.huawei.agconnect.https.annotation.Field;
import com.huawei.agconnect.https.annotation.Url;

public class CreateLinkRequest extends BaseRequest {

    /**
     * Static, so every instance targets the same endpoint. OpenRequest instead picks its endpoint
     * per instance.
     */
    @Url
    public static final String URL = "http://localhost/agc/apigw/dlm/dlm-service/v2/usage/links";

    @Field("expireTime")
    private Long expireTime;

    /**
     * Nested object sent under the name "linkInfo".
     */
    @Field("linkInfo")
    private LinkInfoData linkInfoData;

    @Field("longUrl")
    private String longUrl;

    /**
     * Held as a String, not as a number.
     */
    @Field("suffixLength")
    private String suffixLength;

    public CreateLinkRequest() {
        setSdkServiceName("agconnect-applinking");
        setSdkVersion("1.9.3.301");
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public LinkInfoData getLinkInfoData() {
        return linkInfoData;
    }

    public String getLongUrl() {
        return longUrl;
    }

    public String getSuffixLength() {
        return suffixLength;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    public void setLinkInfoData(LinkInfoData linkInfoData) {
        this.linkInfoData = linkInfoData;
    }

    public void setLongUrl(String longUrl) {
        this.longUrl = longUrl;
    }

    public void setSuffixLength(String suffixLength) {
        this.suffixLength = suffixLength;
    }
}
