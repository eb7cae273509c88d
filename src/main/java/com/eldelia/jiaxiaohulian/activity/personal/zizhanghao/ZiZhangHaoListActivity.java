/*
 * Lists the signed-in parent's sub-accounts in a pull-to-refresh swipe list and runs the renewal
 * payment flow for one of them. initSetData reads intent extras and stored auth values, wires the
 * adapter and swipe menu, then the refresh listener calls getSubUserInfoList to fill dataList from
 * the server. The Renew swipe item, or the first refresh when launched with index "0", shows a
 * tips page in a full-screen dialog WebView. Closing that dialog opens a bottom popup with the
 * payment WebView, whose client sends every navigation through doSchemeJump. The fields zuserid,
 * zusername, guanxi and tishiurl are shared state: they are written by the extras or the tapped
 * row and read whenever a URL is built.
 */
package com.eldelia.jiaxiaohulian.activity.personal.zizhanghao;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.smtt.sdk.WebSettings;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.pay.PayActivity;
import com.eldelia.jiaxiaohulian.activity.personal.zizhanghao.model.GetStuZiZhangListModel;
import com.eldelia.jiaxiaohulian.activity.personal.zizhanghao.model.ZiZhangHaoListAdapter;
import com.eldelia.jiaxiaohulian.cmd.Command;
import com.eldelia.jiaxiaohulian.cmd.CommandParser;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.CommonUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own listener for the back and add buttons, list item taps and the adapter's delete
 * callback.
 */
public class ZiZhangHaoListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ZiZhangHaoListAdapter.OnZZHItemChildClickListener {

    private ImageView iv_back_jiesong;
    private SwipeMenuListView listView;
    private LinearLayout addzizhanghao_ll;
    private SmartRefreshLayout refreshLayout;
    private ZiZhangHaoListAdapter adapter;
    /**
     * Backs the adapter, which keeps this same list instance, so it is only ever changed in place
     * with clear and addAll.
     */
    private List<GetStuZiZhangListModel.DataBean> dataList;
    /**
     * userId and token come from the stored authorization, stuId and schoolId from shared
     * preferences, and the z fields from the extras or the tapped row; index is the launch mode
     * from the extras.
     */
    private String userId, token,zusername,zuserid,schoolId,stuId,index;
    String guanxi;
    /**
     * URL of the tips page for the current sub-account, rebuilt whenever the Renew item picks a
     * different row.
     */
    String tishiurl;
    private AuthData authData;
    private TextView tv_empty;
    /**
     * Built by creatSwipeMenu and handed to the list in initSetData.
     */
    private SwipeMenuCreator creator;
    private TextView tishi;

    @Override
    public void initSetContentView() {
        // titleBarMarginTop pushes rl_title below the status bar, because the white status bar is
        // drawn over the content.
        setContentView(R.layout.activity_zizhanghaolist);
        //沉浸式
        ImmersionBar.with(this)
                .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
                .navigationBarDarkIcon(true) //导航栏图标为深色
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        // initSetListener and initSetData use these views, so they must be bound first.
        iv_back_jiesong = (ImageView) findViewById(R.id.iv_back_jiesong);
        listView = (SwipeMenuListView) findViewById(R.id.zizhanghao_lv);
        addzizhanghao_ll = (LinearLayout) findViewById(R.id.addzizhanghao_ll);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tishi = (TextView) findViewById(R.id.tishi);

    }

    @Override
    public void initSetListener() {
        iv_back_jiesong.setOnClickListener(this);
        addzizhanghao_ll.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * Headers passed to the popup WebView on each load; it is created in initSetData before any
     * page can navigate, because SimpleWebViewClient writes a Referer into it.
     */
    private Map<String, String> extraHeaders;
    @Override
    public void initSetData() {
        extraHeaders = new HashMap<>();
        Bundle extra = getIntent().getExtras();
        // Only index "0" carries a sub-account in the extras; with "1" or any other value the z
        // fields and guanxi stay null until a row is picked.
        if(extra != null){
            index = extra.getString("index");
            if(!index.equals("1")){
                if(index.equals("0")){
                    zusername = extra.getString("zusername");
                    zuserid = extra.getString("zuserid");
                    guanxi = extra.getString("guanxi");
                }
            }
        }

        // The list must exist before the adapter is built around it.
        dataList = new ArrayList<>();
        adapter = new ZiZhangHaoListAdapter(this, dataList);
        adapter.setOnZZHItemChildClickListener(this);
        // token and userId go into every request and into every page URL built below.
        authData = new SharepreferenceUtils(this).getAuthorization();
        token = authData.getToken();
        userId = authData.getUserId();
        stuId = SharepreferenceUtils.getString(ZiZhangHaoListActivity.this, "stuId", "");
        schoolId = SharepreferenceUtils.getString(ZiZhangHaoListActivity.this, "schoolId", "");

        listView.setAdapter(adapter);

        //滑动菜单
        creatSwipeMenu();
        // creator is only non-null after creatSwipeMenu has run on the line above.
        listView.setMenuCreator(creator);
        onClickListener(listView);

        // Starts the refresh animation so the listener set below runs the first load; automatic
        // load-more stays off because the list is fetched in one request.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableAutoLoadMore(false);   //禁止自动加载更多

        // Uses the sub-account from the extras, which is only filled in when index was "0".
        tishiurl = "https://h5s.edu-portal.example/xl/PackageTips.html?zuserId=" + zuserid + "&zusername=" + zusername + "&stuId=" + stuId + "&schoolId=" + schoolId + "&userId=" + userId + "&token=" + token + "&guanxi=" + guanxi;

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Posting defers the request and any dialog until the refresh layout has been laid
            // out.
            refreshLayout.getLayout().post(() -> {
                //刷新
                getSubUserInfoList(userId, token);
                // One-shot: for a launch with index "0", the first refresh sets index to "1" and
                // shows the tips dialog, so later refreshes only reload the list.
                if(!index.equals("1")){
                    if(index.equals("0")){
                        index = "1";
                        MyAlertNoticeDialot(tishiurl);  //自动弹出缴费提示框
                    }
                }
            });
        });
    }

    @Override
    public void onClick(View view) {
        if (view == iv_back_jiesong) {//退出
            finish();
        }

        // Finishes this screen after starting the add screen, so this list is not left on the back
        // stack behind it.
        if (view == addzizhanghao_ll) {//添加子账号
            Intent intent = new Intent(this,AddZiZhangHaoActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The popup and payment WebView are released here as well, because the activity can close
        // while they are still showing.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        pop = null;
        destroyJiaofeiWebView();
        super.onDestroy();
    }

    private void destroyJiaofeiWebView() {
        // Nulling the field after destroy lets both closePopupWindow and onDestroy call this
        // without destroying the WebView twice.
        if (jiaofei_webView != null) {
            jiaofei_webView.destroy();
            jiaofei_webView = null;
        }
    }

    //获取列表
    private void getSubUserInfoList(String user_id, String token) {
        // Each callback stops the refresh spinner, whatever the result, so pull-to-refresh can run
        // again.
        RequestCenter.GetSubUserInfoList(user_id, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object arg1) {
                refreshLayout.finishRefresh();
                // The list is emptied on every successful reply; only result code "0" refills it
                // and notifies the adapter.
                dataList.clear();
                GetStuZiZhangListModel model = (GetStuZiZhangListModel) arg1;
                // Code "0" shows the tishi hint and the returned rows.
                if (model.getResultCode().equals("0")) {
                    tishi.setVisibility(View.VISIBLE);
                    dataList.addAll(model.getData());
                    adapter.notifyDataSetChanged();
                }
                // Code "-1" hides the hint and makes tv_empty the list's empty view.
                if(model.getResultCode().equals("-1")){
                    tishi.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                    listView.setEmptyView(tv_empty);
                }else if(model.getResultCode().equals("-2")){
                    // Code "-2" hands the activity to CommonExitUtils.ExitToken.
                    CommonExitUtils.ExitToken(ZiZhangHaoListActivity.this);
                }
            }

            @Override
            public void onFailure(Object arg1) {
                // A failed request keeps the rows already shown.
                refreshLayout.finishRefresh();
            }
        });
    }

    // create the MenuCreator
    private void creatSwipeMenu() {

        // Items are added in a fixed order, Details at index 0 and Renew at index 1, and the
        // switch in onClickListener relies on these indexes, so reordering here means changing it
        // too; each is 90 dp wide, converted to pixels.
        creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "details" item
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(254, 148, 2)));
                // set item width
                openItem.setWidth(CommonUtils.dp2px(ZiZhangHaoListActivity.this, 90));
                // set item title
                openItem.setTitle("详情");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "renew" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(255, 59, 47)));
                // set item width
                deleteItem.setWidth(CommonUtils.dp2px(ZiZhangHaoListActivity.this, 90));
                deleteItem.setTitle("续费");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
    }

    private void onClickListener(SwipeMenuListView listView) {
        // set MenuItemClickListener
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is the position of the tapped item inside the row's swipe menu, not the
                // row position.
                switch (index) {
                    case 0:
                        // The info screen gets only the sub-account id of the row.
                        Intent it = new Intent(ZiZhangHaoListActivity.this,ZiZhangHaoInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("zuserid",dataList.get(position).getZuserid());
                        it.putExtras(bundle);
                        startActivity(it);
                        break;
                    case 1:
                        // renew
                        zuserid = dataList.get(position).getZuserid();
                        zusername = dataList.get(position).getZusername();
                        guanxi = dataList.get(position).getGuanxi();
                        tishiurl = "https://h5s.edu-portal.example/xl/PackageTips.html?zuserId=" + zuserid + "&zusername=" + zusername + "&stuId=" + stuId + "&schoolId=" + schoolId + "&userId=" + userId + "&token=" + token + "&guanxi=" + guanxi;
                        Log.i("TAG", "续费："+zuserid);
                        MyAlertNoticeDialot(tishiurl);
                        break;
                }
                // Returning false lets SwipeMenuListView close the open menu after the tap.
                return false;
            }
        });

    }

    /**
     * Title view inside the tips dialog, written by mWebViewClient as pages start loading.
     */
    TextView jiaofei_tv;
    /**
     * Payment WebView inside the popup; it is created by showPop and destroyed by
     * destroyJiaofeiWebView.
     */
    private com.tencent.smtt.sdk.WebView jiaofei_webView;
    private PopupWindow pop;
    /**
     * Builds a new popup and payment WebView on each call, using whichever sub-account the shared
     * fields hold at that moment.
     */
    private void showPop() {
        // 一个自定义的布局，作为显示的内容
        View contentView = View.inflate(getApplicationContext(), R.layout.layout_zizhanghaojiaofei_dialog, null);
        TextView close_tv = (TextView) contentView.findViewById(R.id.close_tv);
        jiaofei_webView = (com.tencent.smtt.sdk.WebView) contentView.findViewById(R.id.jiaofei_webView);
        WebSettings settings = jiaofei_webView.getSettings();
        settings.setBlockNetworkImage(false);                 //显示网络图像
        settings.setBlockNetworkLoads(false);
        settings.setJavaScriptEnabled(true);                  //设置支持javascript脚本
        settings.setAllowFileAccess(false);                   //禁止访问文件
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        settings.setAppCacheEnabled(true);
        settings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        settings.setLoadWithOverviewMode(false);
        settings.setDomStorageEnabled(true);//设置适应Html5
        /**设置缩放*/
        settings.setBuiltInZoomControls(true); //设置手势缩小放大
        settings.setSupportZoom(true);

        jiaofei_webView.setWebViewClient(new SimpleWebViewClient());
        // Same query parameters as tishiurl, but pointing at the payment page.
        String url = "https://h5s.edu-portal.example/xl/sonAccount_Jf.html?zuserId=" + zuserid + "&zusername=" + zusername + "&stuId=" + stuId + "&schoolId=" + schoolId + "&userId=" + userId + "&token=" + token + "&guanxi=" + guanxi;
        jiaofei_webView.loadUrl(url);

        // 宽度设置为屏幕的1.0
        pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable is set explicitly, so only the layout's own drawing
        // shows around the content.
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 外部不可点击
        pop.setOutsideTouchable(false);
        // 不获取焦点
        pop.setFocusable(false);

        // 设置阴影
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to half opacity while the popup is up; the dismiss
        // listener below restores it to 1.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // 监听关闭
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复窗口透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        pop.setAnimationStyle(R.style.main_menu_photo_anim);

        // Anchored to the decor view, so the popup sits at the bottom of the screen at full width.
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        /**
         * 设置pop的一些点击事件
         * */
        close_tv.setOnClickListener(v -> {
            switch (v.getId()) {
                case R.id.close_tv:
                    closePopupWindow();
                    break;
            }
        });
    }

    /**
     * Does nothing unless the popup is showing. Dismissing first fires the listener that restores
     * the window alpha; then the WebView is destroyed and the list is reloaded so it shows the
     * server's current state.
     */
    public  void  closePopupWindow(){

        if(pop != null && pop.isShowing()){

            pop.dismiss();
            pop = null;
            destroyJiaofeiWebView();
            getSubUserInfoList(userId,token);
        }
    }

    @Override
    public void onDelete(int position) {
        String whoId = dataList.get(position).getZuserid();
        new AlertDialog.Builder(this)
                .setMessage("确定删除此子账号？")
                .setPositiveButton("删除", (dialog, which) -> {
                    requestDeleteSubUser(whoId);  //请求删除
                })
                .setNegativeButton("取消", null)
                .create()
                .show();


    }

    private void requestDeleteSubUser(String whoId) {
        // On success the list is fetched again rather than edited locally; on failure only a toast
        // is shown and the rows stay.
        RequestCenter.deleteSubUser(userId, token, whoId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object arg1) {
                showToast("子账号已删除");
                getSubUserInfoList(userId, token);
            }

            @Override
            public void onFailure(Object arg1) {
                showToast("删除失败");
            }
        });
    }

    /**
     * 跳转处理
     *
     * @param url 目的URL
     */
    public void doSchemeJump(String url, Map<String, String> extraHeaders) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if (scheme.equals("http") || scheme.equals("https") || scheme.equals("action")) {
                    loadUrl(url, uri, extraHeaders);
                } else {
                    openBrowser(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void loadUrl(String url, Uri uri, Map<String, String> extraHeaders) {
        Bundle bundle = parseExtras(uri);
        if (bundle != null) {
            if (bundle.containsKey("scheme")) {
                String schemeUrl = bundle.getString("scheme");
                if (schemeUrl != null && schemeUrl.startsWith("alipays")) {
                    try {
                        open(schemeUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                        openBrowser(url);
                        finish();
                    }
                    return;
                }
            }
        }
        // Every other URL, including those with no query, goes on to interceptUrl.
        interceptUrl(jiaofei_webView, url, extraHeaders);
    }
    /**
     * 解析URL的查询参数
     *
     * @param uri 标准URL
     * @return 返回封装参数的bundle对象，没有参数时为null
     */
    public static Bundle parseExtras(Uri uri) {
        // Returns null rather than an empty Bundle when the URL has no query, which is why loadUrl
        // checks for null. For "?a=1&b=2" it gives {a:"1", b:"2"}, and a repeated key keeps the
        // value getQueryParameter returns, the first one.
        Set<String> paramsSet = uri.getQueryParameterNames();
        Bundle bundle = null;
        for (String key : paramsSet) {
            String value = uri.getQueryParameter(key);
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString(key, value);
        }
        return bundle;
    }
    /**
     * Exceptions such as having no activity to handle the URL are printed and ignored, so a
     * navigation can silently do nothing.
     */
    private void openBrowser(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void open(String url) throws URISyntaxException {
        // With URI_INTENT_SCHEME, the URL string is parsed into a full Intent.
        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        // The BROWSABLE category and the cleared component mean the URL cannot name a target
        // component; the system picks an activity that accepts browsable intents.
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.setComponent(null);
        startActivity(intent);
    }
    /**
     * 拦截跳转的URL
     *
     * @param webView 容器
     * @param url     目的URL
     */
    private void interceptUrl(com.tencent.smtt.sdk.WebView webView, String url, Map<String, String> extraHeaders) {

        // "action" URLs are parsed by CommandParser into a command and arguments, and they never
        // reach the WebView.
        if (url.startsWith("action")) {
            Command ncUri = CommandParser.parser(url);
            if (ncUri == Command.UNKNOWN) {
                Log.e("web", "不能识别的URL：" + url);
                return;
            }
            if ("close".equals(ncUri.getCmd())) {
                finish();
            } else if ("over".equals(ncUri.getCmd())) {
                // "over" reloads the payment page for the current sub-account; this URL carries no
                // guanxi parameter.
                jiaofei_webView.loadUrl("https://h5s.edu-portal.example/xl/sonAccount_Jf.html?zuserId=" + zuserid + "&zusername=" + zusername+ "&stuId="+stuId+"&schoolId="+schoolId+"&userId="+userId+"&token="+token);
            }else if ("redPacket".equals(ncUri.getCmd())) {//开通红包
                // "redPacket" stores its first argument under the preference key "orderNum".
                SharepreferenceUtils.saveString(ZiZhangHaoListActivity.this,"orderNum",ncUri.getArgs()[0]);
            }else if ("pay".equals(ncUri.getCmd())) {//支付操作
                String param[] = ncUri.getArgs();
                if (param == null || param.length <= 0) {
                    return;
                }
                // Arguments are passed out of order: for args [a, b, c, d, e] the call is
                // createIntent(this, a, b, d, e, c), so at least five are used.
                startActivity(PayActivity.createIntent(this,param[0], param[1], param[3], param[4], param[2]));
            }else if ("chat".equals(ncUri.getCmd())) {//聊天
                String param[] = ncUri.getArgs();
                // Only "chat" with no arguments opens the teacher list, with judgeforward "1000".
                if (param == null || param.length==0) {
                    //跳转到老师聊天
                    Intent intent = new Intent(ZiZhangHaoListActivity.this, TeacherListActivity.class);
                    intent.putExtra("judgeforward", "1000");
                    startActivity(intent);
                }
            }
            return;
        }
        // http and https pages load in the popup WebView with the shared extraHeaders.
        webView.loadUrl(url, extraHeaders);
    }

    /**
     * Takes over every navigation in the payment WebView: shouldOverrideUrlLoading always returns
     * true, so the WebView never follows a link by itself and doSchemeJump decides what happens.
     */
    public class SimpleWebViewClient extends com.tencent.smtt.sdk.WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {

            // If the payment app is installed, its URL is opened directly and the method returns;
            // otherwise a toast is shown and the URL still goes through doSchemeJump below.
            if (url.contains("alipays://platformapi") || url.contains("wx.tenpay.com")) {//支付跳转
                if (url.contains("alipays://platformapi")) {   //如果是支付宝
                    if(CommonUtils.checkAliPayInstalled(ZiZhangHaoListActivity.this)){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }else {
                        showToast("请先下载支付宝！");
                    }
                }
                if (url.contains("wx.tenpay.com")) {   //如果是微信
                    // Before a payment URL is passed on, a Referer header is placed in the shared
                    // map, so it is also sent with every later page load in this popup.
                    extraHeaders.put("Referer", "http://h5.edu-portal.example");
                } else {                               //如果不是微信
                    if (!isFirstLoad) {                  //不是微信且为第一次进入网页
                        extraHeaders.put("Referer", "http://h5.edu-portal.example");
                        isFirstLoad = true;
                    } else {                            //不是微信且不为第一次进入网页
                        extraHeaders.put("Referer", "http://h5.edu-portal.example");
                    }
                }
                doSchemeJump(url, extraHeaders);
            } else {
                doSchemeJump(url, extraHeaders);
            }
            // Returning true also for ordinary URLs means loadUrl in interceptUrl is what actually
            // loads them.
            return true;
        }

        @Override
        public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
            super.onPageFinished(view, url);
            String title = view.getTitle();
        }

        @Override
        public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            String title = view.getTitle();
        }
    }

    /**
     * Set to true the first time a non-tenpay payment URL passes through the client and never
     * reset.
     */
    boolean isFirstLoad = false;

    /**
     * Points at the progress bar of the most recently built tips dialog; mWebViewClient shows and
     * hides it.
     */
    private ProgressBar pbLoading; //进度显示
    /**
     * Builds a full-screen tips dialog with the platform WebView; it cannot be cancelled, and its
     * close button is the only way out, which at once opens the payment popup.
     */
    public void MyAlertNoticeDialot(String url) {
        // 使用Dialog
        final AlertDialog dialog = new AlertDialog.Builder(ZiZhangHaoListActivity.this).create();

        //设置dialog布局
        RelativeLayout relativeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.jiaofeitishidialog, null);
        WebView webView = (WebView) relativeLayout.findViewById(R.id.webView_notice);
        pbLoading = (ProgressBar) relativeLayout.findViewById(R.id.pb_loading);
        android.webkit.WebSettings settings = webView.getSettings();
        settings.setBlockNetworkImage(false);                 //显示网络图像
        settings.setBlockNetworkLoads(false);
        settings.setJavaScriptEnabled(true);                  //设置支持javascript脚本
        settings.setAllowFileAccess(false);                   //禁止访问文件
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        settings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        settings.setLoadWithOverviewMode(false);
        settings.setDomStorageEnabled(true);//设置适应Html5
        /**设置缩放*/
        settings.setBuiltInZoomControls(false); //禁止手势缩放
        settings.setSupportZoom(false);
        webView.setWebViewClient(mWebViewClient);

        TextView closeNotice = (TextView) relativeLayout.findViewById(R.id.close_notice);
        jiaofei_tv = (TextView) relativeLayout.findViewById(R.id.jiaofei_tv);

        // Back presses and outside taps do not close the dialog, so the user has to go through the
        // close button.
        dialog.setCancelable(false);
        dialog.setView(relativeLayout);
        // A transparent background and MATCH_PARENT layout let the dialog's own layout fill the
        // screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        dialog.show();
        Window window = dialog.getWindow();
        // The width is set again after show, once the dialog window is in place.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);


        // The page is given token and userId as query parameters in addition to those already in
        // url.
        webView.loadUrl(url + "&token=" + token + "&userId=" + userId);

        closeNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showPop();
            }
        });
    }

    /**
     * A single client shared by every tips dialog; it reads the pbLoading and jiaofei_tv fields,
     * so it always updates the views of the latest dialog.
     */
    private final WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pbLoading.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            String title = view.getTitle();
            // When the reported title contains "http", the fixed label is shown instead of what
            // looks like URL text.
            if(title.contains("http")){
                title = "缴费提示";
            }
            jiaofei_tv.setText(title);
            pbLoading.setVisibility(View.VISIBLE);
        }
    };
}
