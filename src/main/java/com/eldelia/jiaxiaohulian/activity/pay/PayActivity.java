/*
 * Starts a payment or a WeChat authorization as soon as it is created, choosing the path from the
 * type extra. "zfb" fetches an order string from the server and hands it to an AlipayTask, "wx"
 * fetches prepay fields and sends a WeChat PayReq, and "wxlogin" sends a WeChat auth request.
 * Results come back by two routes: the Alipay task calls onPayResult, while WeChat outcomes arrive
 * as a broadcast caught by the inner receiver, registered in onCreate and unregistered in
 * onDestroy. Success and the pending and cancel Alipay outcomes send a paid broadcast before
 * finishing; failures just finish.
 */
package com.eldelia.jiaxiaohulian.activity.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.base.AuthAwareActivity;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.payment.AlipayTask;
import com.eldelia.jiaxiaohulian.payment.PayResult;
import com.eldelia.jiaxiaohulian.payment.ZhiFuBao;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.wxapi.WeiXin;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;

public class PayActivity extends AuthAwareActivity implements AlipayTask.AlipayCallback {
    private final String mPageName = "支付界面";
    private Activity activity;
    private WeixinResultReceiver mReceiver;
    private String bid;
    private String schoolid;
    private String userid;
    private String stuid;
    private String type;

    /**
     * Packs the arguments as string extras under the same keys getExtraValues reads back, so the
     * key strings must stay in step between the two methods.
     */
    public static Intent createIntent(Activity activity, String type,String bid, String schoolid, String userid, String stuid){
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("bid", bid);
        intent.putExtra("schoolid", schoolid);
        intent.putExtra("userid", userid);
        intent.putExtra("stuid", stuid);
        intent.putExtra("type",type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.activity_pay);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)                   //状态栏字体是深色
                .navigationBarDarkIcon(true)           //导航栏图标是深色
                .statusBarColor(R.color.white)     //状态栏颜色
                .titleBarMarginTop(R.id.rl_title)
                .init();
        ButterKnife.bind(this);
        // Extras must be read before pay() runs, since pay() branches on type and passes the ids
        // to the requests.
        getExtraValues();

        mReceiver = new WeixinResultReceiver();
        IntentFilter intentFilter = new IntentFilter("com.zenvitia.jiaxiaohulian.WEIXIN");
        // The receiver is in place before any request is sent; the permission argument limits
        // delivery to senders holding that permission.
        registerReceiver(mReceiver, intentFilter, "com.eldelia.jiaxiaohulian.permission", null);
        pay();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void getExtraValues(){
            Bundle data = getIntent().getExtras();
            // Without extras every field stays null, and pay() then matches no type and starts
            // nothing, leaving the screen open.
            if (data == null) {
                return;
            }
            bid = data.getString("bid");
            schoolid = data.getString("schoolid");
            userid = data.getString("userid");
            stuid = data.getString("stuid");
            type = data.getString("type");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate; leaving it out would leak the receiver past the
        // activity's life.
        unregisterReceiver(mReceiver);
    }
    public void pay(){
        // The literal-first equals keeps a null type from throwing; an unrecognized type starts
        // nothing.
        if ("zfb".equals(type)){
            RequestCenter.zhifubao(getAuthData().getToken(), bid, schoolid, userid, stuid, new DisposeDataListener() {
                @Override
                public void onSuccess(Object obj) {
                    // The asynchronous callback assumes the response object is a ZhiFuBao whose
                    // data holds the complete order string for the SDK.
                    ZhiFuBao zhiFuBlin= (ZhiFuBao) obj;
                    String orderInfo = zhiFuBlin.getData();
                    alipay(orderInfo);
                }

                @Override
                public void onFailure(Object reasonObj) {
                    // A failed request closes the screen after a toast without sending the paid
                    // broadcast.
                    showToast("获取订单失败！");
                    finish();
                }
            });
        }else if ("wx".equals(type)){
            RequestCenter.weixin(getAuthData().getToken(), bid, schoolid, userid, stuid, new DisposeDataListener() {
                @Override
                public void onSuccess(Object obj) {
                    WeiXin weiXin = (WeiXin) obj;
                    weixinPay(weiXin);
                }

                @Override
                public void onFailure(Object reasonObj) {
                    showToast("获取订单失败！");
                    finish();
                }
            });
        }else if ("wxlogin".equals(type)){
            // No callback is attached here; the outcome arrives through the WeChat result
            // broadcast, whose wxlogin extra routes it to getAccessToken.
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "YOUR_WECHAT_APP_ID";
            api.sendReq(req);
            }
        }
    /**
     * 微信支付
     */
    private void weixinPay(WeiXin wx){
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(this, null);
        // 微信客户端支持支付的最低 API 版本
        boolean isPaySupported = mWxApi.getWXAppSupportAPI() >= 570425345;
        // When the reported level is below the minimum, no request is sent and only a toast shows,
        // leaving the screen open.
        if (isPaySupported) {
            PayReq req = new PayReq();
            // Every prepay field is copied from the server response; only packageValue is a fixed
            // literal.
            req.appId = wx.getData().getAppId();
            req.partnerId = wx.getData().getMch_id();
            req.prepayId = wx.getData().getPrepay_id();
            req.packageValue = "Sign=WXPay";
            req.nonceStr = wx.getData().getNonce_str();
            req.timeStamp = wx.getData().getTimeStamp();
            req.sign = wx.getData().getSign();
            mWxApi.sendReq(req);
        }else {
            showToast("请安装微信或查看微信是否支持微信支付！！！");
        }
    }

    /**
     * 支付宝支付
     */
    private void alipay(String orderInfo){
        // The task reports back through onPayResult because this activity is set as its callback.
        AlipayTask alipayTask = new AlipayTask(this, orderInfo);
        alipayTask.setAlipayCallback(this);
        alipayTask.execute();
    }


    @Override
    public void onPayResult(String resultStr) {
        // For example, status "9000" shows the success toast and sends the paid broadcast, "8000"
        // and "6001" also go through successFinish, and any other status, null included, only
        // finishes.
        PayResult result = new PayResult(resultStr);
        String resultStatus = result.getResultStatus();
        Log.d("支付宝支付状态-------->",resultStatus);
        if (TextUtils.equals(resultStatus, "9000")) {
            showToast("支付成功");
            successFinish();
        } else {
            if (TextUtils.equals(resultStatus, "8000")) {
                showToast("支付结果确认中");
                successFinish();
            } else if (TextUtils.equals(resultStatus, "6001")) {
                //用户中途取消
                showToast("支付取消");
                successFinish();
            } else {
                //其它状态显示支付失败，并结束当前界面
                showToast("支付失败");
                finish();
            }
        }
    }

    private void successFinish() {
        // Sent before finishing and without a permission, so any receiver registered for this
        // action gets it.
        sendBroadcast(new Intent("com.zenvitia.jiaxiaohulian.PAIED"));
        finish();
    }

    private class WeixinResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("com.zenvitia.jiaxiaohulian.WEIXIN".equals(intent.getAction())) {
                // Defaults to -1 when the code extra is absent, which lands in the failure branch.
                int resultCode = intent.getIntExtra("code", -1);

                // A non-blank wxlogin extra marks an authorization result and takes priority, so
                // the result code is not inspected for it.
                if (StringUtils.isNotBlank(intent.getStringExtra("wxlogin"))){
                    getAccessToken();
                } else {
                    // 0 counts as success and -2 as cancel; any other value, e.g. the -1 default,
                    // reports failure with the action appended.
                    if (resultCode == 0) {
                        showToast("支付成功");
                        successFinish();
                    } else if (resultCode == -2) {
                        showToast("取消支付");
                        finish();
                    } else {
                        showToast("支付失败" + intent.getAction());
                        finish();
                    }
                }
            }
        }
    }

    /**
     * 用授权 code 请求微信 access_token
     */
    public void getAccessToken() {
        String wxapi_key = "YOUR_WECHAT_APP_ID";
        String wxapi_identity = "YOUR_WECHAT_APP_SECRET";
        // The auth code is read from shared preferences under "code", defaulting to empty, so it
        // has to be stored there before the broadcast triggers this call.
        String code = SharepreferenceUtils.getString(this, "code", "");

        RequestCenter.wxlogin(wxapi_key, wxapi_identity, code, "authorization_code", new DisposeDataListener() {
            @Override
            public void onSuccess(Object obj) throws UnsupportedEncodingException {
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

}
