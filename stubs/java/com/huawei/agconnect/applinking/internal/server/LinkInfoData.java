// Stand-in for the App Linking link-info body (outside code, not served): the link's prefix and deep link.
package com.huawei.agconnect.applinking.internal.server;

import com.huawei.agconnect.https.annotation.Field;

public class LinkInfoData {
    @Field("domainUriPrefix")
    private String domainUriPrefix;

    @Field("deepLink")
    private String deepLink;

    public LinkInfoData(String domainUriPrefix, String deepLink) {
        this.domainUriPrefix = domainUriPrefix;
        this.deepLink = deepLink;
    }
}
