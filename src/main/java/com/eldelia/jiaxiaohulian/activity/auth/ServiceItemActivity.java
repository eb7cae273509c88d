/*
 * Shows the privacy terms in a WebView and returns the user's choice to the launching activity as
 * a result code: 2 for agree and 3 for refuse. The back icon closes without setting a result. The
 * agree/refuse bar is hidden while a page loads and shown when it finishes, so the buttons appear
 * only once content is on screen. Links tapped inside the page load in the same WebView.
 */
package com.eldelia.jiaxiaohulian.activity.auth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.auth.model.LoginNewModel;

import java.io.Serializable;

/**
 * 服务条款
 */
public class ServiceItemActivity extends BaseActivity implements View.OnClickListener, Serializable {
    private LoginNewModel loginNewModel;
    private WebView webView;
    private Button btnAgree;
    private TextView btnRefuse;
    private ImageView iv_back_service;
    private LinearLayout bottom_ll;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_serviceitem);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        webView = (WebView) findViewById(R.id.webView);
        btnAgree = (Button) findViewById(R.id.serviceitem_btn_agree);
        btnRefuse = (TextView) findViewById(R.id.serviceitem_btn_refuse);
        iv_back_service = (ImageView) findViewById(R.id.iv_back_service);
        bottom_ll = findViewById(R.id.bottom_ll);
    }

    @Override
    public void initSetListener() {
        iv_back_service.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        webView.loadUrl("https://privacy.example/xl/Privacy.html");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                view.loadUrl(url);
                // Loading the URL here and returning true keeps every link inside this WebView.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Hidden at each page start, including link navigations, so the choice buttons
                // never show over a half-loaded page.
                bottom_ll.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                bottom_ll.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == btnAgree) {
            setAgree();
        }
        if (v == btnRefuse) {
            exit();
        }
        if (v == iv_back_service) {
            // No setResult here, so the caller gets Android's default RESULT_CANCELED (0), telling
            // it apart from 2 and 3.
            finish();
        }
    }

    private void setAgree() {
        new Intent();
        // Result code 2 tells the caller the terms were accepted.
        setResult(2);
        finish();
    }

    private void exit() {
        new Intent();
        // Result code 3 tells the caller the terms were refused.
        setResult(3);
        finish();
    }
}
