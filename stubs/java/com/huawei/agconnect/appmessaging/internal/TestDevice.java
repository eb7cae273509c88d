// Stand-in for the in-app messaging core (outside code, not served): the stored test-device state (a fetch forced by the SDK).
package com.huawei.agconnect.appmessaging.internal;

import com.huawei.agconnect.https.annotation.Field;

public class TestDevice {
    @Field("forceFetch")
    private boolean forceFetch;

    public boolean isForceFetch() {
        return forceFetch;
    }

    public void setForceFetch(boolean forceFetch) {
        this.forceFetch = forceFetch;
    }
}
