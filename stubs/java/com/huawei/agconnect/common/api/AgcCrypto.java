// Stand-in for the AGConnect core crypto (outside code, not served): the data-store cipher under its own key.
package com.huawei.agconnect.common.api;

import com.huawei.agconnect.datastore.annotation.DefaultCrypto;

public class AgcCrypto extends DefaultCrypto {
    @Override
    protected String keyAlias() {
        return "agc";
    }
}
