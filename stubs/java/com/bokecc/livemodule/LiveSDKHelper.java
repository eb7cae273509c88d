// Stand-in for the CC live module's LiveSDKHelper (com.bokecc.livemodule, vendor SDK, not served): the live engine it
// starts can't be had, so there is nothing to initialise.
package com.bokecc.livemodule;

import android.app.Application;

public final class LiveSDKHelper {

    private LiveSDKHelper() {
    }

    public static void initSDK(Application app) {
    }
}
