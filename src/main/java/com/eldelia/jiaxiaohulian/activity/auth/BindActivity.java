/*
 * Binds a WeChat login to an existing account in steps. Tapping bind sends a WeChat authorization
 * request from a background thread. When the activity is reopened through onNewIntent with a
 * "code" extra, it logs in with the typed credentials and, on success, asks the server to tie that
 * code to the account. Before agree() stores the session and routes on, the user must have
 * accepted the service agreement, recorded locally under the Base64 user name. The fields
 * userName, passWord, code and response carry state between these asynchronous steps, so later
 * steps rely on login() having filled response first.
 */
package com.eldelia.jiaxiaohulian.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenvitia.base.util.TextUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.MainActivity;
import com.eldelia.jiaxiaohulian.activity.ZiMainActivity;
import com.eldelia.jiaxiaohulian.activity.auth.MdaoUtil.LoginCunChu;
import com.eldelia.jiaxiaohulian.activity.auth.MdaoUtil.TencentSdkUtil;
import com.eldelia.jiaxiaohulian.activity.auth.model.LoginNewModel1;
import com.eldelia.jiaxiaohulian.activity.auth.model.Mdialog;
import com.eldelia.jiaxiaohulian.activity.bluetooth.model.DBHelper;
import com.eldelia.jiaxiaohulian.activity.model.ChangeChildModel;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.model.ChangeMessageModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.Base64Utils;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.CommonUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import org.apache.commons.lang.StringUtils;

//微信绑定家校互联账号界面

public class BindActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_user_name;//用户名
    private EditText et_user_pw;//密码
    private Button bind_btn;//绑定按钮
    private IWXAPI api;//微信api
    private String userName;//用户名
    private ImageView iv_back_bind;//返回
    /**
     * Filled from the intent extra in onNewIntent before login starts, and handed to weixinbind
     * once login succeeds.
     */
    private String code;//code用于微信登录接口
    /**
     * Login result kept for the later steps; agree, saveInfo, goToChooseChild and requestData all
     * read it, mostly its first userInfo entry, so they must run only after login's onSuccess has
     * stored it.
     */
    private LoginNewModel1 response;
    private String passWord;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_bind);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title).init();
    }

    @Override
    public void initBindWidget() {
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_user_pw = (EditText) findViewById(R.id.et_user_pw);
        bind_btn = (Button) findViewById(R.id.bind_btn);
        iv_back_bind = (ImageView) findViewById(R.id.iv_back_bind);
    }

    @Override
    public void initSetListener() {
        bind_btn.setOnClickListener(this);
        iv_back_bind.setOnClickListener(this);
    }

    @Override
    public void initSetData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The text fields are read again here rather than reused from the tap, so whatever they
        // hold when the code arrives is what gets sent.
        code = intent.getStringExtra("code");
        // A blank or missing code means no usable authorization came back, so no login is
        // attempted.
        if (StringUtils.isNotBlank(code)) {
            checkPhoneAndPwd(et_user_name.getText().toString().trim(),
                    et_user_pw.getText().toString().trim());
        } else {
            showToast("微信绑定失败！");
        }
    }

    @Override
    public void onClick(View view) {
        if (view == bind_btn) {
            // Checked before contacting WeChat so the authorization request is only sent when both
            // fields have text.
            if (TextUtils.isNull(et_user_name.getText().toString().trim()) || TextUtils.isNull(et_user_pw.getText().toString().trim())) {
                hideProgress();
                showToast("请输入用户名或密码");
                return;
            }
            // The WeChat SDK calls run off the UI thread; the request carries state "Bind", which
            // the WeChat auth protocol returns with its reply.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 通过WXAPIFactory工厂，获取IWXAPI的实例 唯一标识id(微信参数)
                    api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
                    if (api.isWXAppInstalled()) {
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";//授权的内容
                        req.state = "Bind";//标识
                        api.sendReq(req);
                    } else {
                        showToast("请先安装微信客户端");
                    }
                }
            }).start();//开启线程

        }
        // A separate if rather than else-if; only one of the two views can match a given click.
        if (view == iv_back_bind) {
            finish();
        }
    }

    //判断登录界面的用户名与密码是否为空
    private void checkPhoneAndPwd(String userName, String passWord) {
        // Kept in fields because agree and onActivityResult need the plain values later, to save
        // them and to build the agreement record id.
        this.userName = userName;
        this.passWord = passWord;
        // An empty user name gets a phone-specific message; the next check then covers an empty
        // password.
        if (userName.length() == 0) {
            hideProgress();
            showToast("请输入手机号");
            return;
            //判断用户名或密码是否为空。
        }
        if (TextUtils.isNull(userName) || TextUtils.isNull(passWord)) {
            hideProgress();
            showToast("请输入用户名或密码");
            return;
        }
        //将手机号和密码进行编码，连同ip地址传递给后台
        String phone = Base64Utils.encodeToString(userName);
        String password = Base64Utils.encodeToString(passWord);
        String ip = CommonUtils.getIP();
        login(phone, password, ip);
    }

    /**
     * 登录后绑定微信与账号
     *
     * @param phone
     * @param password
     * @param ip
     */
    private void login(final String phone, String password, String ip) {
        // Result "0" proceeds to binding, "-1" to "-4" each show a specific message, and any other
        // code shows nothing.
        RequestCenter.login(phone, password, ip, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                response = (LoginNewModel1) responseObj;
                hideProgress();
                if (response.getResultCode().equals("0")) {
                    //绑定微信与账号
                    weixinbind(userName, code, phone);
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

    /**
     * 同意了注册协议
     **/
    public void agree() {
        // Credentials are stored Base64-encoded under "phone" and "pwd".
        SharepreferenceUtils.saveString(getApplicationContext(), "phone", Base64Utils.encodeToString(userName));
        SharepreferenceUtils.saveString(getApplicationContext(), "pwd", Base64Utils.encodeToString(passWord));
        SharepreferenceUtils.saveString(getApplicationContext(), "shenfenNum", response.getData().getShenfen());
        // Routing: shenfen "0" with exactly one userInfo entry goes by its type ("0" loads
        // children, "1" saves chat ids and token then calls saveInfo); more or fewer entries open
        // identity selection; any other shenfen takes the student branch.
        if (response.getData().getShenfen().equals("0")) {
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
        } else {// 学生登陆
            // dealData acts only when the first entry's type is "0"; otherwise this branch stores
            // zuserid and stays on this screen.
            SharepreferenceUtils.saveString(this, "zuserid", response.getData().getZuserid());
            dealData(response);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used in showDialog; only result code 2 counts as
        // acceptance, and any other result leaves the user here.
        if (requestCode == 1) {
            if (resultCode == 2) {
                // The record id is the Base64 user name, the key weixinbind looks up, so
                // acceptance is asked once per account on this device; a failed save is only
                // printed, so agree still runs but the dialog returns next time.
                LoginCunChu loginCunChu = new LoginCunChu();
                loginCunChu.setId(Base64Utils.encodeToString(userName));
                loginCunChu.setAgree(true);
                try {
                    DBHelper.getInstance(this).save(loginCunChu);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                agree();
            }
        }
    }

    /**
     * 协议内容
     */
    private void showDialog() {
        // Outside touches can't dismiss the dialog, so the user must either accept or exit.
        final Mdialog mdialog = new Mdialog(this, this);
        mdialog.setCanceledOnTouchOutside(false);
        mdialog.setOnExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mdialog.isShowing()) {
                    mdialog.dismiss();
                }
                // Declining dismisses the dialog and exits through App's exit.
                App.getInstance().exit();
            }
        });
        mdialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mdialog != null && mdialog.isShowing()) {
                    mdialog.dismiss();
                    // Accepting opens the agreement screen for result; its answer arrives in
                    // onActivityResult with request code 1.
                    Intent intent = new Intent(BindActivity.this, ServiceItemActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });


        mdialog.show();
    }


    /**
     * 保存用户信息并跳转
     *
     * @param response
     */
    private void saveInfo(LoginNewModel1 response) {
        AuthData authData = new AuthData();
        LoginNewModel1.DataBean data = response.getData();
        // With null data nothing is saved and no screen is opened.
        if (data != null) {
            SharepreferenceUtils.saveString(this, "userId", data.getUserInfo().get(0).getUserId());
            SharepreferenceUtils.saveString(this, "token", data.getToken());
            // Every value comes from userInfo[0]; identity is set to the same userId as userId.
            authData.setUserId(data.getUserInfo().get(0).getUserId());
            authData.setToken(data.getToken());
            authData.setRole(data.getUserInfo().get(0).getType());
            authData.setIdentity(data.getUserInfo().get(0).getUserId());
            authData.setName(data.getUserInfo().get(0).getName());
            SharepreferenceUtils sharepreferenceUtils = new SharepreferenceUtils(this);
            sharepreferenceUtils.saveAuthorization(authData);
            // shenfen "1" opens ZiMainActivity; any other value opens MainActivity and then calls
            // TencentSdkUtil.getXgdata with the user id and type.
            if (response.getData().getShenfen().equals("1")) {
                Intent intent = new Intent(this, ZiMainActivity.class);
                startActivity(intent);
                finish();
            } else {
                hideProgress();
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                TencentSdkUtil.getXgdata(this, data.getUserInfo().get(0).getUserId(), data.getUserInfo().get(0).getType());
            }
        }

    }

    /**
     * 选择身份
     *
     * @param response
     */
    private void goIdentitySelection(LoginNewModel1 response) {
        Intent intent = new Intent(this, IdentitySelectionActivity.class);
        intent.putExtra("identitySelection", response);
        startActivity(intent);
        // RESULT_OK is set before finish so any caller waiting on this activity's result sees
        // success.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 选择孩子
     */

    private void goToChooseChild() {
        Intent intent = new Intent(this, SelectionChildActivity.class);
        Bundle bundle = new Bundle();
        // Passes the first userInfo entry and the token to the child picker; unlike the other
        // exits, this one does not finish this activity.
        bundle.putString("userId", response.getData().getUserInfo().get(0).getUserId());
        bundle.putString("name", response.getData().getUserInfo().get(0).getName());
        bundle.putString("type", response.getData().getUserInfo().get(0).getType());
        bundle.putString("token", response.getData().getToken());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 逻辑处理
     */
    private void dealData(LoginNewModel1 response) {
        // Only a first entry of type "0" fetches children; any other type does nothing here.
        if (response.getData().getUserInfo().get(0).getType().equals("0")) {
            requestData();
        }
    }

    /**
     * 选择孩子
     */
    public void requestData() {
        // Uses userInfo[0]'s id and the login token from the stored response.
        RequestCenter.changeChild(response.getData().getUserInfo().get(0).getUserId(), response.getData().getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // This local response shadows the field, so the login data below is reached
                // through BindActivity.this.response.
                ChangeChildModel response = (ChangeChildModel) responseObj;
                // Result "0" continues; "-2" is handed to CommonExitUtils.ExitToken; any other
                // code is ignored.
                if (response.getResultCode().equals("0")) {
                    // Exactly one child: its ids and names are saved, type is set to "0", and
                    // saveInfo navigates; zero or several children open the picker.
                    if (response.getData().getStulist().size() == 1) {
                        //============设置环信================
                        SharepreferenceUtils.saveString(getApplicationContext(), "personHuanXin", BindActivity.this.response.getData().getUserInfo().get(0).getPersonHuanxin());
                        SharepreferenceUtils.saveString(getApplicationContext(), "schoolHuanXin", BindActivity.this.response.getData().getUserInfo().get(0).getSchoolHuanxin());
                        SharepreferenceUtils.saveString(getApplicationContext(), "parentId", response.getData().getStulist().get(0).getParentId());
                        SharepreferenceUtils.saveString(BindActivity.this, "userId", BindActivity.this.response.getData().getUserInfo().get(0).getUserId());
                        SharepreferenceUtils.saveString(BindActivity.this, "stuId", response.getData().getStulist().get(0).getStuId());
                        SharepreferenceUtils.saveString(BindActivity.this, "stuName", response.getData().getStulist().get(0).getStuName());
                        SharepreferenceUtils.saveString(BindActivity.this, "schoolId", response.getData().getStulist().get(0).getSchoolId());
                        SharepreferenceUtils.saveString(BindActivity.this, "schoolName", response.getData().getStulist().get(0).getSchoolName());
                        SharepreferenceUtils.saveString(BindActivity.this, "classId", response.getData().getStulist().get(0).getClassId());
                        SharepreferenceUtils.saveString(BindActivity.this, "isExchange", "1");
                        SharepreferenceUtils.saveString(BindActivity.this, "type", "0");
                        SharepreferenceUtils.saveString(BindActivity.this, "headurl", response.getData().getStulist().get(0).getHeadUrl());
                        saveInfo(BindActivity.this.response);
                    } else {
                        goToChooseChild();
                    }
                } else if (response.getResultCode().equals("-2")) {
                    //token失效
                    CommonExitUtils.ExitToken(getApplicationContext());
                }


            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
                showToast("获取孩子信息失败，请重试！");
            }
        });
    }

    /**
     * 绑定微信账号
     */
    private void weixinbind(final String userName, String code, final String phone) {
        // Any result other than "0" only shows the server's message.
        RequestCenter.WxOpenIdBind(userName, code, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                ChangeMessageModel response = (ChangeMessageModel) responseObj;
                if (response.getResultCode().equals("0")) {
                    showToast(response.getData());
                    try {
                        // A stored record with a non-blank id means the agreement was already
                        // accepted, so agree runs; otherwise the agreement dialog is shown.
                        if (StringUtils.isNotBlank(DBHelper.getInstance(BindActivity.this).findById(LoginCunChu.class, phone).getId())) {
                            agree();
                        } else {
                            showDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception during the lookup also falls back to the agreement dialog
                        // rather than skipping it.
                        showDialog();

                    }
                } else {
                    showToast(response.getData());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
                showToast("微信绑定失败！");
            }
        });
    }

}
