/*
 * Shows a window that opens one web page with signed user parameters. loadUrl puts the class id,
 * user name and number and a channel into key-sorted order, hashes them together with a secret
 * into an MD5 sign, appends everything as query parameters and loads the result. The close icon
 * only runs the callback given to setOnCloseListener.
 */
package com.baijiayun.liveuibase.toolbox.browser;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.BaseTitleWindow2;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 添加网页弹窗
 */
public class SyBrowserWindow extends BaseTitleWindow2 {
    private BJWebViewImpl webView;

    /**
     * Sent as the "channel" query parameter and included in the signed string.
     */
    private static final String CHANNEL = "bjy";
    private static final String SECRET = "YOUR_SIGN_SECRET";
    /**
     * Run when the close icon is clicked; while it is null, clicking close does nothing in this
     * window.
     */
    private Runnable onCloseListener;

    public void setOnCloseListener(Runnable onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public SyBrowserWindow(Context context) {
        super(context);
        title("打开网页");
        showFull(false);
        showSync(false);
        showScaleIcon(false);
        showClose(true);
        ivClose.setOnClickListener(v -> {
            if (onCloseListener != null) {
                onCloseListener.run();
            }
        });
    }

    @Override
    protected void onCreateContentView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.window_sy_browser, rlContentContainer);
        webView = rlContentContainer.findViewById(R.id.sy_browser_web_view);
        // JavaScript is enabled without a bridge object, so the page cannot call back into this
        // window.
        webView.enableJavaScript(null, null);
        webView.getSettings().setMixedContentMode(0);
        webView.setWebViewClient(new BJWebViewImpl.BJWebViewClient());
    }

    /**
     * Needs the view from onCreateContentView. TreeMap sorts the keys as channel, class_id,
     * user_name, user_number, so the signed string is "channel=bjy&class_id=5&user_name=..." plus
     * "&" and SECRET, with raw values, while the Uri builder encodes them in the query.
     */
    public void loadUrl(String url, long classNumber, IUserModel userModel) {
        Map<String, String> params = new TreeMap<>();
        params.put("class_id", String.valueOf(classNumber));
        params.put("user_name", userModel.getName());
        params.put("user_number", userModel.getNumber());
        params.put("channel", CHANNEL);

        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append("&");
            }
            stringBuilder.append(entry.getKey()).append("=").append(entry.getValue());
        }
        stringBuilder.append("&").append(SECRET);
        String sign = md5(stringBuilder.toString());

        // 拼接参数
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        uriBuilder.appendQueryParameter("sign", sign);

        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(uriBuilder.build().toString());
    }

    /**
     * Returns the digest as 32 lowercase hex characters, two per byte, or an empty string if
     * hashing throws.
     */
    private static String md5(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] result = md.digest(string.getBytes("UTF-8"));
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : result) {
                stringBuilder.append(String.format("%02x", b));
            }
            return stringBuilder.toString();
        } catch (Exception e) {

        }
        return "";
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Reports teacher or assistant rights for every user, so base-class checks of this method pass
     * in this window.
     */
    @Override
    protected boolean hasTeacherOrAssistantAuth() {
        return true;
    }
}
