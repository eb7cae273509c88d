/*
 * Sets up one web view per screen in initSetData. The web and chrome clients then call back
 * through IWebPageView to show progress, the title, the full-screen video frame and the web view
 * itself. Subclasses change behaviour by overriding readIsYunSheng, cacheMode, createWebViewClient
 * and createChromeClient, each of which initSetData calls once. Back, by key or by button, goes
 * through goBack, and file chooser results are handed to the chrome client in onActivityResult.
 * The reading countdown lives only as long as the screen.
 */
package com.eldelia.jiaxiaohulian.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.base.PictureLarge;
import com.eldelia.jiaxiaohulian.activity.webmodel.DaoTimeModel;
import com.eldelia.jiaxiaohulian.activity.webmodel.IWebPageView;
import com.eldelia.jiaxiaohulian.activity.webmodel.MyX5WebChromeClient;
import com.eldelia.jiaxiaohulian.activity.webmodel.MyX5WebViewClient;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The web container (Tencent X5 web view) for H5 pages: extras extra_url (the page) and isYunSheng (the partner whose pay pages need their Referer; the web client reads
 * the static field). Links starting with "action" reach the app through the web client; pictures in
 * a page open large when tapped; an "article" link starts a reading countdown (daoJishi).
 */
public class X5WebViewActivity extends BaseActivity implements IWebPageView {
    /**
     * Static, so it holds the value of the most recently set-up screen, and every instance and the
     * web client read that same value.
     */
    public static String isYunSheng;

    protected WebView webView;
    protected String url;
    private TextView titleView;
    private TextView countdownView;
    private ProgressBar progressBar;
    private FrameLayout videoFullView;
    private MyX5WebChromeClient chromeClient;
    private CountDownTimer countDownTimer;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_x5webview);
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        titleView = findViewById(R.id.web_title);
        countdownView = findViewById(R.id.web_countdown);
        progressBar = findViewById(R.id.web_progress);
        videoFullView = findViewById(R.id.web_video_full);
        // The web view is made in code and added to web_container so that it fills the container.
        webView = new WebView(this);
        ((FrameLayout) findViewById(R.id.web_container)).addView(webView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initSetListener() {
        findViewById(R.id.web_back).setOnClickListener(v -> goBack());
    }

    @Override
    public void initSetData() {
        url = getIntent().getStringExtra("extra_url");
        // Runs before any page loads, so the static field is already set when the clients read it.
        readIsYunSheng(getIntent().getStringExtra("isYunSheng"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The cache mode comes from the overridable cacheMode, so subclasses can load pages afresh
        // without changing this setup.
        settings.setCacheMode(cacheMode());
        // Pages reach ImageClickInterface as window.imagelistener, and the script in
        // addImageClickListener relies on that name.
        webView.addJavascriptInterface(new ImageClickInterface(), "imagelistener");
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(createChromeClient());
        // With no extra_url, nothing is loaded. The address is trimmed of surrounding spaces
        // before loading.
        if (url != null) {
            webView.loadUrl(url.trim());
        }
    }

    protected void readIsYunSheng(String value) {
        isYunSheng = value;
    }

    protected int cacheMode() {
        return WebSettings.LOAD_DEFAULT;
    }

    protected WebViewClient createWebViewClient() {
        return new MyX5WebViewClient(this);
    }

    protected WebChromeClient createChromeClient() {
        // Kept in chromeClient for onActivityResult. A subclass that returns its own client leaves
        // this field null.
        chromeClient = new MyX5WebChromeClient(this, this);
        return chromeClient;
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // titleView is null until initBindWidget has run, so a title set earlier reaches only the
        // window.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void hindWebView() {
        webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showWebView() {
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void fullViewAddView(View view) {
        videoFullView.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getVideoFullView() {
        return videoFullView;
    }

    @Override
    public void showVideoFullView() {
        videoFullView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hindVideoFullView() {
        videoFullView.setVisibility(View.GONE);
    }

    @Override
    public void startProgress(int newProgress) {
        // Any value of 100 or more hides the bar. Below 100 the bar is shown with that value.
        progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        progressBar.setProgress(newProgress);
    }

    @Override
    public void hindProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    /** Makes every picture of the page open large when tapped. */
    @Override
    public void addImageClickListener() {
        // Sets onclick on the img elements present when the script runs. Each tap calls openImage
        // with that picture's address.
        webView.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');"
                + "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){"
                + "window.imagelistener.openImage(this.src);};}})()");
    }

    private class ImageClickInterface {
        @JavascriptInterface
        public void openImage(String imageUrl) {
            // Starts PictureLarge with the tapped picture's address under the extra imageurl.
            Intent intent = new Intent(X5WebViewActivity.this, PictureLarge.class);
            intent.putExtra("imageurl", imageUrl);
            startActivity(intent);
        }
    }

    /**
     * An article read for credit: args 0-9 are the reading record (school id, user id, token,
     * article id, only code, user name, duty id, credit type, real name, duty name), args[10] the
     * seconds to read. When the countdown ends the reading is recorded.
     */
    public void daoJishi(final String[] args) {
        // A new countdown replaces a running one, so only the last one ends in a request.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        int seconds;
        // Non-numeric seconds count as 0, which makes the timer finish at once and record the
        // reading immediately.
        try {
            seconds = Integer.parseInt(args[10].trim());
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        countdownView.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up, so 2400 ms left shows "3s".
                countdownView.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                countdownView.setVisibility(View.GONE);
                // Sends the ten record fields in the order of args 0-9. Only a result code of "0"
                // gets the done toast, and a failure is silent.
                RequestCenter.Security_APP_Shichang(args[0], args[1], args[2], args[3], args[4], args[5],
                        args[6], args[7], args[8], args[9], new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object responseObj) {
                                if ("0".equals(((DaoTimeModel) responseObj).getResultCode())) {
                                    showToast("阅读完成");
                                }
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                            }
                        });
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A subclass with its own chrome client leaves chromeClient null, so nothing is handed on
        // here.
        if (chromeClient == null) {
            return;
        }
        // The two request codes separate the older file chooser from the Android 5 one. Any other
        // code is ignored.
        if (requestCode == MyX5WebChromeClient.FILECHOOSER_RESULTCODE) {
            chromeClient.mUploadMessage(data, resultCode);
        } else if (requestCode == MyX5WebChromeClient.FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            chromeClient.mUploadMessageForAndroid5(data, resultCode);
        }
    }

    protected void goBack() {
        // The order matters: a full-screen video on show is closed first, then the web history is
        // walked back, and the screen closes only when there is no history.
        if (videoFullView.getVisibility() == View.VISIBLE) {
            hindVideoFullView();
            showWebView();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back is handled here, and only while isProgressing() is false. A
        // held key, or back during progress, goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !isProgressing()) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first so that onFinish cannot send the reading request once the
        // screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        webView.destroy();
        super.onDestroy();
    }
}
