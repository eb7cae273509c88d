/*
 * Connects the X5 web view's browser events to the hosting X5WebViewActivity, which the
 * IWebPageView passed in must be. A video full-screen request swaps the page for a landscape
 * full-screen container, and hiding it swaps back; mXCustomView marks whether full screen is
 * active. A file-input request stores the page's callback and launches a system chooser with a
 * request code. The activity must then hand the result to the matching mUploadMessage method,
 * which answers the callback and clears it. Load progress goes to the view interface, and page
 * titles go to the activity.
 */
package com.eldelia.jiaxiaohulian.activity.webmodel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.luck.picture.lib.permissions.RxPermissions;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.X5WebViewActivity;

public class MyX5WebChromeClient extends WebChromeClient {

    /**
     * Same object as mIWebPageView, cast so that activity-only methods such as fullViewAddView and
     * getVideoFullView can be called.
     */
    private final X5WebViewActivity mActivity;
    private final IWebPageView mIWebPageView;
    /**
     * Non-null exactly while a full-screen custom view is shown; inCustomView and both the show
     * and hide handlers key off it.
     */
    private View mXCustomView;
    /**
     * Kept so that onHideCustomView can tell the engine the full-screen view has gone.
     */
    private IX5WebChromeClient.CustomViewCallback mXCustomViewCallback;
    /**
     * Inflated on the first request, then reused for every later one.
     */
    private View mXProgressVideo;

    private ValueCallback<Uri> mUploadMessage;//选择文件回调方法1
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;//选择文件回调方法2
    /**
     * Request codes passed to startActivityForResult: code 1 pairs with mUploadMessage(Intent,
     * int) and code 2 with mUploadMessageForAndroid5. They are public and not final, so changing
     * them at runtime changes the codes later choosers use.
     */
    public static int FILECHOOSER_RESULTCODE = 1;//区分选择文件标记
    public static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    private final Context context;

    public MyX5WebChromeClient(IWebPageView webPageView, Context context) {
        this.mIWebPageView = webPageView;
        // Throws ClassCastException unless the view interface is implemented by an
        // X5WebViewActivity.
        mActivity = (X5WebViewActivity) mIWebPageView;
        this.context=context;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // The orientation switch and hiding the page run before the duplicate check, so they also
        // happen when the new view is then declined.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制横屏
        mIWebPageView.hindWebView();

        // Only one custom view is shown at a time; a second request is declined by telling its
        // callback the view is already hidden.
        if (mXCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }

        mActivity.fullViewAddView(view);
        mXCustomView = view;
        mXCustomViewCallback = callback;
        mIWebPageView.showVideoFullView();
    }

    @Override
    public void onHideCustomView() {
        // With no custom view showing there is nothing to undo, so repeated calls do nothing.
        if (mXCustomView == null) {
            return;
        }
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//恢复竖屏
        mXCustomView.setVisibility(View.GONE);
        if (mActivity.getVideoFullView() != null) {
            mActivity.getVideoFullView().removeView(mXCustomView);
        }
        // Cleared here so that inCustomView returns false from now on; the stored callback itself
        // is kept.
        mXCustomView = null;
        mIWebPageView.hindVideoFullView();
        mXCustomViewCallback.onCustomViewHidden();
        mIWebPageView.showWebView();
    }

    @Override
    public View getVideoLoadingProgressView() {

        if (mXProgressVideo == null) {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            mXProgressVideo = inflater.inflate(R.layout.video_loading_progress, null);
        }
        return mXProgressVideo;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);
        //X5WebView中进度
        mIWebPageView.startProgress(i);
    }

    /**
     * 判断是否是全屏
     */
    public boolean inCustomView() {
        return (mXCustomView != null);
    }

    /**
     * 接收加载的标题
     *
     * @param view
     * @param title
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Each title the page reports becomes the activity title.
        mActivity.setTitle(title);
    }

    @Override
    public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

        // Older single-file entry point; unlike onShowFileChooser, it opens the chooser without
        // asking for storage permissions.
        openFileChooserImpl(uploadMsg);
        super.openFileChooser(uploadMsg, acceptType, capture);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> uploadMsg,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true tells the engine the app will answer through uploadMsg, either in
        // mUploadMessageForAndroid5 or in the denial branch of getPremission.
        openFileChooserImplForAndroid5(uploadMsg);
        return true;
    }

    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);//筛选，只显示可以打开的
        String[] mimeTypes = {"image/*",
                "application/pdf",
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};
        // The wildcard type is narrowed by EXTRA_MIME_TYPES to images, PDF and the Word and Excel
        // formats.
        i.setType("*/*");//无类型限制

        i.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        mActivity.startActivityForResult(Intent.createChooser(i, "文件选择"), FILECHOOSER_RESULTCODE);

    }

    /**
     * Asks for read and write storage access. On grant it opens the same document chooser as the
     * older path, with multi-select off and request code FILECHOOSER_RESULTCODE_FOR_ANDROID_5. On
     * denial it shows a toast and answers the pending callback with null, so the page's request is
     * settled.
     */
    public void getPremission() {
        RxPermissions permissions = new RxPermissions(mActivity);
        permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);//筛选，只显示可以打开的
                        intent.setType("*/*");//无类型限制

                        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*",
                                        "application/pdf",
                                        "application/msword",
                                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                                        "application/vnd.ms-excel",
                                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                        });
                        // 不允许多选
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                        mActivity.startActivityForResult(Intent.createChooser(intent, "文件选择"), FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                    } else {
                        Toast.makeText(mActivity, "已拒绝权限！", Toast.LENGTH_SHORT).show();
                        if (mUploadMessageForAndroid5 != null) {
                            mUploadMessageForAndroid5.onReceiveValue(null);
                            mUploadMessageForAndroid5 = null;
                        }
                    }
                });
    }

    /**
     * The callback is stored before the permission request because both the denial branch and the
     * later result handler read it from the field.
     */
    @TargetApi(21)
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        getPremission();

    }

    @SuppressLint("WrongConstant")
    public void mUploadMessage(Intent data, int resultCode) {
        // A result that arrives with no legacy request pending, such as a repeated one, is
        // ignored.
        if (null == mUploadMessage) return;
        // Cancellation, a non-OK result code or a missing intent all give null, which tells the
        // page no file was picked.
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
        mUploadMessage.onReceiveValue(result);
        // Cleared so that the next file input starts a fresh request.
        mUploadMessage = null;
    }

    @SuppressLint("WrongConstant")
    @TargetApi(21)
    public void mUploadMessageForAndroid5(Intent data, int resultCode) {
        if (null == mUploadMessageForAndroid5) {
            return;
        }
        Uri[] results = null;
        // Results stay null on cancellation or when no intent came back.
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clipData = data.getClipData();
            // Clip data is checked first: clip data with, say, 2 items gives a 2-entry array of
            // their URIs. Otherwise a single data URI gives a 1-entry array, and with neither the
            // result stays null.
            if (clipData != null) {
                results = new Uri[data.getClipData().getItemCount()];
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    results[i] = data.getClipData().getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                results = new Uri[]{data.getData()};
            }
        }
        // The callback is answered once for each pending request, even with null, and then
        // cleared.
        mUploadMessageForAndroid5.onReceiveValue(results);
        mUploadMessageForAndroid5 = null;
    }
}
