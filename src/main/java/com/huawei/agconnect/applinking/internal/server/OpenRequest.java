/*
 * Request that reports a link being opened. The constructor aims it at either the first-open or
 * the repeat-open endpoint. clickId and shortOrLongUrl are body fields, while firstOpenSource is
 * sent as a header and has no getter.
 */
package com.huawei.agconnect.applinking.internal.server;

import com.huawei.agconnect.common.api.BaseRequest;
import com.huawei.agconnect.https.annotation.Field;
import com.huawei.agconnect.https.annotation.Header;
import com.huawei.agconnect.https.annotation.Url;

public class OpenRequest extends BaseRequest {
    private static final String FIRST_OPEN_URL = "http://localhost/agc/apigw/dlm/dlm-service/v2/usage/first-open-link";

    private static final String REPEAT_OPEN_URL = "http://localhost/agc/apigw/dlm/dlm-service/v2/usage/repeat-open-link";

    @Field("clickId")
    private String clickId;

    @Header("firstOpenSource")
    private String firstOpenSource;

    @Field("shortOrLongUrl")
    private String shortOrLongUrl;

    /**
     * Public and mutable. isFirst is worked out from this value, so reassigning it also changes
     * what isFirst reports.
     */
    @Url
    public String url;

    public OpenRequest(boolean isFirst) {
        this.url = isFirst ? FIRST_OPEN_URL : REPEAT_OPEN_URL;
        setSdkServiceName("agconnect-applinking");
        setSdkVersion("1.9.3.301");
    }

    public String getClickId() {
        return clickId;
    }

    public String getShortOrLongUrl() {
        return shortOrLongUrl;
    }

    public boolean isFirst() {
        // Compares by string equality with the first-open constant, so isFirst only holds if the
        // instance was built with isFirst true and url was not changed later.
        return FIRST_OPEN_URL.equals(url);
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public void setFirstOpenSource(String firstOpenSource) {
        this.firstOpenSource = firstOpenSource;
    }

    public void setShortOrLongUrl(String shortOrLongUrl) {
        this.shortOrLongUrl = shortOrLongUrl;
    }
}
