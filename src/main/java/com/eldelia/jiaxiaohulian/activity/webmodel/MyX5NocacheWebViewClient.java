/*
 * Routes the links clicked in an X5 (Tencent) web page to the right handler. Loading starts in
 * shouldOverrideUrlLoading. Links ending in ".pdf" are downloaded and opened in a file viewer.
 * Alipay links are handed to the Alipay app. Other links get a Referer header in the shared
 * extraHeaders map and go through doSchemeJump, then loadUrl, then interceptUrl. There, "action"
 * URLs are parsed into commands that open screens, mini programs, dialogs or permission prompts,
 * and web URLs are loaded back into the WebView. The client works only with an
 * X5WebViewNoCacheActivity host, which it uses for every intent, toast and dialog.
 */
package com.eldelia.jiaxiaohulian.activity.webmodel;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.luck.picture.lib.permissions.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.X5WebViewNoCacheActivity;
import com.eldelia.jiaxiaohulian.activity.auth.LoginActivity;
import com.eldelia.jiaxiaohulian.activity.baijiayun.BaiJiaYunActivity;
import com.eldelia.jiaxiaohulian.activity.hongbao.ui.HongBaoInfoActivity;
import com.eldelia.jiaxiaohulian.activity.pay.PayActivity;
import com.eldelia.jiaxiaohulian.activity.schoolfoot.PaiSheActivity;
import com.eldelia.jiaxiaohulian.activity.search.FaceCameraActivity;
import com.eldelia.jiaxiaohulian.activity.webmodel.pdf.X5TbsFileServicePage;
import com.eldelia.jiaxiaohulian.cmd.Command;
import com.eldelia.jiaxiaohulian.cmd.CommandParser;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.Base64Utils;
import com.eldelia.jiaxiaohulian.util.CheckNetwork;
import com.eldelia.jiaxiaohulian.util.CommonUtils;
import com.eldelia.jiaxiaohulian.util.MiniProgramHelper;
import com.eldelia.jiaxiaohulian.util.MyYAnimation;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.util.pdfutil.DownloadUtil;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Callbacks for one X5WebViewNoCacheActivity. Its fields, the header map, the dialog references
 * and isFirstLoad all hold state that carries over from one link to the next.
 */
public class MyX5NocacheWebViewClient extends WebViewClient {
    /**
     * The same object as mActivity, seen through the page interface. It is used for the
     * progress-bar and image-click hooks.
     */
    private final IWebPageView mIWebPageView;
    /**
     * The stored authorization, read once when the client is created.
     */
    private final AuthData authData;
    /**
     * The host activity. It is the context for every intent, toast, permission request and dialog
     * here.
     */
    private final X5WebViewNoCacheActivity mActivity;
    /**
     * Shared by every load. The Referer entry is overwritten on each call that sets it, so a call
     * that sets nothing sends the previous value again.
     */
    private final Map<String,String> extraHeaders;

    public MyX5NocacheWebViewClient(IWebPageView mIWebPageView){
        this.mIWebPageView = mIWebPageView;
        // The cast means the argument must be an X5WebViewNoCacheActivity. Any other IWebPageView
        // throws ClassCastException here.
        mActivity = (X5WebViewNoCacheActivity) mIWebPageView;
        SharepreferenceUtils sharepreferenceUtils = new SharepreferenceUtils(mActivity);
        authData = sharepreferenceUtils.getAuthorization();
        extraHeaders = new HashMap();
    }

    /**
     * Downloads the PDF into the app's external Downloads directory, always as "temp.pdf". Each
     * download therefore replaces the previous file before the viewer opens it.
     */
    private void download(WebView mWebView, String url) {
        DownloadUtil.download(url, mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/temp.pdf", new DownloadUtil.OnDownloadListener() {

            @Override
            public void onDownloadSuccess(final String path) {
                Log.d("MainActivity", "onDownloadSuccess: " + path);
                // Hiding the progress UI and starting the viewer activity are posted to the UI
                // thread. The title sent to the viewer is the current page title of the WebView.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.hideProgress();
                        Intent intent=new Intent(mActivity, X5TbsFileServicePage.class);
                        intent.putExtra("path",path);
                        intent.putExtra("title",mWebView.getTitle());
                        mActivity.startActivity(intent);
                    }
                });
            }

            @Override
            public void onDownloading(int progress) {
                Log.d("MainActivity", "onDownloading: " + progress);
            }

            @Override
            public void onDownloadFailed(String msg) {
                // On failure the progress indicator is removed and the error is only logged, so
                // the user stays on the current page.
                mActivity.hideProgress();
                Log.d("MainActivity", "onDownloadFailed: " + msg);
            }

            ;
        });
    }

    /**
     * Asks for storage read/write and calls download only if every permission is granted.
     * Otherwise it shows a "permission denied" toast.
     */
    public void getPremission(WebView webView, String url) {
        // With RxPermissions, request emits a single boolean that is true only when all the listed
        // permissions are granted.
        new RxPermissions(mActivity).request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        download(webView, url);
                    } else {
                        Toast.makeText(mActivity, "已拒绝权限！", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Always returns true for a non-empty URL, so the WebView never loads a link by itself. This
     * method decides what happens instead: a PDF download, an external app, or a reload with
     * headers.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        // An empty URL returns false, which lets the WebView handle it by default.
        if(TextUtils.isEmpty(s))return false;
        // Only the URL's ending is checked. A PDF link that has a query string after ".pdf" does
        // not match and goes through the normal path.
        if (s.endsWith(".pdf")) {
            mActivity.showProgress();
            download(webView, s);
            return true;
        }
        // The Alipay check comes first and returns. Past that point, the URLs in this branch are
        // WeChat Pay (wx.tenpay.com) ones.
        if(s.contains("alipays://platformapi") || s.contains("wx.tenpay.com") ) {

            /**
             * 处理浏览器页面内支付宝微信等明确有处理包的跳转
             */

            if(s.contains("alipays://platformapi")){
                // Opens the Alipay URL with ACTION_VIEW when the Alipay app is installed.
                // Otherwise it shows a toast asking the user to download it. Either way it returns
                // true, so the WebView never tries to load the alipays scheme itself.
                if (CommonUtils.checkAliPayInstalled(mActivity)){
                    Intent intent3 = new Intent(Intent.ACTION_VIEW,Uri.parse(s));
                    mActivity.startActivity(intent3);
                }else {
                    Toast.makeText(mActivity, "请先下载支付宝！", Toast.LENGTH_SHORT).show();
                }

                return true;
            }



            // The Referer for WeChat Pay depends on the static X5WebViewNoCacheActivity.isYunSheng
            // flag: "1", "0" and "2" each pick a different host. The first matching load also sets
            // isFirstLoad.
            if("1".equals( X5WebViewNoCacheActivity.isYunSheng)){
                if(s.contains("wx.tenpay.com")){
                    extraHeaders.put("Referer","http://m.exam-partner.example");
                }else {
                    if(!isFirstLoad){
                        extraHeaders.put("Referer","http://m.exam-partner.example");
                        isFirstLoad = true;
                    }else {
                        extraHeaders.put("Referer","http://m.exam-partner.example");
                    }
                }
            }else if("0".equals( X5WebViewNoCacheActivity.isYunSheng)){
                if(s.contains("wx.tenpay.com")){
                    extraHeaders.put("Referer","http://h5.school-portal.example");
                }else {
                    if(!isFirstLoad){
                        extraHeaders.put("Referer","http://h5.school-portal.example");
                        isFirstLoad = true;
                    }else {
                        extraHeaders.put("Referer","http://h5.school-portal.example");
                    }
                }

            }else if(s.contains("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/")){
                // Reached only when the flag is not "1" or "0". For a payment URL with this prefix
                // it also wins over the "2" case, because the checks run in this order. For other
                // flag values it is the only branch that sets a header; any other payment URL
                // keeps whatever Referer the map already holds.
                extraHeaders.put("Referer","https://h5s.school-portal.example");
            }else if("2".equals( X5WebViewNoCacheActivity.isYunSheng)){
                if(s.contains("wx.tenpay.com")){
                    extraHeaders.put("Referer","https://course-shop.example");
                }else {
                    if(!isFirstLoad){
                        extraHeaders.put("Referer","https://course-shop.example");
                        isFirstLoad = true;
                    }else {
                        extraHeaders.put("Referer","https://course-shop.example");
                    }
                }
            }

            doSchemeJump(webView ,s,extraHeaders);
        }else {
            //其余地址统一处理
            extraHeaders.put("Referer","http://h5.school-portal.example");
            // Every link that is not Alipay or WeChat Pay gets the same fixed Referer before it is
            // routed.
            doSchemeJump(webView,s,extraHeaders);
        }
        // Reached after every routed link, so the WebView's own load is always cancelled. Any page
        // shown comes from the explicit loadUrl in interceptUrl.
        return true;

    }
    /**
     * Splits links by scheme. http, https and the app's own "action" scheme stay in the app
     * through loadUrl. Any other scheme is handed to the system as an ACTION_VIEW intent.
     */
    public void doSchemeJump(WebView webView,String url, Map<String,String> extraHeaders) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();


                // A URL with no scheme makes getScheme return null. The resulting exception is
                // caught below and printed, so nothing loads.
                if (scheme.equals("http") || scheme.equals("https") || scheme.equals("action")) {

                    loadUrl(webView,url, uri, extraHeaders);
                } else {
                    //通过scheme启动其他app的界面
                    openBrowser(url);
                }
            }
        } catch (Exception e) {
            // Any exception thrown while routing, including ones from loadUrl and interceptUrl,
            // ends here and is only printed.
            e.printStackTrace();
        }
    }

    /**
     * If the query has a "scheme" parameter starting with "alipays", that value is launched as an
     * intent URI and the page itself is not loaded. All other URLs go on to interceptUrl.
     */
    private void loadUrl(WebView webView,String url, Uri uri, Map<String,String> extraHeaders) {
        Bundle bundle = parseExtras(uri);
        // parseExtras returns null when the URL has no query, so this null check is required.
        if (bundle != null && bundle.containsKey("scheme")) {
            String scheme = bundle.getString("scheme");
            if (scheme != null && scheme.startsWith("alipays")) {
                try {
                    open(scheme);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If launching the embedded scheme fails, the whole URL is opened in an
                    // external browser and the web activity is closed.
                    openBrowser(url);
                    mActivity.finish();
                }

                return;
            }
        }
        interceptUrl(webView,url,extraHeaders);
    }

    public static Bundle parseExtras(Uri uri) {
        Bundle bundle = null;
        Set<String> names = uri.getQueryParameterNames();
        for (String name : names) {
            // getQueryParameter returns the first value of a name. If a name repeats, only its
            // first value is kept.
            String value = uri.getQueryParameter(name);
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString(name, value);
        }
        return bundle;
    }

    /**
     * 启动浏览器
     *
     * @param url
     */
    private void openBrowser(String url) {
        // Hands the URL to whatever app handles ACTION_VIEW for it. If no app can, the exception
        // is printed and nothing else happens.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过scheme启动其他的APP界面
     *
     * @param url
     * @throws URISyntaxException
     */
    private void open(String url) throws URISyntaxException {
        // Parses an intent: style URI into a full Intent. A malformed string throws
        // URISyntaxException, which the caller in loadUrl handles.
        Intent intent = Intent.parseUri(url,
                Intent.URI_INTENT_SCHEME);
        // The BROWSABLE category is added and the component and selector are cleared. The intent
        // then resolves only to activities that accept browser links, not to a component named in
        // the URI.
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.setComponent(null);
        intent.setSelector(null);
        mActivity.startActivity(intent);
    }


    @Override
    public void onPageFinished(WebView webView, String s) {
        // The progress bar is hidden here only when there is no network. In other cases it is left
        // to the page view.
        if (!CheckNetwork.isNetworkConnected(mActivity)) {
            mIWebPageView.hindProgressBar();
        }
        // Runs after every page load, so image-click handling is installed on each new page.
        mIWebPageView.addImageClickListener();
        super.onPageFinished(webView, s);
    }

    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        super.onReceivedError(webView, i, s, s1);
        // Only the file-not-found error code is handled. The page body is replaced by a short
        // message through a javascript: URL, and all other errors keep the default behaviour.
        if (i == ERROR_FILE_NOT_FOUND) {
            webView.loadUrl("javascript:document.body.innerHTML=\"Page NO FOUND！\"");
        }

    }


    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
        super.onScaleChanged(webView, oldScale, newScale);
        // Reacts only when the scale grows by more than 7 in one step. The initial scale is then
        // set to oldScale/newScale as a percentage. For example, oldScale 1 and newScale 9 give
        // 1/9*100 = 11.1, which is truncated to 11.
        if (newScale - oldScale > 7) {
            //进行缩放
            float i = oldScale / newScale;
            i = i * 100f;
            webView.setInitialScale((int) i);
        }
    }
    /**
     * Runs interceptUrl with the shared header map, so the Referer last set in
     * shouldOverrideUrlLoading is used.
     */
    private void startActivity(WebView webView,String url){

        interceptUrl(webView,url,extraHeaders);
    }

    /**
     * Runs an "action" URL as an in-app command. Any other URL is loaded into the WebView with the
     * given headers. Commands are checked in a chain of ifs. baijiayun, cuotiyouxue, the recharge
     * command, zhibo, huifang and article return right away. The others fall through to the
     * remaining checks.
     */
    private void interceptUrl(WebView webView,String s,Map<String,String> extraHeaders) {
        Log.e(getClass().getName(),"地址："+s);
        // The test is a plain prefix check on the whole string, so any URL whose text starts with
        // "action" counts as a command.
        if(s.startsWith("action")){
            Command cmd = CommandParser.parser(s);
            Log.d("interceptUrl","拦截到的action："+cmd.getCmd());
            // CommandParser returns Command.UNKNOWN for URLs it cannot read. Those are logged and
            // dropped without loading anything.
            if(cmd == Command.UNKNOWN){
                Log.e("web","不能识别的URL："+s);
                return;
            }

            // The face-camera command asks for storage and camera permissions first, through the
            // no-argument getPremission.
            if("baiduai".equals(cmd.getCmd())){
                getPremission();
            }





            // Opens the live classroom with the first command argument as the room id. An empty
            // argument array throws, and the exception is caught back in doSchemeJump.
            if("baijiayun".equals(cmd.getCmd())){
                Intent intent = new Intent(mActivity, BaiJiaYunActivity.class);
                intent.putExtra("roomId",cmd.getArgs()[0]);
                Log.i(getClass().getName(),cmd.getArgs()[0]);
                mActivity.startActivity(intent);
                return;
            }else if ("cuotiyouxue".equals(cmd.getCmd())) {
                //错题邮血跳转小程序
                String gradeName = SharepreferenceUtils.getString(mActivity, "gradeName", "");
                String className = SharepreferenceUtils.getString(mActivity, "className", "");
                String phone = SharepreferenceUtils.getString(mActivity, "phone", "");
                // The stored phone value is Base64-decoded before it is put into the mini program
                // path.
                String Encodephone = Base64Utils.decodeToString(phone);
                String stuName = SharepreferenceUtils.getString(mActivity, "stuName", "");
                // Builds the mini program page path from the stored school, grade, class, student
                // and onlyCode values. The %s slots are filled in that order, and docking is fixed
                // at 4.
                String path = String.format("pages/index/index?schoolId=%s&gradeName=%s&clazzName=%s&studentName=%s&onlyCode=%s&phone=%s&docking=4", SharepreferenceUtils.getString(mActivity, "schoolId", ""), gradeName, className,stuName, SharepreferenceUtils.getString(mActivity, "onlyCode", ""), Encodephone);
                MiniProgramHelper.getInstance().toMiniProgram(mActivity, "MINIPROGRAM_ID_CUOTI", path);
                return;
            } else if ("gaokaochongci".equals(cmd.getCmd())) {
                //高考冲刺跳转小程序
                String schoolId = SharepreferenceUtils.getString(mActivity, "schoolId", "");
                String gradeName = SharepreferenceUtils.getString(mActivity, "gradeName", "");
                String className = SharepreferenceUtils.getString(mActivity, "className", "");
                String phone = SharepreferenceUtils.getString(mActivity, "phone", "");
                String Encodephone = Base64Utils.decodeToString(phone);
                String stuName = SharepreferenceUtils.getString(mActivity, "stuName", "");
                String path = String.format("pages/index/index?schoolId=%s&gradeName=%s&clazzName=%s&studentName=%s&onlyCode=%s&phone=%s&docking=4&gkccFlag=1", schoolId, gradeName, className, stuName, SharepreferenceUtils.getString(mActivity, "onlyCode", ""), Encodephone);
                // Uses the same mini program and path as cuotiyouxue, with gkccFlag=1 added. This
                // branch does not return, so the checks below still run.
                MiniProgramHelper.getInstance().toMiniProgram(mActivity, "MINIPROGRAM_ID_CUOTI", path);
            }

            if("close".equals(cmd.getCmd())){
                mActivity.finish();
            }

            if("redPacket".equals(cmd.getCmd())){
                String[] args = cmd.getArgs();
                // Stores the first argument as "orderNum" in preferences before showing the
                // red-packet dialog. The red-packet screen opened later can then read it.
                SharepreferenceUtils.saveString(mActivity,"orderNum",args[0]);
                MyAlertDialot();
            }
            if("pay".equals(cmd.getCmd())){
                String[] args = cmd.getArgs();
                // Needs at least five arguments. They go to PayActivity in the order 0, 1, 3, 4,
                // 2, and the web activity is then closed. With fewer arguments nothing happens.
                if(args!=null && args.length>=5) {
                    Intent intent = PayActivity.createIntent(mActivity,args[0],args[1],args[3],args[4],args[2]);
                    mActivity.startActivity(intent);
                    mActivity.finish();
                }
            }
            // Opens a WeChat mini program on its index page. The path carries the amount from
            // argument 0 and consumeAccount from argument 1. miniprogramType 0 selects the release
            // build.
            if("fuyangpay".equals(cmd.getCmd())){
                String[] args = cmd.getArgs();
                if(args!=null && args.length>0) {
                    String amount = args[0];
                    String consumeAccount = args[1];
                    IWXAPI api = WXAPIFactory.createWXAPI(mActivity,"WECHAT_APP_ID_PLACEHOLDER");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "MINIPROGRAM_ID_FUYANG_PAY"; // 小程序原始id
                    req.path = "pages/index/index?amount="+amount+"&consumeAccount="+consumeAccount;////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                    req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                }
            }

            // Same as fuyangpay, but it opens a different mini program id.
            if("newfuyangpay".equals(cmd.getCmd())){
                String[] args = cmd.getArgs();
                if(args!=null && args.length>0) {
                    String amount = args[0];
                    String consumeAccount = args[1];
                    IWXAPI api = WXAPIFactory.createWXAPI(mActivity,"WECHAT_APP_ID_PLACEHOLDER");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "MINIPROGRAM_ID_NEW_FUYANG_PAY"; // 小程序原始id
                    req.path = "pages/index/index?amount="+amount+"&consumeAccount="+consumeAccount;////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                    req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                }
            }
            // signOut clears the stored user data before the login screen opens. The web activity
            // is then finished, so back navigation does not return to it.
            if("relogin".equals(cmd.getCmd())){
                //清空用户信息，跳转至login页
                SharepreferenceUtils sharepreferenceUtils = new SharepreferenceUtils(mActivity);
                sharepreferenceUtils.signOut();
               Intent intent = new Intent(mActivity, LoginActivity.class);
                mActivity.startActivity(intent);
                mActivity.finish();
            }
            //把地址中的查询参数转给充值小程序
            String pasturls ="";
            // Matches the command name either alone or with a query after it. Everything after the
            // first '?' in the full URL is forwarded to the recharge mini program.
            if("yiwushichongzhishiqizhong".equals(cmd.getCmd())||"yiwushichongzhishiqizhong".equals(cmd.getCmd().split("\\?")[0])){
                int i =  s.indexOf("?");
                if(i!=-1){
                    pasturls = s.substring(i+1);
                }
                // With no '?' in the URL, pasturls stays "". Splitting it gives one empty element,
                // so the mini program gets an empty path.
                String[] param = pasturls.split("&");
                StringBuilder sb = new StringBuilder();
                for (int j = 0; j < param.length; j++) {
                    if (j > 0) {
                        sb.append("&");
                    }
                    // 对body参数进行解码
                    if (param[j].startsWith("body=")) {
                        try {
                            String body = param[j].substring("body=".length());
                            // Only the body parameter is URL-decoded; the other parameters are
                            // forwarded as they are. For example, "a=1&body=x%20y" becomes
                            // "a=1&body=x y". If decoding fails, the raw parameter is kept.
                            sb.append("body=").append(java.net.URLDecoder.decode(body, "UTF-8"));

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            sb.append(param[j]);
                        }
                    } else {
                        sb.append(param[j]);
                    }

                }
                String finalUrl = sb.toString();

                MiniProgramHelper.getInstance().toMiniProgram(mActivity,"MINIPROGRAM_ID_RECHARGE",finalUrl);
                return;
            }

            if("zhibo".equals(cmd.getCmd())){


                // The first argument is the live room id. It is sent to the server along with the
                // stored student and school details.
                String roomId = cmd.getArgs()[0];
                /**
                 * 读取学生信息并保存观看记录
                 */
                String stunumber = SharepreferenceUtils.getString(mActivity, "stuName", "");
                String schoolId = SharepreferenceUtils.getString(mActivity, "schoolId", "");
                String schoolname = SharepreferenceUtils.getString(mActivity, "schoolName", "");
                String gradeName = SharepreferenceUtils.getString(mActivity, "gradeName", "");
                String className = SharepreferenceUtils.getString(mActivity, "className", "");
                String onlyCode = SharepreferenceUtils.getString(mActivity, "onlyCode", "");

                saveWatchRecord(stunumber,schoolId,schoolname,gradeName,className,onlyCode,roomId);
                return;
            }
            // Replay links are swallowed: nothing loads and nothing opens.
            if("huifang".equals(cmd.getCmd())){
                return;
            }
            if("article".equals(cmd.getCmd())){
                String[] args = cmd.getArgs();
                // Needs at least twelve arguments. The whole array goes to the activity's
                // daoJishi, and argument 11 is the URL then loaded with the shared headers.
                if(args!=null && args.length>=12) {
                    mActivity.daoJishi(args);
                    webView.loadUrl(args[11],extraHeaders);
                }
                return;
            }
            // Opens the basics page of a WeChat mini program with an empty token parameter.
            if("dingnai".equals(cmd.getCmd())){

                IWXAPI api = WXAPIFactory.createWXAPI(mActivity,"WECHAT_APP_ID_PLACEHOLDER");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "MINIPROGRAM_ID_DINGNAI"; // 小程序原始id
                req.path = "pages/basics/index?token=";  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            }
            // Opens the system content picker. The chosen item comes back to the host activity
            // with request code 100.
            if ("cameraChoose".equals(cmd.getCmd())) {
                //选择相册或拍照
               startchoosecamera();
            }
           // Recording needs audio, camera and storage permissions before the capture screen
           // opens.
           if("Camera".equals(cmd.getCmd())){
                //多媒体拍摄权限
                getPremission1();
            }
        }else
            webView.loadUrl(s,extraHeaders);
    }

    /**
     * Requests storage and camera permissions together. If all are granted it opens
     * FaceCameraActivity with isH5 "1"; otherwise it shows a toast.
     */
    public void getPremission(){
        new RxPermissions(mActivity).request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        Intent intent=new Intent(mActivity, FaceCameraActivity.class);
                        intent.putExtra("isH5","1");
                        mActivity.startActivity(intent);
                    } else {
                        Toast.makeText(mActivity, "已拒绝权限！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Requests audio, camera and storage permissions. If all are granted it opens PaiSheActivity.
     */
    public void getPremission1(){
        new RxPermissions(mActivity).request(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        Intent intent=new Intent(mActivity, PaiSheActivity.class);
                        mActivity.startActivity(intent);
                    } else {
                        Toast.makeText(mActivity, "已拒绝权限！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Views from the most recent red-packet dialog. Each call to MyAlertDialot replaces them.
     */
    private Button close;
    private ImageView open_iv;
    /**
     * Shows the red-packet dialog from R.layout.open. Close dismisses it. Tapping the image swaps
     * its background, plays a Y-axis flip, and when the flip ends dismisses the dialog and opens
     * HongBaoInfoActivity.
     */
    public void MyAlertDialot() {
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.open, null);

        close = (Button) layout.findViewById(R.id.close);
        open_iv = (ImageView) layout.findViewById(R.id.open_iv);

        mAlertDialog.setView(layout);
        // show() creates and displays the dialog at once. The dialog is kept in a field so the
        // click and animation callbacks can dismiss it.
        dialog = mAlertDialog.show();

        close.setOnClickListener(v -> {
            dialog.dismiss();
        });
        open_iv.setOnClickListener(v -> {
            /**
             * 开红包
             */
            open_iv.setBackground(mActivity.getResources().getDrawable(R.drawable.item1));

            /*******************Y轴翻转动画特效*******************/
            MyYAnimation myYAnimation = new MyYAnimation();
            // A repeat count of 1 plays the flip twice before onAnimationEnd fires.
            myYAnimation.setRepeatCount(1);
            open_iv.startAnimation(myYAnimation);
            myYAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The dialog closes only after the animation has finished, and then the
                    // red-packet details screen opens.
                    dialog.dismiss();

                    Intent intent = new Intent(mActivity, HongBaoInfoActivity.class);
                    mActivity.startActivity(intent);
                }
            });
        });
    }

    /**
     * The dialog currently shown by MyAlertDialot. The close button and the animation-end callback
     * both dismiss it.
     */
    private Dialog dialog;
    /**
     * Starts false and becomes true the first time a payment Referer branch runs. It keeps that
     * value for the life of this client.
     */
    boolean isFirstLoad = false;
    /**
     * Opens a connection to the URL and prints every response header with its values.
     */
    private void getHeader(String url) {
        // The work runs on a new thread because Android throws NetworkOnMainThreadException for
        // network access on the main thread.
        new Thread(() -> {
            try {
                URL u = new URL(url);
                URLConnection connection = u.openConnection();
                Map<String, List<String>> maps=connection.getHeaderFields();
                for (Map.Entry<String, List<String>> entry : maps.entrySet()) {
                    System.out.println("Key : " + entry.getKey()
                            + " ,Value : " + entry.getValue());
                }
                List<String> authorization = maps.get("Referer");
            }catch (Exception e){
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * 设置观看入场记录
     */
    private void saveWatchRecord(String stunumber,String schoolId,String schoolname,String gradeName,String className,String onlyCode,String roomId){
        // Sends the student, school and room details to the server as a live-room entry record.
        // The callback gets the response object.
        RequestCenter.saveWatchRecord(stunumber, schoolId, schoolname, gradeName, className,onlyCode,roomId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // On success the response is cast to SaveWatchRecordModel. A different response
                // type would throw ClassCastException here.
                SaveWatchRecordModel model= (SaveWatchRecordModel) responseObj;
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    public void startchoosecamera(){
        Intent sdIntent=new Intent(Intent.ACTION_GET_CONTENT);
        sdIntent.setType("*/*");
        sdIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // Request code 100 is how the host activity's result handler tells this pick apart from
        // other results.
        mActivity.startActivityForResult(sdIntent,100);
    }


    /**
     * The WebResourceRequest overload only calls the base class. All the custom routing is in the
     * String overload above.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }


}
