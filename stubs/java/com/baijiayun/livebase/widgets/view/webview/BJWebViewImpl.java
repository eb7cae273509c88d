package com.baijiayun.livebase.widgets.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/** Stand-in of the live SDK's web view (the SDK is not served): the real X5 WebView with a JS switch. */
public class BJWebViewImpl extends WebView {

    public BJWebViewImpl(Context context) {
        super(context);
    }

    public BJWebViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns JavaScript on and, when given, exposes the bridge object under the name. */
    @SuppressLint("SetJavaScriptEnabled")
    public void enableJavaScript(Object bridge, String name) {
        getSettings().setJavaScriptEnabled(true);
        if (bridge != null && name != null) {
            addJavascriptInterface(bridge, name);
        }
    }

    public static class BJWebViewClient extends WebViewClient {
    }
}
