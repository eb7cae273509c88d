/*
 * Shows the terms of service after login and routes the user on from there. Agreeing sends the
 * stored phone number to the server. On success it records isAgree and walks the LoginNewModel
 * passed in by the launching screen. If there is no default identity it opens identity selection.
 * Otherwise the first identity's type chooses a parent lookup, which may lead to choosing a child,
 * or a teacher lookup; each saves credentials before opening the main screen. Refusing clears the
 * stored login and returns to LoginActivity.
 */
package com.eldelia.jiaxiaohulian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.auth.IdentitySelectionActivity;
import com.eldelia.jiaxiaohulian.activity.auth.LoginActivity;
import com.eldelia.jiaxiaohulian.activity.auth.model.LoginNewModel;
import com.eldelia.jiaxiaohulian.activity.auth.model.UpDateSevModel;
import com.eldelia.jiaxiaohulian.activity.model.ChooseChildModel;
import com.eldelia.jiaxiaohulian.activity.model.TeacherModel;
import com.eldelia.jiaxiaohulian.activity.personal.ExchangeChildActivity;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.Base64Utils;
import com.eldelia.jiaxiaohulian.util.CommonUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.Serializable;

/**
 * 服务条款
 */
public class ServiceItemActivity extends BaseActivity implements View.OnClickListener,Serializable{
    private Button btnAgree;
    private TextView btnRefuse;
    private LoginNewModel loginNewModel;
    private ImageView iv_back_service;
    private WebView webView;
    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_serviceitem);
        App.getInstance().addActivity(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        webView = (WebView)findViewById(R.id.webView);
        btnAgree = (Button) findViewById(R.id.serviceitem_btn_agree);
        btnRefuse = (TextView) findViewById(R.id.serviceitem_btn_refuse);
        iv_back_service = (ImageView) findViewById(R.id.iv_back_service);
    }

    @Override
    public void initSetListener() {
        iv_back_service.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        // The launching Intent must carry the LoginNewModel under "identitySelection"; later
        // routing works on this field.
        loginNewModel = (LoginNewModel) getIntent().getExtras().getSerializable("identitySelection");
    }

    @Override
    public void onClick(View v) {
        if (v == btnAgree){
            setAgree();
        }
        if (v == btnRefuse){
            // Refusal is recorded as false before exit clears the sign-in data and preference
            // file.
            SharepreferenceUtils.saveBoolean(this,"isAgree",false);
            exit();
        }
        if (v == iv_back_service){
            this.finish();
        }
    }

    private void setAgree(){
        // The phone number is kept Base64-encoded in preferences and decoded before it is sent.
        String tel = Base64Utils.decodeToString(SharepreferenceUtils.getString(ServiceItemActivity.this, "phone", ""));
        RequestCenter.UpdateFwtk(tel, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                UpDateSevModel upDateSevModel = (UpDateSevModel)responseObj;
                // Only result code "0" counts as agreement. Any other code, and any failure,
                // leaves the user on this screen with isAgree unchanged.
                if(upDateSevModel.getResultCode().equals("0")){
                    SharepreferenceUtils.saveBoolean(ServiceItemActivity.this,"isAgree",true);
                    dealData(loginNewModel);
                }

            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * 处理数据
     */
    private void dealData(LoginNewModel loginNewModel) {
        LoginNewModel.DataBean data = loginNewModel.getData();
        // Routing uses only the first entry of the identity list. A type other than "0" (parent)
        // or "1" (teacher) matches no branch and nothing happens.
        if (data.getDefultIdentity().equals("0")) {
            hideProgress();
            goIdentitySelection(loginNewModel);
        } else if (!data.getDefultIdentity().equals("0") && data.getIdentityList().get(0).getType().equals("0")) {
            requestParentData(data.getIdentityList().get(0).getUserId(), data.getToken(), CommonUtils.getIP());
        } else if (!data.getDefultIdentity().equals("0") && data.getIdentityList().get(0).getType().equals("1")) {
            requestTeacherData(data.getIdentityList().get(0).getUserId(), data.getToken(), CommonUtils.getIP());
        }

    }

    /**
     * 多身份跳转页面
     *
     * @param loginNewModel
     */
    private void goIdentitySelection(LoginNewModel loginNewModel) {
        Intent intent = new Intent(ServiceItemActivity.this, IdentitySelectionActivity.class);
        intent.putExtra("identitySelection", loginNewModel);
        startActivity(intent);
        // RESULT_OK tells the screen that started this one that the terms were accepted, before
        // this screen closes.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 获取家长信息
     *
     * @param userId
     * @param token
     */
    private void requestParentData(final String userId, String token, String ip) {
        RequestCenter.getParentInfo(userId, token, ip, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                ChooseChildModel chooseChildModel = (ChooseChildModel) responseObj;
                if (chooseChildModel.getResultCode().equals("0")) {
                    // This calls the two-argument dealData overload below, not the routing method
                    // above.
                    dealData(chooseChildModel, userId);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    /**
     * 获取老师信息接口
     */
    private void requestTeacherData(String userId, String token, String ip) {
        RequestCenter.getTeacherInfo(userId, token, ip, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                TeacherModel teacherModel = (TeacherModel) responseObj;
                if (teacherModel.getResultCode().equals("0")) {
                    // A teacher skips the child lookup: the auth data is saved from the login
                    // model and the main screen opens.
                    hideProgress();
                    saveInfo(loginNewModel);
                    Intent intent = new Intent(ServiceItemActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // The message asks the user to try again later after a small problem; the
                    // screen stays open so Agree can be tapped again.
                    showToast("出了一点小问题，请稍候重试！");
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();

            }
        });
    }

    /**
     * 存储信息
     *
     * @param loginModel
     */
    private void saveInfo(LoginNewModel loginModel) {
        AuthData authData = new AuthData();
        LoginNewModel.DataBean datas = loginModel.getData();

        authData.setToken(datas.getToken());
        if (datas != null) {
            // The "userId" key is set to the default identity here. Callers that need the real
            // user id write it again after this call.
            SharepreferenceUtils.saveString(ServiceItemActivity.this, "userId", datas.getDefultIdentity());
            SharepreferenceUtils.saveString(ServiceItemActivity.this, "token", datas.getToken());
            authData.setUserId(datas.getDefultIdentity());
            // Role and name come from the first identity, the same entry dealData used to pick
            // parent or teacher.
            authData.setRole(datas.getIdentityList().get(0).getType());
            authData.setIdentity(datas.getDefultIdentity());
            authData.setName(datas.getIdentityList().get(0).getName());
            new SharepreferenceUtils(this).saveAuthorization(authData);
        }
    }

    private void dealData(ChooseChildModel chooseChildModel, String userId) {
        // A default student of "0" means none is chosen, so the user is sent to pick one.
        // Otherwise the first student in the list is taken as the current child.
        if (chooseChildModel.getData().getDefultStudent().equals("0")) {
            saveInfo(loginNewModel);
            // This runs after saveInfo so that the parent's userId replaces the default identity
            // that saveInfo wrote under "userId".
            SharepreferenceUtils.saveString(ServiceItemActivity.this, "userId", userId);
            hideProgress();
            goToChooseChild(chooseChildModel);

        } else {
            ChooseChildModel.DataBean.StulistBean stulistBean =  chooseChildModel.getData().getStulist().get(0);
            SharepreferenceUtils.saveString(ServiceItemActivity.this, "stuId", stulistBean.getStuId());
            SharepreferenceUtils.saveString(ServiceItemActivity.this, "stuName", stulistBean.getStuName());
            // These keys are read back later, for example schoolId and stuId by the QR-code
            // screen.
            SharepreferenceUtils.saveString(ServiceItemActivity.this, "schoolId", stulistBean.getSchoolId());
            SharepreferenceUtils.saveString(ServiceItemActivity.this, "schoolName", stulistBean.getSchoolName());
            SharepreferenceUtils.saveString(ServiceItemActivity.this, "userId", userId);
            SharepreferenceUtils.saveString(ServiceItemActivity.this, "classId", stulistBean.getClassId());
            easeLogin(userId);
            saveInfo(loginNewModel);
            // saveInfo on the line above has just overwritten "userId", so it is saved again to
            // keep the parent's id.
            SharepreferenceUtils.saveString(ServiceItemActivity.this, "userId", userId);
            hideProgress();
            goMainActivity();

        }
    }

    private void easeLogin(final String account) {
    }

    /**
     * 选择孩子页面
     *
     * @param chooseChildModel
     */
    private void goToChooseChild(ChooseChildModel chooseChildModel) {
        Intent intent = new Intent(ServiceItemActivity.this, ExchangeChildActivity.class);
        // "1" is passed as "index" to the child screen. Unlike goMainActivity, this path does not
        // finish the terms screen.
        intent.putExtra("index","1");
        startActivity(intent);
    }

    private void goMainActivity() {

        startActivity(new Intent(ServiceItemActivity.this, MainActivity.class));
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 退出登录
     */
    private void exit() {
        new SharepreferenceUtils(this).signOut();
        SharedPreferences sharedPreferences = getSharedPreferences("account.xml", Context.MODE_PRIVATE);
        // Besides the sign-out, every entry in the "account.xml" preference file is cleared with a
        // synchronous commit before the login screen opens.
        sharedPreferences.edit().clear().commit();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
