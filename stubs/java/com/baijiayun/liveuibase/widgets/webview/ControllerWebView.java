/*
 * Stacks a full-size WebView under an end-aligned close icon; resetUrl stores and loads the
 * address, and tapping the icon calls any set listener's onClose.
 */
package com.baijiayun.liveuibase.widgets.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baijiayun.liveuibase.R;

/**
 * Stand-in of the live SDK's web page with a close control (the SDK is not served): a WebView and
 * a close icon that tells the listener.
 */
public class ControllerWebView extends FrameLayout {
    private final WebView webView;
    private String url;
    private OnOptListener onOptListener;

    public ControllerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView close = new ImageView(context);
        close.setId(R.id.controller_web_view_close);
        close.setImageResource(R.drawable.bjy_base_window_close);
        close.setOnClickListener(v -> {
            if (onOptListener != null) {
                onOptListener.onClose();
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
    }

    public void resetUrl(String url) {
        this.url = url;
        webView.loadUrl(url);
    }

    public String getUrl() {
        return url;
    }

    public void setOnOptListener(OnOptListener onOptListener) {
        this.onOptListener = onOptListener;
    }

    public interface OnOptListener {
        void onClose();
    }
}
