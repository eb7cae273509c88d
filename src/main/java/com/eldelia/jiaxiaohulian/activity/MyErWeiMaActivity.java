/*
 * Shows the user's QR-code page. It reads the stored authorization plus the saved onlyCode, stuId
 * and schoolId, pads the school id to five digits, and loads a remote page in a WebView with all
 * of them as query parameters. initSetData uses the WebView found in initBindWidget, so it must
 * run after it. Links stay inside the WebView, a progress indicator covers each page load, and the
 * back icon closes the screen.
 */
package com.eldelia.jiaxiaohulian.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.HttpConstants;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

public class MyErWeiMaActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_back_myerweima;
    private WebView myWeb;
    /**
     * Filled once in initSetData and only used to build the page URL.
     */
    private String userId,token,role,onlyCode,stuId,schoolId;
    private AuthData authData;
    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_myerweima);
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
        iv_back_myerweima = (ImageView) findViewById(R.id.iv_back_myerweima);
        myWeb = (WebView) findViewById(R.id.myWeb);
    }

    @Override
    public void initSetListener() {
        iv_back_myerweima.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        authData = new SharepreferenceUtils(this).getAuthorization();
        userId = authData.getUserId();
        token = authData.getToken();
        role = authData.getRole();
        onlyCode = SharepreferenceUtils.getString(MyErWeiMaActivity.this, "onlyCode", "");
        stuId = SharepreferenceUtils.getString(MyErWeiMaActivity.this, "stuId", "");
        // Missing keys come back as empty strings, so a user without a saved student leaves stuId,
        // onlyCode or schoolId empty in the URL.
        schoolId = SharepreferenceUtils.getString(MyErWeiMaActivity.this, "schoolId", "");
        // left-pad the school id with zeros to five digits
        if (schoolId.length() == 1){
            schoolId = "0000" + schoolId;
        }else if (schoolId.length() == 2){
            schoolId = "000" + schoolId;
        }else if (schoolId.length() == 3){
            schoolId = "00" + schoolId;
        }else if (schoolId.length() == 4){
            schoolId = "0" + schoolId;
        }else if (schoolId.length() == 5){
            schoolId = schoolId;
        }
        // File access is switched off, while JavaScript, DOM storage and the database are switched
        // on for the page's own scripts.
        WebSettings ws = myWeb.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(false);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(false);
        // The cached copy of a resource is used whenever one exists, even if it has expired; the
        // network is used only when nothing is cached.
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        ws.setDomStorageEnabled(true);
        ws.setBuiltInZoomControls(false);
        ws.setSupportZoom(false);
        ws.setDatabaseEnabled(true);
        // Values are appended exactly as stored, with schoolId already padded.
        String url = HttpConstants.MYERWEIMA + "?schoolId=" + schoolId + "&userId=" + userId  + "&token=" + token + "&stuId=" + stuId + "&onlyCode=" + onlyCode + "&role=" + role;
        myWeb.loadUrl(url);
        myWeb.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView instead of handing it to another app.
                myWeb.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // This pairs with hideProgress in onPageFinished, so each page load, including
                // redirects reloaded through shouldOverrideUrlLoading, shows the indicator.
                showProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgress();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The back icon is the only view registered with this listener.
        if (v == iv_back_myerweima){
            this.finish();
        }
    }
}
