package com.eldelia.jiaxiaohulian.activity;

import com.tencent.smtt.sdk.WebSettings;

/**
 * The web container for the school's attendance and other pages whose address already carries a
 * query (extras extra_url, isYunSheng); pages load afresh each time.
 */
public class KaoQinWebView extends X5WebViewActivity {

    @Override
    protected int cacheMode() {
        return WebSettings.LOAD_NO_CACHE;
    }
}
