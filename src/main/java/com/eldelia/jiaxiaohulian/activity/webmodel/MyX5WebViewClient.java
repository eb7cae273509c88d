/*
 * Routes every navigation in the X5 web view and handles a few page events. Links carrying the
 * alipays scheme are handed to the installed app. Pages on the wx.tenpay.com host and all other
 * URLs are reloaded in the view with a Referer header, chosen for tenpay pages from
 * X5WebViewActivity.isYunSheng. Control passes from shouldOverrideUrlLoading to doSchemeJump,
 * which sends non-web schemes to outside apps. loadUrl then catches an alipays link hidden in a
 * query parameter, and interceptUrl turns "action" URLs into app commands. The shared extraHeaders
 * map is reused by every request, so each put replaces its Referer entry.
 */
package com.eldelia.jiaxiaohulian.activity.webmodel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.X5WebViewActivity;
import com.eldelia.jiaxiaohulian.activity.auth.LoginActivity;
import com.eldelia.jiaxiaohulian.activity.hongbao.ui.HongBaoInfoActivity;
import com.eldelia.jiaxiaohulian.activity.pay.PayActivity;
import com.eldelia.jiaxiaohulian.cmd.Command;
import com.eldelia.jiaxiaohulian.cmd.CommandParser;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CheckNetwork;
import com.eldelia.jiaxiaohulian.util.CommonUtils;
import com.eldelia.jiaxiaohulian.util.MiniProgramHelper;
import com.eldelia.jiaxiaohulian.util.MyYAnimation;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class MyX5WebViewClient extends WebViewClient {
    /**
     * Same object as mIWebPageView, cast so that activity calls such as finish and daoJishi are
     * available.
     */
    private final X5WebViewActivity mActivity;
    private final IWebPageView mIWebPageView;
    /**
     * This and the two views below are reassigned each time MyAlertDialot runs; its click
     * listeners read them through these fields.
     */
    private Dialog dialog;//红包动画
    private Button close;//关闭按钮
    private ImageView open_iv;//拆红包图
    private final AuthData authData;
    /**
     * One map reused for every load; because the same key is always put, it holds at most the
     * single latest Referer.
     */
    private final Map<String, String> extraHeaders;
    boolean isFirstLoad = false;
    private TextView close_webtv;

    public MyX5WebViewClient(IWebPageView webPageView) {
        this.mIWebPageView = webPageView;
        mActivity = (X5WebViewActivity) mIWebPageView;
        // Authorization data is read from preferences once, when the client is built.
        authData = new SharepreferenceUtils(mActivity).getAuthorization();
        extraHeaders = new HashMap<>();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // An empty URL is left to the view's default handling; every other URL returns true below,
        // so the view never loads it on its own and loading goes through interceptUrl.
        if (TextUtils.isEmpty(url)) return false;

        if (url.contains("alipays://platformapi") || url.contains("wx.tenpay.com")) {
            // Alipay links open only when the app is installed; otherwise a toast is shown and
            // nothing loads.
            if (url.contains("alipays://platformapi")) {
                if (CommonUtils.checkAliPayInstalled(mActivity)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mActivity.startActivity(intent);
                } else {
                    Toast.makeText(mActivity, "请先下载支付宝！", Toast.LENGTH_SHORT).show();
                }
            } else {
                // For tenpay pages the Referer depends on isYunSheng: "1", "0" and any other value
                // each map to their own fixed value, and in the last case the mmpayweb-bin path
                // gets a different Referer from other tenpay URLs.
                if ("1".equals(X5WebViewActivity.isYunSheng)) {
                    if (url.contains("wx.tenpay.com")) {
                        extraHeaders.put("Referer", "http://m.partner-site.example");
                    } else {
                        if (!isFirstLoad) {
                            extraHeaders.put("Referer", "http://m.partner-site.example");
                            isFirstLoad = true;
                        } else {
                            extraHeaders.put("Referer", "http://m.partner-site.example");
                        }
                    }
                } else if ("0".equals(X5WebViewActivity.isYunSheng)) {
                    if (url.contains("wx.tenpay.com")) {
                        extraHeaders.put("Referer", "http://h5.school-app.example");
                    } else {
                        if (!isFirstLoad) {
                            extraHeaders.put("Referer", "http://h5.school-app.example");
                            isFirstLoad = true;
                        } else {
                            extraHeaders.put("Referer", "http://h5.school-app.example");
                        }
                    }
                } else {
                    if (url.contains("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/")) {
                        extraHeaders.put("Referer", "https://h5s.school-app.example");
                    } else if (url.contains("wx.tenpay.com")) {
                        extraHeaders.put("Referer", "https://shop.h5-store.example");
                    } else {
                        if (!isFirstLoad) {
                            extraHeaders.put("Referer", "https://shop.h5-store.example");
                            isFirstLoad = true;
                        } else {
                            extraHeaders.put("Referer", "https://shop.h5-store.example");
                        }
                    }
                }
                doSchemeJump(view, url, extraHeaders);
            }
            return true;

        }
        // Any non-payment URL gets the same Referer as the "0" case. For example, a plain https
        // page URL has its Referer set here, keeps its https scheme in doSchemeJump, has no
        // "scheme" query parameter in loadUrl, and is loaded with the header by interceptUrl.
        extraHeaders.put("Referer", "http://h5.school-app.example");
        doSchemeJump(view, url, extraHeaders);
        return true;


    }

    public void doSchemeJump(WebView view, String url, Map<String, String> referer) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                // http, https and action URLs stay inside the app; any other scheme, such as tel:,
                // is offered to outside apps through ACTION_VIEW.
                if (scheme.equals("http") || scheme.equals("https") || scheme.equals("action")) {//携带referer请求
                    loadUrl(view, url, uri, referer);
                } else {
                    openBrowser(url);//打开浏览器
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadUrl(WebView view, String url, Uri uri, Map<String, String> referer) {
        // Without query parameters parseExtras returns null, so the null check comes first.
        Bundle bundle = parseExtras(uri);
        //检测scheme 处理支付宝支付
        if (bundle != null && bundle.containsKey("scheme")) {
            String schemeS = bundle.getString("scheme");
            // A query parameter named "scheme" that starts with alipays is launched as an intent
            // instead of loading the page. If the launch fails, the whole URL goes to an outside
            // app and the activity finishes.
            if (schemeS != null && schemeS.startsWith("alipays")) {
                try {
                    open(schemeS);//处理支付
                } catch (Exception e) {
                    e.printStackTrace();
                    openBrowser(url);
                    mActivity.finish();
                }
                return;
            }
        }
        interceptUrl(view, url, referer);
    }

    /**
     * Returns null, not an empty Bundle, when the URI has no query. Each name appears once; for a
     * repeated name, getQueryParameter gives its first value.
     */
    public static Bundle parseExtras(Uri uri) {
        Bundle bundle = null;
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString(name, value);
        }
        return bundle;
    }

    private void openBrowser(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void open(String schemeS) throws URISyntaxException {
        // Throws URISyntaxException on a malformed intent URI. Clearing the component and selector
        // and adding BROWSABLE means the target is resolved only by action, data and category.
        Intent intent = Intent.parseUri(schemeS, Intent.URI_INTENT_SCHEME);
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.setComponent(null);
        intent.setSelector(null);

        mActivity.startActivity(intent);
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        // The progress bar is hidden here only when the device is offline.
        if (!CheckNetwork.isNetworkConnected(mActivity)) {
            mIWebPageView.hindProgressBar();
        }
        // Image click handling is attached again after every finished page.
        mIWebPageView.addImageClickListener();
        super.onPageFinished(webView, s);
    }

    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        super.onReceivedError(webView, i, s, s1);
        // A missing file or a failed host lookup replaces the page body with a short not-found
        // message; other errors keep the default handling.
        if (i == ERROR_FILE_NOT_FOUND || i == ERROR_HOST_LOOKUP) {
            webView.loadUrl("javascript:document.body.innerHTML=\"Page NO FOUND！\"");
        }
    }

    @Override
    public void onScaleChanged(WebView webView, float v, float v1) {
        super.onScaleChanged(webView, v, v1);
        // Only a zoom-in of more than 7 resets the initial scale. For example, going from 1 to 9
        // gives a difference of 8, so the scale becomes (int)(1 / 9 * 100) = 11 percent.
        if (v1 - v > 7) {
            webView.setInitialScale((int) (v / v1 * 100));
        }
    }


    /**
     * Runs an action string through interceptUrl with the shared headers.
     */
    private void startActivity(WebView webView, String action) {
        interceptUrl(webView, action, extraHeaders);
    }

    private void interceptUrl(WebView webView, String url, Map<String, String> referer) {
        // URLs starting with "action" are commands for the app; CommandParser splits them into a
        // command name and arguments.
        if (url.startsWith("action")) {
            Command c = CommandParser.parser(url);
            if (c == Command.UNKNOWN) { // 不能识别
                String temp = "不能识别的URL：";
                Log.e("web", temp + url);
                return;
            } else if ("close".equals(c.getCmd())) {
                mActivity.finish();
            } else if ("redPacket".equals(c.getCmd())) {
                String[] args = c.getArgs();
                // The first argument is stored under "orderNum" before the red-packet dialog
                // opens.
                SharepreferenceUtils.saveString(mActivity, "orderNum", args[0]);

                MyAlertDialot();//红包
            } else if ("pay".equals(c.getCmd())) {
                String[] args = c.getArgs();
                // At least 5 arguments are needed; they reach createIntent in the order 0, 1, 3,
                // 4, 2, and the web activity then finishes.
                if (args == null || args.length < 5) return;
                Intent intent = PayActivity.createIntent(mActivity, args[0], args[1], args[3], args[4], args[2]);
                mActivity.startActivity(intent);
                mActivity.finish();
            } else if ("fuyangpay".equals(c.getCmd())) {
                String[] args = c.getArgs();
                if (args == null || args.length <= 0) return;
                IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req reqs = new WXLaunchMiniProgram.Req();
                reqs.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                // The mini program path carries args[0] as amount and args[1] as consumeAccount;
                // the release build is opened.
                reqs.path = "pages/index/index?amount=" + args[0] + "&consumeAccount=" + args[1];//拉起小程序页面的可带参路径，不填默认拉起小程序首页
                reqs.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(reqs);

            } else if ("yiwushichongzhishiqizhong".equals(c.getCmd())) {

                // Uses the raw URL text after the first '?' as the account id, up to any later
                // '?'.
                String accountId = url.split("\\?")[1];

                MiniProgramHelper.getInstance().toMiniProgram(mActivity, "YOUR_RECHARGE_MINI_PROGRAM_ID", accountId);
            } else if ("relogin".equals(c.getCmd())) {

                SharepreferenceUtils sharepreferenceUtils = new SharepreferenceUtils(mActivity);
                // Signs out, opens the login screen and closes this activity.
                sharepreferenceUtils.signOut();
                Intent intent = new Intent(mActivity, LoginActivity.class);
                mActivity.startActivity(intent);
                mActivity.finish();

            } else if ("zhibo".equals(c.getCmd())) {
                String[] args = c.getArgs();
                String liveId = args[0];
                // 直播
                String usernameReal = SharepreferenceUtils.getString(mActivity, "stuName", "");//学生姓名

                String schoolId = SharepreferenceUtils.getString(mActivity, "schoolId", "");//学校编码

                String schoolName = SharepreferenceUtils.getString(mActivity, "schoolName", "");//学校名称
                String gradeName = SharepreferenceUtils.getString(mActivity, "gradeName", "");//年级名称
                String className = SharepreferenceUtils.getString(mActivity, "className", "");//班级名称
                String onlyCode = SharepreferenceUtils.getString(mActivity, "onlyCode", "");

                saveWatchRecord(usernameReal, schoolId, schoolName, gradeName, className, onlyCode, liveId);
            } else if ("huifang".equals(c.getCmd())) {//回放


            } else if ("article".equals(c.getCmd())) {
                String[] args = c.getArgs();
                // At least 12 arguments are needed; all are passed to daoJishi, and args[11] is
                // loaded as the next page with the current headers.
                if (args != null && args.length >= 12) {
                    mActivity.daoJishi(args);
                    webView.loadUrl(args[11], referer);
                }
            }
        } else {
            // Ordinary web URLs are loaded with the Referer chosen earlier.
            webView.loadUrl(url, referer);
        }
    }

    /**
     * 显示拆红包对话框
     */
    public void MyAlertDialot() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        LayoutInflater layoutInflater = mActivity.getLayoutInflater();
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.open, null);
        close = linearLayout.findViewById(R.id.close);
        open_iv = linearLayout.findViewById(R.id.open_iv);

        alertDialog.setView(linearLayout);
        dialog = alertDialog.show();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        open_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image swaps its drawable and plays MyYAnimation with a repeat count
                // of 1, so it runs twice. At the end the dialog closes and the red-packet detail
                // screen opens.
                open_iv.setBackground(mActivity.getResources().getDrawable(R.drawable.item1));
                MyYAnimation myAnimation = new MyYAnimation();
                myAnimation.setRepeatCount(1);
                open_iv.startAnimation(myAnimation);
                myAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dialog.dismiss();
                        Intent intent = new Intent(mActivity, HongBaoInfoActivity.class);
                        mActivity.startActivity(intent);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
    }

    private void saveWatchRecord(String username, String schoolId, String schoolName, String gradeName,
                                 String className, String onlyCode, String linveId) {
        RequestCenter.saveWatchRecord(username, schoolId, schoolName, gradeName, className, onlyCode, linveId, new
                DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        // A successful response is cast to SaveWatchRecordModel, so any other
                        // response type throws ClassCastException.
                        SaveWatchRecordModel model = (SaveWatchRecordModel) responseObj;

                    }

                    @Override
                    public void onFailure(Object reasonObj) {

                    }
                });
    }
}
