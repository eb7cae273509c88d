package com.eldelia.jiaxiaohulian.activity;

import android.content.Intent;

import com.eldelia.jiaxiaohulian.activity.webmodel.MyX5NoCacheWebChromeClient;
import com.eldelia.jiaxiaohulian.activity.webmodel.MyX5NocacheWebViewClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The web container that always loads pages afresh (grid items marked isCache "0", the school's
 * apps): the same extras as X5WebViewActivity, with the fuller JS bridge of
 * MyX5NocacheWebViewClient (face search, mini programs, payments, footprint camera, pdf files).
 */
public class X5WebViewNoCacheActivity extends X5WebViewActivity {
    public static String isYunSheng;

    private MyX5NoCacheWebChromeClient noCacheChromeClient;

    @Override
    protected void readIsYunSheng(String value) {
        isYunSheng = value;
    }

    @Override
    protected int cacheMode() {
        return WebSettings.LOAD_NO_CACHE;
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new MyX5NocacheWebViewClient(this);
    }

    @Override
    protected WebChromeClient createChromeClient() {
        noCacheChromeClient = new MyX5NoCacheWebChromeClient(this, this);
        return noCacheChromeClient;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MyX5NoCacheWebChromeClient.FILECHOOSER_RESULTCODE) {
            noCacheChromeClient.mUploadMessage(data, resultCode);
        } else if (requestCode == MyX5NoCacheWebChromeClient.FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            noCacheChromeClient.mUploadMessageForAndroid5(data, resultCode);
        }
    }
}
