/*
 * Runs the login screen, where a user signs in with a phone number, a password and a four-digit
 * numeric captcha drawn by RxCaptcha, or through WeChat. The WeChat path gets an authorization
 * code through onNewIntent and trades it for credentials in weixinLogin, which then feed the same
 * checkPhoneAndPwd and login path with the captcha skipped. A successful login is kept in the
 * shared response field, which agree, dealData, requestData, goToChooseChild and saveInfo all
 * read, so they must only run after a login callback has filled it. agree routes the user by
 * identity and account type to identity selection, child selection or a main screen. A consent
 * dialog blocks first use until accepted, and a broadcast can close the screen.
 */
package com.eldelia.jiaxiaohulian.activity.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bokecc.livemodule.LiveSDKHelper;
import com.bokecc.sdk.mobile.push.DWPushEngine;
import com.zenvitia.base.util.TextUtils;
import com.huawei.agconnect.common.network.AccessNetworkManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.MainActivity;
import com.eldelia.jiaxiaohulian.activity.X5WebViewActivity;
import com.eldelia.jiaxiaohulian.activity.ZiMainActivity;
import com.eldelia.jiaxiaohulian.activity.auth.MdaoUtil.LoginCunChu;
import com.eldelia.jiaxiaohulian.activity.auth.MdaoUtil.TencentSdkUtil;
import com.eldelia.jiaxiaohulian.activity.auth.model.LoginNewModel1;
import com.eldelia.jiaxiaohulian.activity.auth.model.Mdialog;
import com.eldelia.jiaxiaohulian.activity.auth.model.WeiXinLoginModel;
import com.eldelia.jiaxiaohulian.activity.bluetooth.model.DBHelper;
import com.eldelia.jiaxiaohulian.activity.model.ChangeChildModel;
import com.eldelia.jiaxiaohulian.activity.personal.ChongZhiMaActivity;
import com.eldelia.jiaxiaohulian.constant.Constants;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.HttpConstants;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.ApplicationUtils;
import com.eldelia.jiaxiaohulian.util.Base64Utils;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.CommonUtils;
import com.eldelia.jiaxiaohulian.util.RxCaptcha;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.zxing.ui.ScanActivity;

import org.apache.commons.lang.StringUtils;

/**登陆页面*/
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText etUserName;
    private EditText etUserPw;
    private TextView tv_login_forget_password;
    private TextView login_youke_tv;
    private LinearLayout weixin_ll;
    private Button bt_login;
    private String code;//验证码
    private String userName;
    /**
     * Set to true just before the WeChat authorization request is sent; checkPhoneAndPwd reads it
     * to skip the captcha once and then resets it.
     */
    private boolean isWechatLogin;
    private IWXAPI api;
    private Dialog pwWechatQr;
    /**
     * Holds the last login result; it stays null until the first successful login callback, and
     * every routing method after login reads it.
     */
    private LoginNewModel1 response;
    /**
     * Plain password from the last attempt; agree Base64-encodes it into preferences.
     */
    private String passWord;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_auth_login);
        // Registers this activity with App.getInstance(); the consent dialog's exit button later
        // calls App.getInstance().exit().
        App.getInstance().addActivity(this);
        IntentFilter filter = new IntentFilter("com.zenvitia.jiaxiaohulian.isfinish");
        // Only senders holding the named permission can reach mReceiver; onDestroy unregisters it,
        // so these two calls must stay paired.
        registerReceiver(mReceiver, filter, "com.eldelia.jiaxiaohulian.permission", null);

    }

    @Override
    public void initBindWidget() {
        // et_code, iv_code and tv_kefu are declared further down the class, but they are bound
        // here with the rest of the views.
        et_code = (EditText) findViewById(R.id.et_code);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        etUserName = (EditText) findViewById(R.id.et_user_name);
        etUserPw = (EditText) findViewById(R.id.et_user_pw);
        tv_kefu = (TextView) findViewById(R.id.tv_kefu);
        bt_login = (Button) findViewById(R.id.bt_login);
        tv_login_forget_password = (TextView) findViewById(R.id.tv_login_forget_password);
        login_youke_tv = (TextView) findViewById(R.id.login_youke_tv);
        weixin_ll = (LinearLayout) findViewById(R.id.weixin_ll);
        weixin_ll.setOnClickListener(this);
    }

    @Override
    public void initSetListener() {
        bt_login.setOnClickListener(this);
        tv_login_forget_password.setOnClickListener(this);
        tv_kefu.setOnClickListener(this);
        login_youke_tv.setOnClickListener(this);
        iv_code.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent carrying a "code" extra is treated as a WeChat authorization code and
        // exchanged; any other intent is ignored.
        if (intent.hasExtra("code")) {
            String code = intent.getStringExtra("code");
            weixinLogin(code);
        }

    }

    @Override
    public void initSetData() {
        getIsShowAiKeFu();
        // Draws the first captcha; onClick redraws it with the same settings when the image is
        // tapped, so both calls must change together.
        RxCaptcha.build().backColor(0xffffff).codeLength(4).fontSize(60).lineNumber(2).size(200,70).type(RxCaptcha.TYPE.NUMBER).into(iv_code);

        try {
            // "phone" holds the Base64 form of the user name, which matches the LoginCunChu id
            // that login saves, so a returning user finds their record.
            String userid = SharepreferenceUtils.getString(getApplicationContext(), "phone", "");
            if (StringUtils.isNotBlank(userid)) {
                //获取用户缓存信息
                LoginCunChu msg2 = DBHelper.getInstance(this).findById(LoginCunChu.class, userid);
                // The consent dialog appears when the stored record has a blank id or no phone is
                // stored at all; an exception during lookup is only printed and no dialog appears.
                if (!StringUtils.isNotBlank(msg2.getId())) {
                    showDialog();
                }
            } else
            {
                showDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void getIsShowAiKeFu() {
        // The customer-service entry is only made visible here; otherwise it keeps its layout
        // visibility.
        if (Constants.isShowAi){
            tv_kefu.setVisibility(View.VISIBLE);
        }
    }

    private void checkPhoneAndPwd(final String userName, final String pwd) {

        // The fields are set before validation so that agree can later save exactly what was
        // submitted.
        this.userName = userName;
        this.passWord = pwd;
        code = et_code.getText().toString().trim();
        // Each failed check hides the progress indicator that onClick showed and stops before any
        // request is sent.
        if (userName.length() == 0) {
            hideProgress();
            showToast("请输入手机号");
            return;
        }

        if (TextUtils.isNull(userName) || TextUtils.isNull(pwd)) {
            hideProgress();
            showToast("请输入用户名或密码");
            return;
        }
        if (isWechatLogin) {
            // The WeChat path clears the flag so that the next manual login must pass the captcha
            // again.
            isWechatLogin = false;
        }else {
            if (StringUtils.isBlank(code)) {
                hideProgress();
                showToast("请输入验证码");
                return;
            }
            // Compares against the code of the current captcha image; for example, if the image
            // shows 4821 and the user types 4812, the request is not sent.
            if (!code.equals(RxCaptcha.build().getCode())) {
                hideProgress();
                showToast("验证码错误！");
                return;
            }
        }

        // Both credentials are Base64-encoded before the request and sent along with the device
        // IP.
        login(Base64Utils.encodeToString(userName), Base64Utils.encodeToString(pwd), CommonUtils.getIP());

    }

    /**
     * userName and passWord here are already Base64-encoded. Result "0" saves a consent record
     * keyed by the encoded name and then calls agree; codes "-1" to "-4" each show a message, and
     * any other code only hides progress.
     */
    private void login( final String userName, final String passWord,final String ip) {
        RequestCenter.login(userName, passWord,ip, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                response = (LoginNewModel1) responseObj;
                hideProgress();
                if (response.getResultCode().equals("0")) {
                    LoginCunChu msg1 = new LoginCunChu();
                        msg1.setId(userName);
                        // Marking the record as agreed lets initSetData skip the consent dialog on
                        // the next launch.
                        msg1.setAgree(true);
                    try {
                        DBHelper.getInstance(LoginActivity.this).save(msg1);
                    } catch (Exception e) {

                        // A failed save is only printed; routing continues through agree
                        // regardless.
                        e.printStackTrace();
                    }
                    agree();
                } else if (response.getResultCode().equals("-1")) {
                    showToast(R.string.error_password);
                } else if (response.getResultCode().equals("-2")) {
                    showToast("子账号已到期！");
                } else if (response.getResultCode().equals("-3")) {
                    showToast("您的登录过于频繁，请稍后重试！");
                } else if (response.getResultCode().equals("-4")) {
                    showToast(R.string.error_no_user);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });

    }

    private void dealData(LoginNewModel1 response1) {
        // Only the first user entry is inspected; type "0" goes on to the child lookup, and other
        // types do nothing here.
        LoginNewModel1.DataBean.UserInfoBean usera = response1.getData().getUserInfo().get(0);
        if (usera.getType().equals("0")) {
            requestData();

        }
    }

    /**
     * Writes userId and token to preferences and builds an AuthData whose identity is also the
     * userId. Identity "1" opens ZiMainActivity; anything else opens MainActivity and then
     * registers the user with push through TencentSdkUtil. When data is null, nothing is saved and
     * no screen opens.
     */
    private void saveInfo(LoginNewModel1 response1) {
        AuthData authData = new AuthData();
        LoginNewModel1.DataBean data = response1.getData();
        if (data != null) {
            SharepreferenceUtils.saveString(this, "userId", data.getUserInfo().get(0).getUserId());
            SharepreferenceUtils.saveString(this, "token", data.getToken());
            authData.setUserId(data.getUserInfo().get(0).getUserId());
            authData.setToken(data.getToken());
            authData.setRole(data.getUserInfo().get(0).getType());
            authData.setIdentity(data.getUserInfo().get(0).getUserId());
            authData.setName(data.getUserInfo().get(0).getName());
            new SharepreferenceUtils(this).saveAuthorization(authData);
            //判断是否为子账号登陆 1子，0父
            if (response1.getData().getShenfen().equals("1")) {
                Intent intent = new Intent(this, ZiMainActivity.class);
                startActivity(intent);
                finish();
            } else {
                hideProgress();
                startActivity(new Intent(this, MainActivity.class));
                finish();
                TencentSdkUtil.getXgdata(this, data.getUserInfo().get(0).getUserId(), data.getUserInfo().get(0).getType());
            }
        }
    }

    private void goIdentitySelection(LoginNewModel1 identity) {
        Intent intent = new Intent(this, IdentitySelectionActivity.class);
        // LoginNewModel1 goes in as an intent extra, so it must stay Serializable or Parcelable
        // for this putExtra overload to compile.
        intent.putExtra("identitySelection", identity);
        startActivity(intent);
        // RESULT_OK is set before finishing so a caller that started this screen for a result sees
        // the login as handled.
        setResult(RESULT_OK);
        finish();
    }

    private void goToChooseChild() {
        //跳转选择小孩页面
        Intent intent = new Intent(this, SelectionChildActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", response.getData().getUserInfo().get(0).getUserId());
        bundle.putString("name", response.getData().getUserInfo().get(0).getName());
        bundle.putString("type", response.getData().getUserInfo().get(0).getType());
        bundle.putString("token", response.getData().getToken());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                //登录
                showProgress();
                final String userName = etUserName.getText().toString().trim();
                final String userPw = etUserPw.getText().toString().trim();

                checkPhoneAndPwd(userName, userPw);
                break;
            case R.id.tv_login_forget_password:
                startActivity(new Intent(this, ChongZhiMaActivity.class));
                break;
            case R.id.tv_kefu:
                showMenuDialog();
                break;
            case R.id.iv_code:
                RxCaptcha.build().backColor(0xffffff).codeLength(4).fontSize(60).lineNumber(2).size(200,70).type(RxCaptcha.TYPE.NUMBER).into(iv_code);
                break;
            case R.id.login_youke_tv:
                // A saved guest school id opens the guest web page with that schoolId as a query
                // parameter and index "1"; without one, the scanner opens instead.
                String schoolid = SharepreferenceUtils.getString(this, "youkeSchoolId", "");
                if (StringUtils.isNotBlank(schoolid)) {

                    Intent intent = new Intent(this, X5WebViewActivity.class);
                    intent.putExtra("extra_url", HttpConstants.YOUKE + "?schoolId=" + schoolid);
                    intent.putExtra("index", "1");
                    startActivity(intent);
                } else
                {
                    Intent intent = new Intent(this, ScanActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.weixin_ll:
                // The WeChat API is created and called off the main thread; the flag is set before
                // sendReq so that the credentials returned later skip the captcha.
                new Thread(() -> {
                    api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
                    if (api.isWXAppInstalled()) {
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";//应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
                        req.state = "login";
                        isWechatLogin = true;
                        api.sendReq(req);
                    } else {
                        // A Toast shown from a plain worker thread needs a Looper on that thread,
                        // so one is prepared and run here.
                        Looper.prepare();
                        showToast("请先安装微信客户端");
                        Looper.loop();
                    }
                }).start();


                break;
        }

    }

    public void requestData() {
        // Looks up the children of the first user entry using its id and token.
        RequestCenter.changeChild(response.getData().getUserInfo().get(0).getUserId(), response.getData().getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                ChangeChildModel response2 = (ChangeChildModel) responseObj;
                if (response2.getResultCode().equals("0")) {
                    // With exactly one student, its ids, school, class and avatar are stored with
                    // type "0", and then saveInfo finishes the login. With zero or several
                    // students, the user goes to child selection instead.
                    if (response2.getData().getStulist().size() == 1) {
                        SharepreferenceUtils.saveString(getApplicationContext(), "personHuanXin", response.getData().getUserInfo().get(0).getPersonHuanxin());
                        SharepreferenceUtils.saveString(getApplicationContext(), "schoolHuanXin", response.getData().getUserInfo().get(0).getSchoolHuanxin());
                        SharepreferenceUtils.saveString(getApplicationContext(), "parentId", response2.getData().getStulist().get(0).getParentId());
                        SharepreferenceUtils.saveString(LoginActivity.this, "userId", response.getData().getUserInfo().get(0).getUserId());
                        SharepreferenceUtils.saveString(LoginActivity.this, "stuId", response2.getData().getStulist().get(0).getStuId());
                        SharepreferenceUtils.saveString(LoginActivity.this, "stuName", response2.getData().getStulist().get(0).getStuName());
                        SharepreferenceUtils.saveString(LoginActivity.this, "schoolId", response2.getData().getStulist().get(0).getSchoolId());
                        SharepreferenceUtils.saveString(LoginActivity.this, "schoolName", response2.getData().getStulist().get(0).getSchoolName());
                        SharepreferenceUtils.saveString(LoginActivity.this, "classId", response2.getData().getStulist().get(0).getClassId());
                        SharepreferenceUtils.saveString(LoginActivity.this, "isExchange", "1");
                        SharepreferenceUtils.saveString(LoginActivity.this, "type", "0");
                        SharepreferenceUtils.saveString(LoginActivity.this, "headurl", response2.getData().getStulist().get(0).getHeadUrl());
                        saveInfo(response);
                    } else {
                        goToChooseChild();
                    }
                } else if (response2.getResultCode().equals("-2")) {
                    // Result "-2" hands over to CommonExitUtils.ExitToken; a network failure is
                    // silently ignored.
                    CommonExitUtils.ExitToken(getApplicationContext());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });

    }

    private TextView tv_kefu;
    private TextView wechat_tv;
    private TextView ai_tv;
    private TextView cancle_tv;
    private LinearLayout vcinfowindows;
    /**
     * Dialog size is 70% of the display width and 75% of its height; for example, a 1080 by 1920
     * display gives 756 by 1440.
     */
    private int width;
    private int height;
    /**
     * Holds the dialog returned by builder.show so the cancel button can dismiss it.
     */
    private Dialog dialog;

    public void showMenuDialog() {
        final WindowManager m = (WindowManager) this.getSystemService(this.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        width = (int) (d.getWidth() * 0.7);
        height = (int) (d.getHeight() * 0.75);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        vcinfowindows = (LinearLayout) getLayoutInflater().inflate(R.layout.main_diaog, null);
        vcinfowindows.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        cancle_tv = vcinfowindows.findViewById(R.id.cancle_tv);
        wechat_tv = vcinfowindows.findViewById(R.id.wechat_tv);
        ai_tv = vcinfowindows.findViewById(R.id.ai_tv);

        builder.setView(vcinfowindows); //设置弹出框加载的布局

        // show builds and displays the dialog in one step; listeners are attached afterwards to
        // views that are already on screen.
        dialog = builder.show();
        ai_tv.setVisibility(View.VISIBLE);

        ai_tv.setOnClickListener(view -> {
            // Without stored authorization the real name stays empty; the username is the
            // Base64-decoded stored phone, or empty when none is stored.
            AuthData authorization = new SharepreferenceUtils(this).getAuthorization();
            String name = "";
            if (authorization == null) {
                name = "";
            }else {
                name = authorization.getName();
            }
            String schoolName = SharepreferenceUtils.getString(this, "schoolName", "");
            String phone = SharepreferenceUtils.getString(this, "phone", "");
            Intent intent = new Intent(this, X5WebViewActivity.class);
            intent.putExtra("extra_url", "https://aiservice.example:20701/index.html#/?userId="
                    + SharepreferenceUtils.getString(this, "userId", "")
                    + "&kType=YOUR_KTYPE&username="
                    + (!TextUtils.isNull(phone) ? Base64Utils.decodeToString(phone) : "")
                    + "&realname="
                    + name
                    + "&schoolname="
                    + schoolName
            );
            startActivity(intent);
        });
        cancle_tv.setOnClickListener(view -> dialog.dismiss());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initSetContentView; a receiver left registered would leak
        // this activity.
        unregisterReceiver(mReceiver);
    }


    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // On the finish broadcast, progress is hidden before closing so no indicator is left
            // attached to the finishing window.
            if ("com.zenvitia.jiaxiaohulian.isfinish".equals(action)) {
                hideProgress();
                finish();

            }
        }
    };
    private boolean isTongyi = false;
    private Mdialog mdialog;


    /**
     * The consent dialog cannot be closed by touching outside or by pressing back. Exit quits the
     * whole app through App. Accepting dismisses the dialog and, through AccessNetworkManager,
     * allows network access only from that point on.
     */
    private void showDialog() {

        mdialog = new Mdialog(this, this);

        mdialog.setCanceledOnTouchOutside(false);
        mdialog.setCancelable(false);
        mdialog.setOnExitListener(view1 -> {
            if (mdialog.isShowing()) {
                mdialog.dismiss();
            }
            App.getInstance().exit();
        });

        mdialog.setOnSureListener(view -> {
            if (mdialog != null && mdialog.isShowing()) {
                mdialog.dismiss();
                isTongyi = true;
                AccessNetworkManager.getInstance().setAccessNetwork(true);
            }
        });

        mdialog.show();
    }

    /**
     * Initializes the push engine and the live SDK on every call, registers Tencent push only once
     * through ApplicationUtils.runOnce, and then starts the X5 web core.
     */
    static void inittengxunx5(final Activity activity) {

        DWPushEngine.init(activity.getApplicationContext(), true, true);
        LiveSDKHelper.initSDK(activity.getApplication());

        ApplicationUtils.runOnce(activity, new Runnable() {
            @Override
            public void run() {
                // 注册腾讯信鸽推送

                XGPushManager.registerPush(activity.getApplicationContext(),
                        new XGIOperateCallback() {
                            @Override
                            public void onSuccess(Object data, int flag) {
                                //token在设备卸载重装的时候有可能会变
                                data.toString();
                                Log.e(getClass().getName(), "推送注册成功" + data.toString());
                            }

                            @Override
                            public void onFail(Object data, int errCode, String msg) {
                                // The failure log includes the callback data, the error code and
                                // the message in one line.
                                Log.e(getClass().getName(), "推送注册失败" + data.toString() + errCode + msg);
                            }
                        });
            }
        });

        initQbSdk(activity);
    }

    @Override
    public void onBackPressed() {
        // While the consent dialog is showing, back is swallowed, so the user must accept or exit.
        if (mdialog != null && mdialog.isShowing()) {
        } else {
            super.onBackPressed();
        }

    }

    private static void initQbSdk(Activity activity) {
        // 搜集本地tbs内核信息并上报服务器，服务器返回结果决定使用哪个内核。
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.d("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        // x5内核初始化接口

        QbSdk.initX5Environment(activity.getApplicationContext(), cb);

    }
    private ImageView iv_code;
    private EditText et_code;
    /**
     * Saves the Base64 phone, the Base64 password and the identity number, then routes the user.
     * Identity "0" with one user entry goes by type: "0" leads to the child lookup, "1" stores IM
     * and token data and goes to saveInfo, and any other type does nothing. Several entries lead
     * to identity selection. Any other identity stores zuserid and goes to the child lookup.
     */
    public void agree() {
        SharepreferenceUtils.saveString(getApplicationContext(), "phone", Base64Utils.encodeToString(userName));
        SharepreferenceUtils.saveString(getApplicationContext(), "pwd", Base64Utils.encodeToString((passWord)));
        SharepreferenceUtils.saveString(getApplicationContext(), "shenfenNum", response.getData().getShenfen());

        if (response.getData().getShenfen().equals("0")) {
            // For example, identity "0" with two user entries opens IdentitySelectionActivity with
            // the whole response.
            if (response.getData().getUserInfo().size() == 1) {
                if (response.getData().getUserInfo().get(0).getType().equals("0")) {
                    dealData(response);
                } else if (response.getData().getUserInfo().get(0).getType().equals("1")) {
                    SharepreferenceUtils.saveString(getApplicationContext(), "personHuanXin", response.getData().getUserInfo().get(0).getPersonHuanxin());
                    SharepreferenceUtils.saveString(getApplicationContext(), "schoolHuanXin", response.getData().getUserInfo().get(0).getSchoolHuanxin());
                    SharepreferenceUtils.saveString(getApplicationContext(), "token", response.getData().getToken());
                    SharepreferenceUtils.saveString(getApplicationContext(), "isExchange", "1");
                    SharepreferenceUtils.saveString(getApplicationContext(), "type", "1");
                    saveInfo(response);
                }
            } else {
                goIdentitySelection(response);
            }
        } else {
            SharepreferenceUtils.saveString(this, "zuserid", response.getData().getZuserid());
            dealData(response);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 1 and result code 2 closes the consent dialog; this assumes
        // mdialog was created by showDialog.
        if (requestCode == 1 && resultCode == 2) {
            if (mdialog.isShowing()) {
                mdialog.dismiss();
            }
        }
    }
    private void weixinLogin(String code) {
        // Result "0" returns a user name and password, which go through checkPhoneAndPwd with the
        // captcha skipped because isWechatLogin is still true. Result "-98" opens BindActivity.
        // The other known codes show messages, and a failure is only logged.
        RequestCenter.WxOpenIdLogin(code, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                WeiXinLoginModel response = (WeiXinLoginModel) responseObj;
                if (response.getResultCode().equals("0")) {
                    checkPhoneAndPwd(response.getData().getUserName(),response.getData().getPassWord());

                } else if (response.getResultCode().equals("-100")) {
                    showToast("微信授权失败");
                } else if (response.getResultCode().equals("-98")) {
                    Intent intent = new Intent(LoginActivity.this, BindActivity.class);
                    startActivity(intent);
                } else if (response.getResultCode().equals("1")) {
                    showToast("用户信息异常");
                } else if (response.getResultCode().equals("-3")) {
                    showToast("接口异常，请联系客服人员");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                Log.i(TAG, "onFailure: "+reasonObj);
            }
        });
    }



}
