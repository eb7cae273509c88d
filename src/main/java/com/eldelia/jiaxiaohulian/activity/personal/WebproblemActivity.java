/*
 * Hosts a single WebView, created in code, that loads the URL passed in EXTRA_URL and acts on the
 * links the page opens. Every navigation goes through interceptUrl: links starting with "action"
 * are parsed by CommandParser into close, pay or relogin commands, and any other link is loaded in
 * the same WebView. Image picks requested by the page go out as a chooser under REQUEST_FILE and
 * come back through onActivityResult to whichever stored callback is set. A broadcast receiver
 * closes the screen when the action it listens for arrives.
 */
package com.eldelia.jiaxiaohulian.activity.personal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.auth.LoginActivity;
import com.eldelia.jiaxiaohulian.activity.base.AuthAwareActivity;
import com.eldelia.jiaxiaohulian.activity.pay.PayActivity;
import com.eldelia.jiaxiaohulian.cmd.Command;
import com.eldelia.jiaxiaohulian.cmd.CommandParser;
import com.eldelia.jiaxiaohulian.util.CommonUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import org.apache.commons.lang.StringUtils;

public class WebproblemActivity extends AuthAwareActivity {

    public static final String INDEX = "index";
    public static final String EXTRA_URL = "extra_url";
    /**
     * This request code links the chooser launched from the WebChromeClient to the branch in
     * onActivityResult.
     */
    private static final int REQUEST_FILE = 4;

    String index = "0";

    FrameLayout flContainer;

    ProgressBar pbLoading;

    ImageView ivRefresh;

    // 刷新按钮点击，由 WebproblemActivity$$ViewBinder 绑定
    public void onClick(View v) {
        // Reloading fires onPageStarted again, which hides this refresh icon until another error
        // shows it.
        mWebView.reload();
    }


    private WebView mWebView;

    /**
     * mValueCallback serves the onShowFileChooser path, which takes an array of URIs.
     * mValueCallbackFallback serves the openFileChooser path, which takes a single URI.
     */
    private ValueCallback<Uri[]> mValueCallback;
    private ValueCallback<Uri> mValueCallbackFallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_proweb);
        // This fills flContainer, pbLoading and ivRefresh through the generated binder. It must
        // run after setContentView and before addView or any WebViewClient callback touches those
        // fields.
        ButterKnife.bind(this);
        initWebView();
        App.getInstance().addActivity(this);
        String extraUrl = getIntent().getStringExtra(EXTRA_URL);
        index = getIntent().getStringExtra(INDEX);
        // Any non-blank extra, such as "abc", becomes "1". A missing or blank extra becomes "0".
        if (StringUtils.isNotBlank(index)) {
            index = "1";
        } else {
            index = "0";
        }
        flContainer.addView(mWebView);
        if (extraUrl == null) {
            // finish does not return, so the receiver below is still registered even when there is
            // no URL.
            finish();
        } else {
            mWebView.loadUrl(extraUrl);
        }
        // 无论是否有URL都注册，onDestroy 中会注销
        IntentFilter pay = new IntentFilter("com.zenvitia.jiaxiaohulian.PAIED");
        registerReceiver(mReceiver, pay, "com.eldelia.jiaxiaohulian.permission",null);

    }


    private final WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            interceptUrl(view, url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.getTitle();
            pbLoading.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            view.getTitle();
            // The progress bar shows from page start to page finish. The refresh icon is hidden at
            // each start and stays visible after an error until the next page starts.
            pbLoading.setVisibility(View.VISIBLE);
            ivRefresh.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            ivRefresh.setVisibility(View.VISIBLE);
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            ivRefresh.setVisibility(View.VISIBLE);
        }
    };

    private final WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }

        // These openFileChooser methods are not part of the public WebChromeClient API, so they
        // carry no @Override. The two shorter overloads forward here with empty strings.
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mValueCallbackFallback = uploadMsg;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "选择图片"), REQUEST_FILE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooser(uploadMsg, acceptType, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
            openFileChooser(uploadMsgs, "", "");
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {

            // Returning true tells the WebView that the callback will be answered; it is stored
            // until onActivityResult delivers the pick.
            mValueCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");

            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_FILE);
            return true;
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_FILE == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Uri[] results = null;
                if (data != null) {
                    String dataString = data.getDataString();
                    // With a multi-select of three images, the clip data fills results with three
                    // URIs. If getDataString is also non-null, results is replaced by that single
                    // URI.
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }

                    if (mValueCallback != null) {
                        mValueCallback.onReceiveValue(results);
                    }
                    // The single-URI callback gets only results[0], and only when at least one URI
                    // exists.
                    if (mValueCallbackFallback != null) {
                        if (results != null && results.length > 0) {
                            mValueCallbackFallback.onReceiveValue(results[0]);
                        }
                    }
                }
            } else {
                // A cancelled pick answers both callbacks with null, which ends the page's pending
                // file request.
                if (mValueCallback != null) {
                    mValueCallback.onReceiveValue(null);
                }
                if (mValueCallbackFallback != null) {
                    mValueCallbackFallback.onReceiveValue(null);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is emptied and destroyed, after which it can no longer be used. The
        // unregister call pairs with the registration in onCreate.
        mWebView.removeAllViews();
        mWebView.destroy();
        unregisterReceiver(mReceiver);
    }

    private void initWebView() {
        mWebView = new WebView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        mWebView.setScrollBarSize(0);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // Passing false clears only the in-memory cache and keeps cached files on disk.
        mWebView.clearCache(false);
        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setJavaScriptEnabled(true);
        // JavaScript is on, while file access, including from file URLs, is off.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // The cache mode is chosen once, when the WebView is created. Offline, cached copies are
        // used even if stale, and the network is tried only when no cached copy exists.
        if (CommonUtils.isNetConn(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置缓存模式
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setDomStorageEnabled(true); // H5的LocalStorage.
        webSettings.setBuiltInZoomControls(false); // 隐藏缩放控件
        webSettings.setSupportZoom(false);// 隐藏缩放比例
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());// 缓存数据的存储地址
        // Pages and servers see ";native-android" appended to the platform's user agent.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ";native-android");
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);

    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history. The activity closes only when there is
        // nothing to go back to; onKeyDown applies the same rule to the key event.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void interceptUrl(WebView view, String url) {
        // Any link beginning with "action" is treated as a command and never loaded. Unrecognised
        // commands are logged and dropped, leaving the current page in place.
        if (url.startsWith("action")) {
            Command cmd = CommandParser.parser(url);
            if (cmd == Command.UNKNOWN) {
                Log.e("web", "不能识别的URL：" + url);
                return;
            }
            if ("close".equals(cmd.getCmd())) {
                finish();
            } else if ("pay".equals(cmd.getCmd())) {
                String[] args = cmd.getArgs();
                // At least five arguments are needed, and they are passed in a different order:
                // for args {a,b,c,d,e} the call is createIntent(this,a,b,d,e,c). With fewer than
                // five arguments nothing happens.
                if (args != null && args.length > 4) {
                    startActivity(PayActivity.createIntent(this, args[0], args[1], args[3], args[4], args[2]));
                }
            } else if ("relogin".equals(cmd.getCmd())) {
                // Stored sign-in data is cleared before the login screen opens, and this screen
                // closes.
                new SharepreferenceUtils(this).signOut();
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }

        } else {
            view.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    private final String mPageName = "九宫格";

    /**
     * Closes this screen when the broadcast action registered in onCreate arrives.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zenvitia.jiaxiaohulian.PAIED".equals(action)) {
                finish();
            }
        }
    };
}
