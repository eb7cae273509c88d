/*
 * Bridges X5 WebView page events to the hosting X5WebViewNoCacheActivity, which must also be the
 * IWebPageView passed in. Full-screen custom views are attached to the activity's video container
 * in landscape and removed in portrait, while progress and titles are forwarded to the screen.
 * File uploads follow two paths: the legacy openFileChooser overloads launch a system document
 * chooser under request code 1, and onShowFileChooser requests storage and camera permissions,
 * then opens a single-image gallery picker under request code 2. Each path parks its callback in a
 * field until the activity passes the matching onActivityResult data to mUploadMessage or
 * mUploadMessageForAndroid5. Popup windows get a throwaway WebView whose link loads are redirected
 * into the original view.
 */
package com.eldelia.jiaxiaohulian.activity.webmodel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.X5WebViewNoCacheActivity;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.File;
import java.util.List;

public class MyX5NoCacheWebChromeClient extends WebChromeClient {

    /**
     * Non-null only while a full-screen custom view is attached; it also blocks a second view from
     * being shown.
     */
    private View mXCustomView;
    /**
     * Inflated on first request and reused afterwards.
     */
    private View mXProgressVideo;

    private IX5WebChromeClient.CustomViewCallback mXCustomViewCallback;
    private final IWebPageView mIWebPageView;
    private final X5WebViewNoCacheActivity mActivity;
    private final Context context;

    public MyX5NoCacheWebChromeClient(IWebPageView mIWebPageView, Context context) {
        this.mIWebPageView = mIWebPageView;
        // Throws ClassCastException unless the view interface is that activity, so both fields
        // refer to the same object.
        this.mActivity = (X5WebViewNoCacheActivity) mIWebPageView;
        this.context = context;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        // Orientation and web view hiding happen before the duplicate check, so a rejected second
        // request still leaves landscape mode with the page hidden.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mIWebPageView.hindWebView();
        // if a view already exists then immediately terminate the new one
        if (mXCustomView != null) {
            // Tells the WebView the new view was dismissed at once, leaving the existing one in
            // place.
            customViewCallback.onCustomViewHidden();
            return;
        }

        mActivity.fullViewAddView(view);
        mXCustomView = view;
        mXCustomViewCallback = customViewCallback;
        mIWebPageView.showVideoFullView();
    }

    @Override
    public void onHideCustomView() {
        if (mXCustomView == null)
            return;
        // The guard above makes repeated hide calls do nothing.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Hide the custom view.
        mXCustomView.setVisibility(View.GONE);
        // Remove the custom view from its container.
        if (mActivity.getVideoFullView() != null) {
            mActivity.getVideoFullView().removeView(mXCustomView);
        }
        // Cleared before the callbacks run so inCustomView already reports false.
        mXCustomView = null;
        mIWebPageView.hindVideoFullView();
        mXCustomViewCallback.onCustomViewHidden();
        // Show the content view.
        mIWebPageView.showWebView();
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (mXProgressVideo == null) {
            // A null parent means the view gets no layout params from a container until the
            // WebView attaches it.
            mXProgressVideo = LayoutInflater.from(mActivity).inflate(R.layout.video_loading_progress, null);
        }
        return mXProgressVideo;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Passes the WebView's progress value through unchanged.
        mIWebPageView.startProgress(newProgress);
    }

    /**
     * True between a successful onShowCustomView and the matching onHideCustomView.
     */
    public boolean inCustomView() {
        return (mXCustomView != null);
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        super.onReceivedTitle(webView, s);
        // Null or empty titles leave the current activity title as it is.
        if (s != null && !s.isEmpty()) {
            // Image titles such as "name(1).jpg" are replaced by the stored student name
            if (s.contains(".jpg") && (s.contains("(") || s.contains("（"))) {
                // Full-width brackets count like ASCII ones; a title such as "a(1.jpg" with no
                // closing bracket is shown unchanged, and a missing stored name gives an empty
                // title.
                if (s.contains(")") || s.contains("）")) {
                    mActivity.setTitle(SharepreferenceUtils.getString(context, "stuName", ""));
                } else {
                    mActivity.setTitle(s);
                }
            } else {
                mActivity.setTitle(s);
            }
        }
    }

    /**
     * All three overloads ignore acceptType and capture and share one implementation.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        openFileChooserImpl(valueCallback);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        openFileChooserImpl(valueCallback);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        openFileChooserImpl(valueCallback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true means the WebView waits for filePathCallback to be answered, which
        // happens in getPremission on denial or in mUploadMessageForAndroid5.
        openFileChooserImplForAndroid5(filePathCallback);
        return true;
    }

    private ValueCallback<Uri> mUploadMessage;
    /**
     * Request code that lets the activity route legacy chooser results to mUploadMessage.
     */
    public static int FILECHOOSER_RESULTCODE = 1;

    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                        "image/*",//图像类型
                        "application/pdf",
                        "application/msword",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                        "application/vnd.ms-excel",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        });
        // The pick comes back through the activity's onActivityResult under code 1.
        mActivity.startActivityForResult(Intent.createChooser(i, "文件选择"), FILECHOOSER_RESULTCODE);
    }

    public void getPremission() {
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        // RxPermissions emits a single boolean that is true only when all three permissions are
        // granted.
        rxPermissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        // The camera shortcut inside the picker is turned off on Huawei and Honor
                        // devices.
                        boolean huawei = isHuaweiDevice();
                        Log.d("MyX5WebChromeClient", "isHuaweiDevice=" + huawei + ", BRAND=" + Build.BRAND + ", MANUFACTURER=" + Build.MANUFACTURER);
                        PictureSelector.create(mActivity)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(1)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .selectionMode(PictureConfig.SINGLE)
                                .previewImage(true)
                                .isCamera(!huawei)
                                .openClickSound(true)
                                .compress(true)
                                .glideOverride(160, 160)
                                .recordVideoSecond(15)
                                .forResult(FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                    } else {
                        Toast.makeText(mActivity, "已拒绝权限！", Toast.LENGTH_SHORT).show();
                        if (mUploadMessageForAndroid5 != null) {
                            // Answering with null releases the pending chooser request so the page
                            // can open the chooser again.
                            mUploadMessageForAndroid5.onReceiveValue(null);
                            mUploadMessageForAndroid5 = null;
                        }
                    }
                });
    }

    /**
     * Request code that lets the activity route gallery picker results to
     * mUploadMessageForAndroid5.
     */
    public static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;

    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        // The callback is stored first because the gallery result arrives later through the
        // activity.
        getPremission();
    }


    public void mUploadMessage(Intent intent, int resultCode) {
        if (null == mUploadMessage) {
            return;
        }
        // A cancelled pick, where resultCode is RESULT_CANCELED, or a missing intent delivers null
        // to the page.
        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
        mUploadMessage.onReceiveValue(result);
        // Cleared so each stored callback is answered only once.
        mUploadMessage = null;
    }

    public void mUploadMessageForAndroid5(Intent intent, int resultCode) {
        if (null == mUploadMessageForAndroid5) {
            return;
        }
        // Reads the picker's selection list back out of the result intent.
        List<LocalMedia> result = PictureSelector.obtainMultipleResult(intent);
        if (result.size() > 0) {
            try {
                // Uses the compressed path because the picker runs with compress(true), and takes
                // only the first item because maxSelectNum is 1; if building a file URI fails, the
                // raw path is parsed instead.
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{Uri.fromFile(new File(result.get(0).getCompressPath()))});
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{Uri.parse(result.get(0).getCompressPath())});
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            // An empty array tells the page that nothing was selected.
            mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The message object carries the transport that receives the new window's WebView.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        //创建一个新的WebView
        WebView newWebView = new WebView(mActivity);
        //指定新的WebView
        transport.setWebView(newWebView);
        // The new WebView is never shown; every link it would open is loaded in the original view
        // instead.
        newWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                //指定由webView自己完成链接的加载 而不是手机上的Browser进行加载
                view.loadUrl(url);
                return true;//超链接接管完成  不继续传递
            }
        });
        //把消息发回到target
        resultMsg.sendToTarget();
        return true;
    }

    /**
     * 是否为华为系列的设备
     */
    private boolean isHuaweiDevice() {
        // Matches brand or manufacturer case-insensitively, so for example a BRAND of "HONOR"
        // lowercases to "honor" and returns true.
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        if (brand != null) {
            String brandLower = brand.toLowerCase();
            if (brandLower.contains("huawei") || brandLower.contains("honor")) {
                return true;
            }
        }
        if (manufacturer != null) {
            String mfLower = manufacturer.toLowerCase();
            if (mfLower.contains("huawei") || mfLower.contains("honor")) {
                return true;
            }
        }
        return false;
    }
}
