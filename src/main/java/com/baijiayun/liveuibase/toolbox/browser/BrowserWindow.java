/*
 * Shows a web page inside a live-room window. Teachers and assistants type a URL, then publish it
 * or take it back, while other users see whatever page the room state marks as open. Publishing
 * goes through the toolbox view model's requestOpenWebPage, and that view model's web page info
 * stream updates the button text, visibility and touch blocking whenever the state changes. When
 * the partner config enables iframe templating, a template page loads first, and URLs and
 * page-info broadcasts reach it through a JavaScript bridge; anything that arrives before the
 * template reports success waits in caches and the url field.
 */
package com.baijiayun.liveuibase.toolbox.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.bjyutils.keyboard.KeyboardUtils;
import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl;
import com.baijiayun.livecore.models.LPKVModel;
import com.baijiayun.livecore.models.LPWebPageInfoModel;
import com.baijiayun.livecore.models.animppt.LPAnimPPTBaseModel;
import com.baijiayun.livecore.utils.CommonUtils;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.BaseTitleWindow2;
import com.baijiayun.liveuibase.base.BaseWindow;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class BrowserWindow extends BaseTitleWindow2 {

    private EditText etUrl;
    private ImageView ivRefresh;
    private Button btnPublish;
    private TextView tvTips;
    private LinearLayout flSearch;
    private BJWebViewImpl webView;
    private CompositeDisposable disposables;
    private CheckBox allowOperateCb;
    /**
     * Set to true when this window publishes a page and to false when it takes one back, in the
     * publish button handler.
     */
    public boolean isAdd;
    /**
     * Whether this client treats the page as published; it picks publish or take back in the
     * button handler and which listener callback the close icon fires.
     */
    private boolean isPublished;
    private final String TAG = BrowserWindow.class.getCanonicalName();
    /**
     * True only when the partner config enables iframe opening and also gives a non-empty template
     * URL; it is fixed at construction and read by subscribe and the bridge handlers.
     */
    private boolean enableOpenWebPageWithIframe;
    /**
     * Becomes true once the template page sends the load-success message through the bridge; until
     * then receive() caches messages and openUrl() only remembers the URL.
     */
    private boolean templateLoadSuccess;
    /**
     * Holds one URL requested before the template loaded, so a later request overwrites an earlier
     * one; it is replayed and then emptied on load success.
     */
    private String url = "";
    /**
     * Keyed by message key, so only the newest pending message per key survives; two page-info
     * broadcasts before the template loads deliver only the second.
     */
    private final Map<String, LPKVModel> caches = new ConcurrentHashMap<>();
    private static final String BJY_EXPLORER_PAGE_INFO = "bjy_explorer_page_info";
    private static final String TEMPLATE_LOAD_SUCCESS = "template_load_success";
    private static final String BROADCAST_CACHE_REQ = "broadcast_cache_req";
    private static final String BROADCAST_SEND = "broadcast_send";
    private static final String WEB_PAGE_INFO = "web_page_info";

    /**
     * The order matters: initView assigns the views and the iframe flag that initListener and
     * subscribe read.
     */
    public BrowserWindow(Context context) {
        super(context);
        initView(context);
        initListener(context);
        subscribe(context);
    }

    private void initView(Context context) {
        LPLogger.d("浏览器");
        templateLoadSuccess = false;
        enableOpenWebPageWithIframe = routerListener.getLiveRoom().getPartnerConfig().enableOpenWebPageWithIframe
                && !TextUtils.isEmpty(routerListener.getLiveRoom().getPartnerConfig().toolboxOpenUrlTemplateWebpage);
        ivRefresh = $.id(R.id.window_publish_browser_iv_refresh).view();
        flSearch = $.id(R.id.window_publish_browser_layout_search).view();
        webView = $.id(R.id.window_publish_browser_web_view).view();
        btnPublish = $.id(R.id.window_publish_browser_btn_publish).view();
        tvTips = $.id(R.id.window_publish_browser_tv_tips).view();
        etUrl = $.id(R.id.window_publish_browser_et_url).view();
        allowOperateCb = $.id(R.id.window_publish_browser_cb).view();
        $.id(R.id.window_publish_browser_clear).clicked(v -> etUrl.setText(""));
        // 强制清除Cache
        webView.clearCache(true);
        webView.clearHistory();
        // Exposes this object to page JavaScript under the name "bridge"; send() is its only
        // annotated entry point, and receive() calls back into bridge.receive.
        webView.enableJavaScript(this, "bridge");
        webView.getSettings().setMixedContentMode(0);
        String userAgent = webView.getSettings().getUserAgentString();
        // Inserts "Mobile" before "Safari" only when the agent lacks it, so "... Safari/x" becomes
        // "... Mobile Safari/x" and pages serve their mobile layout.
        if (!userAgent.contains("Mobile")) {
            userAgent = userAgent.replace("Safari", "Mobile Safari");
            webView.getSettings().setUserAgentString(userAgent);
        }
        if (enableOpenWebPageWithIframe) {
            // The template is loaded at once so it can report load success; URL opens stay
            // deferred until it does.
            webView.loadUrl(routerListener.getLiveRoom().getPartnerConfig().toolboxOpenUrlTemplateWebpage);
        }
        allowOperateCb.setVisibility(routerListener.getLiveRoom().getPartnerConfig().enableStudentOperateWebpage ? View.VISIBLE : View.GONE);
        // The listener returns canTouch(), so a true result consumes the touch and blocks any
        // interaction with the page.
        webView.setOnTouchListener((v, event) -> canTouch());
        webView.setWebViewClient(new BJWebViewImpl.BJWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                try {
                    // Schemes other than http(s) go to the system as a browsable ACTION_VIEW
                    // intent; clearing the component and selector leaves the intent resolved only
                    // from its data.
                    if (!request.getUrl().toString().startsWith("http")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        context.startActivity(intent);
                        return true;
                    }
                    // http(s) links load in this same view, and every path returns true, so all
                    // navigation stays in this client even when loading throws.
                    BrowserWindow.this.webView.loadUrl(request.getUrl().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "shouldOverrideUrlLoading: " + e.getLocalizedMessage());
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                try {
                    // In template mode the address bar keeps the URL that openUrl set, not the
                    // template page's own address.
                    if (!enableOpenWebPageWithIframe) {
                        etUrl.setText(s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "onPageFinished : " + e.getLocalizedMessage());
                }
            }
        });

        // The current page state is read here, so a window opened after publishing still shows the
        // open page.
        LPWebPageInfoModel webPageInfo = routerListener.getLiveRoom().getToolBoxVM().getWebPageInfo();
        // 老师或助教端
        if (hasTeacherOrAssistantAuth()) {
            flSearch.setVisibility(View.VISIBLE);
            if (webPageInfo != null) {
                btnPublish.setText(context.getString(webPageInfo.isOpenStatus() ?
                        R.string.bjy_base_browser_take_back :
                        R.string.bjy_base_browser_publish));
                // An already published page opens directly and the search bar and tips are hidden,
                // matching the state that the stream handler sets later.
                if (webPageInfo.isOpenStatus()) {
                    isPublished = true;
                    openUrl(webPageInfo.url);
                    btnPublish.setEnabled(true);

                    flSearch.setVisibility(View.GONE);
                    tvTips.setVisibility(View.GONE);
                }
            }
        } else {
            // Non-teacher users lose the footer and the sync, full-screen and close controls.
            this.rlFooterContainer.setVisibility(View.GONE);
            showSync(false);
            showFull(false);
            showClose(false);

            // 学生端，网页已发布时直接打开指定url
            if (webPageInfo != null && webPageInfo.isOpenStatus()) {
                openUrl(webPageInfo.url);
            }
        }

        title(context.getString(R.string.bjy_base_browser_title));
        // The loading text shows only in template mode when the page is published or the user is
        // not a teacher; a teacher with nothing published always sees the not-open tip.
        $.id(R.id.window_publish_browser_tips)
                .text(isPublished || !hasTeacherOrAssistantAuth() ?
                        enableOpenWebPageWithIframe ?
                                R.string.string_gc_user_loading :
                                R.string.bjy_base_browser_not_open_tips :
                        R.string.bjy_base_browser_not_open_tips);
    }


    /**
     * Returns true (block touch) only for a Student whose page info has allowOperate not equal to
     * 1; with no page info, touch is allowed.
     */
    private boolean canTouch() {
        LPWebPageInfoModel webPageInfo = routerListener.getLiveRoom().getToolBoxVM().getWebPageInfo();
        if (webPageInfo != null) {
            // 返回 true 时拦截触摸：学生且未被允许操作
            return webPageInfo.allowOperate != 1 && routerListener.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student;
        }
        return false;
    }

    private void subscribe(Context context) {
        disposables = new CompositeDisposable();
        // Clicks within 500 ms of the first are dropped; actionType 1 marks the request as a
        // change to operate permission rather than an open or close.
        disposables.add(RxUtils.clicks(allowOperateCb).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    LPWebPageInfoModel webPageInfo = routerListener.getLiveRoom().getToolBoxVM().getWebPageInfo();
                    if (webPageInfo == null) {
                        return;
                    }
                    webPageInfo.allowOperate = allowOperateCb.isChecked() ? 1 : 0;
                    webPageInfo.actionType = 1;
                    routerListener.getLiveRoom().getToolBoxVM().requestOpenWebPage(webPageInfo);
                }));
        disposables.add(routerListener.getLiveRoom().getToolBoxVM()
                .getObservableOfWebPageInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(webPageInfo -> {
                    // actionType 0 is an open or close; any other value is treated as a permission
                    // change, which only updates the checkbox and reinstalls the touch listener.
                    if (webPageInfo.actionType == 0) {
                        if (hasTeacherOrAssistantAuth()) { // 老师和助教端
                            btnPublish.setText(context.getString(
                                    webPageInfo.isOpenStatus() ?
                                            R.string.bjy_base_browser_take_back :
                                            R.string.bjy_base_browser_publish));
                            btnPublish.setEnabled(true);
                            if (webPageInfo.isOpenStatus()) {
                                isPublished = true;
                                openUrl(webPageInfo.url);

                                flSearch.setVisibility(View.GONE);
                                tvTips.setVisibility(View.GONE);
                            } else {
                                // Stops any load in progress before the search bar returns, so a
                                // page that was taken back does not keep loading.
                                webView.stopLoading();
                                isPublished = false;
                                flSearch.setVisibility(View.VISIBLE);
                                tvTips.setVisibility(View.VISIBLE);
                                closeWebPage();
                            }
                        }
                    } else {
                        allowOperateCb.setChecked(webPageInfo.allowOperate == 1);
                        webView.setOnTouchListener((v, event) -> canTouch());
                    }
                }));
        //网页模版化开启才订阅
        if (enableOpenWebPageWithIframe) {
            // Merges live broadcasts with cached replays, so a client that joins late still gets
            // the last page-info value.
            disposables.add(routerListener.getLiveRoom().getObservableOfBroadcast()
                    .mergeWith(routerListener.getLiveRoom().getObservableOfBroadcastCache())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(lpkvModel -> {
                        if (BJY_EXPLORER_PAGE_INFO.equals(lpkvModel.key)) {
                            // The value may arrive as a JSON string; it is parsed into an object
                            // first, and values without "currentPage" are dropped.
                            if (lpkvModel.value instanceof JsonPrimitive) {
                                lpkvModel.value = LPJsonUtils.parseString(((JsonPrimitive) lpkvModel.value).getAsString(), Object.class);
                            }
                            if (lpkvModel.value == null || !LPJsonUtils.toJsonObject(lpkvModel.value).has("currentPage")) {
                                return;
                            }
                            receive(lpkvModel);
                        }
                    }));
        }
    }

    /**
     * Overwrites the page-info broadcast with an empty object; that object has no "currentPage",
     * so the subscriber above ignores it.
     */
    public void clearBroadcastCache() {
        routerListener.getLiveRoom().sendBroadcast(BJY_EXPLORER_PAGE_INFO, new Object(), true);
    }

    /**
     * Move and scale are reported only for teachers or assistants, and only while the window is
     * not maximized to full screen.
     */
    private void initListener(Context context) {
        if (hasTeacherOrAssistantAuth()) {
            setOnWindowRepositionListener(new BaseWindow.OnWindowRepositionListener() {
                @Override
                public void onWindowMove(int centerX, int centerY) {
                    if (!isMaxInFull && hasTeacherOrAssistantAuth()) {
                        BrowserChangeListener listener = getBrowserChangeListener();
                        if (listener != null) {
                            listener.onRepositionWebpage(new Tuple("move",
                                    BrowserWindow.this.getId(),
                                    centerX, centerY));
                        }
                    }
                }

                @Override
                public void OnWindowScale(int width, int height) {
                    if (!isMaxInFull && hasTeacherOrAssistantAuth()) {
                        BrowserChangeListener listener = getBrowserChangeListener();
                        if (listener != null) {
                            listener.onRepositionWebpage(new Tuple("scale",
                                    BrowserWindow.this.getId(), width, height));
                        }
                    }
                }
            });
        }
        // Only a teacher or assistant with a listener triggers anything: a published page calls
        // onCloseBrowser, an unpublished one calls onOpenBrowser(false).
        ivClose.setOnClickListener(v -> {
            BrowserChangeListener listener = getBrowserChangeListener();
            if (hasTeacherOrAssistantAuth() && listener != null) {
                if (isPublished) {
                    listener.onCloseBrowser();
                } else {
                    listener.onOpenBrowser(false);
                }
            }
        });
        ivRefresh.setOnClickListener(view -> openUrl(etUrl.getText().toString().trim()));

        etUrl.addTextChangedListener(new SimpleTextWatcher());

        // Only the IME "Go" action opens the URL and enables refresh and publish; any other action
        // is left to the default handling.
        etUrl.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                openUrl(view.getText().toString().trim());
                KeyboardUtils.hideSoftInput(etUrl);
                ivRefresh.setEnabled(true);
                btnPublish.setEnabled(true);
                return true;
            }
            return false;
        });

        btnPublish.setOnClickListener(view -> {
            // Reuses the room's page info when there is one; otherwise a new model gets the
            // current user's number as its id.
            LPWebPageInfoModel pageInfoModel = routerListener.getLiveRoom().getToolBoxVM().getWebPageInfo();
            LPWebPageInfoModel webPageInfoModel = pageInfoModel != null ? pageInfoModel : new LPWebPageInfoModel();
            webPageInfoModel.allowOperate = allowOperateCb.isChecked() ? 1 : 0;
            if (TextUtils.isEmpty(webPageInfoModel.id)) {
                webPageInfoModel.id = routerListener.getLiveRoom().getCurrentUser().getNumber();
            }
            if (isPublished) {
                webPageInfoModel.status = 0;
                isPublished = false;
                isAdd = false;
            } else {
                webPageInfoModel.status = 1;
                String url = etUrl.getText().toString().trim();
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    webPageInfoModel.url = "https://" + url;
                } else {
                    webPageInfoModel.url = url;
                }
                isPublished = true;
                isAdd = true;
            }
            // actionType 0 marks this as an open or close, which the stream handler uses to update
            // the button and visibility.
            webPageInfoModel.actionType = 0;
            routerListener.getLiveRoom().getToolBoxVM().requestOpenWebPage(webPageInfoModel);
            BrowserChangeListener listener = getBrowserChangeListener();
            if (listener != null) {
                listener.onOpenWebpage(this);
            }
            LPLogger.d(TAG, "requestOpen : " + webPageInfoModel.url);
        });
    }

    private void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }
        if (enableOpenWebPageWithIframe) {
            // Before the template loads, the URL is only remembered; the load-success handler
            // calls this method again with it.
            if (!templateLoadSuccess) {
                this.url = url;
                return;
            }
            etUrl.setText(url);
            IUserModel userModel = routerListener.getLiveRoom().getCurrentUser();
            StringBuilder stringBuilder = new StringBuilder(url);
            // User query parameters follow "&" when the URL already has a query and "?" otherwise.
            if (url.contains("?")) {
                stringBuilder.append("&");
            } else {
                stringBuilder.append("?");
            }
            stringBuilder.append("userNumber=")
                    .append(userModel.getNumber())
                    .append("&userName=")
                    .append(CommonUtils.encodeUTF8(userModel.getName()))
                    .append("&classId=")
                    .append(routerListener.getLiveRoom().getRoomInfo().roomId)
                    .append("&userType=")
                    .append(userModel.getType().getType());
            // The whole URL is encoded again, including the user name that was already encoded
            // once, and goes to the template as a web_page_info message instead of loading
            // directly.
            url = CommonUtils.encodeUTF8(stringBuilder.toString());
            JsonObject json = new JsonObject();
            json.addProperty("url", url);
            LPKVModel model = new LPKVModel();
            model.key = WEB_PAGE_INFO;
            model.value = json;
            receive(model);
        } else {
            webView.loadUrl(url);
        }
        // The view may start hidden, so the first open makes it visible.
        if (webView.getVisibility() == View.GONE) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns early once onDestroy has cleared the view; before the template loads, the message is
     * cached under its key instead of sent.
     */
    private void receive(LPKVModel model) {
        if (webView == null) {
            return;
        }
        if (!templateLoadSuccess) {
            caches.put(model.key, model);
            return;
        }
        // Posting runs the JavaScript call on the view's thread, and the null check inside covers
        // a window destroyed between post and run.
        webView.post(() -> {
            if (webView != null) {
                LPAnimPPTBaseModel animPPTBaseModel = new LPAnimPPTBaseModel();
                animPPTBaseModel.name = "rs_receive";
                animPPTBaseModel.data = LPJsonUtils.toJsonObject(model);
                // Wraps the message as name "rs_receive" with the model as data and passes it to
                // the page's bridge.receive function.
                webView.loadUrl("javascript:bridge.receive(" + LPJsonUtils.toString(animPPTBaseModel) + ")");
            }
        });
    }

    /**
     * Called by page JavaScript on a thread other than the main one, so the work is posted to the
     * view before it touches UI or room state.
     */
    @JavascriptInterface
    public void send(String json) {
        if (webView == null) {
            return;
        }
        webView.post(() -> {
            if (webView != null) {
                sendInMainThread(json);
            }
        });
    }

    private void sendInMainThread(String json) {
        // Expects an object with "name" and a "data" object that maps to an LPKVModel; messages
        // without "name" are ignored.
        JsonObject object = LPJsonUtils.toJsonObject(json);
        if (object.has("name")) {
            String name = object.get("name").getAsString();
            LPKVModel model = LPJsonUtils.parseJsonObject(object.get("data").getAsJsonObject(), LPKVModel.class);
            switch (name) {
                case TEMPLATE_LOAD_SUCCESS:
                    // The flag is set before the flush, so each cached message is sent right away
                    // and none is re-cached; the pending URL is then opened through the template.
                    templateLoadSuccess = true;
                    for (LPKVModel cache : caches.values()) {
                        receive(cache);
                    }
                    caches.clear();
                    if (!TextUtils.isEmpty(url)) {
                        openUrl(url);
                        url = "";
                    }
                    break;
                case BROADCAST_CACHE_REQ:
                    // Asks the room for the cached page-info broadcast; the reply arrives through
                    // the broadcast-cache stream subscribed above.
                    if (enableOpenWebPageWithIframe && model != null && !TextUtils.isEmpty(model.key)) {
                        routerListener.getLiveRoom().requestBroadcastCache(BJY_EXPLORER_PAGE_INFO);
                    }
                    break;
                case BROADCAST_SEND:
                    // Only a teacher or assistant rebroadcasts page state reported by the
                    // template, so student pages cannot drive other clients.
                    if (enableOpenWebPageWithIframe && model != null && !TextUtils.isEmpty(model.key) && hasTeacherOrAssistantAuth()) {
                        routerListener.getLiveRoom().sendBroadcast(BJY_EXPLORER_PAGE_INFO, model.value, true);
                    }
                    break;
            }
        }
    }


    @Override
    public void scaleTo(int width, int height) {
        super.scaleTo(width, height);
    }

    /**
     * Falls back to the current user's number, the same fallback the publish button uses for the
     * id, so reposition tuples and the published page share one id.
     */
    @Override
    public String getId() {
        LPWebPageInfoModel webPageInfo = routerListener.getLiveRoom().getToolBoxVM().getWebPageInfo();
        if (webPageInfo != null && !TextUtils.isEmpty(webPageInfo.id)) {
            return webPageInfo.id;
        }
        return routerListener.getLiveRoom().getCurrentUser().getNumber();
    }

    @Override
    protected void onCreateContentView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.window_publish_browser, rlContentContainer);
    }

    @Override
    protected void onCreateFooterView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bjy_base_broswer_fotter, rlFooterContainer);
    }

    @Override
    public void onDestroy() {
        if (disposables != null) {
            disposables.clear();
        }
        if (webView != null) {
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Returns null when the window listener does not implement BrowserChangeListener, and each
     * caller then skips its callback.
     */
    private BrowserChangeListener getBrowserChangeListener() {
        return windowChangeListener instanceof BrowserChangeListener ? (BrowserChangeListener) windowChangeListener : null;
    }

    public void setBrowserChangeListener(BrowserChangeListener windowChangeListener) {
        this.windowChangeListener = windowChangeListener;
    }

    protected void closeWebPage() {

    }

    public interface BrowserChangeListener extends WindowChangeListener {
        void onCloseBrowser();

        void onOpenBrowser(boolean canceled);

        void onOpenWebpage(BrowserWindow browserWindow);

        void onRepositionWebpage(Tuple data);

    }
}
