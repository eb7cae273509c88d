/*
 * Lets a logged-in user pick one of the identities returned by the server, saves the chosen
 * identity's details to shared preferences and opens a main screen. Each time the screen resumes
 * it fetches the identity list using the stored phone number and the login token passed in the
 * intent. Tapping a type "0" identity first queries its children: with exactly one child the child
 * is stored directly, otherwise a child-selection screen opens. Every other type is stored
 * straight away. Both paths then go through saveInfo and a school service check, which either
 * opens a main screen or shows a mini program dialog.
 */
package com.eldelia.jiaxiaohulian.activity.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.MainActivity;
import com.eldelia.jiaxiaohulian.activity.ZiMainActivity;
import com.eldelia.jiaxiaohulian.activity.auth.MdaoUtil.TencentSdkUtil;
import com.eldelia.jiaxiaohulian.activity.auth.model.LoginNewModel1;
import com.eldelia.jiaxiaohulian.activity.model.ChangIndentyModel;
import com.eldelia.jiaxiaohulian.activity.model.ChangeChildModel;
import com.eldelia.jiaxiaohulian.activity.model.CommonBean;
import com.eldelia.jiaxiaohulian.adapter.auth.IdentitySelectionAdapter;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.Base64Utils;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.MiniProgramHelper;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class IdentitySelectionActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView listView;
    private IdentitySelectionAdapter adapter;
    /**
     * The adapter is given this same list instance, so onResume refreshes it by clearing and
     * refilling the list in place and then calling notifyDataSetChanged.
     */
    private final List<ChangIndentyModel.DataBean.IdentityListBean> dataList = new ArrayList<>();
    private LoginNewModel1 response;//登录信息
    private ImageView iv_back_identitySelect;
    private ChangIndentyModel changIndentyModel;//切换身份信息
    /**
     * Set in onItemClick and read again inside the asynchronous child query, so the Huanxin values
     * come from the identity that was tapped.
     */
    private int postion;//点击item的位置
    /**
     * These fields are filled in onItemClick and read later by the network callbacks, saveInfo and
     * goToChooseChild.
     */
    private String shenfenNum,token,name,userId,type;
    private final String mPageName = "身份选择";

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_auth_identity_selection);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
        App.getInstance().addActivity(this);
        IntentFilter filter = new IntentFilter("com.zenvitia.jiaxiaohulian.isfinish");
        // Only senders holding this permission can deliver the broadcast. The action must match
        // the check in onReceive, and the receiver is unregistered in onDestroy.
        registerReceiver(mReceiver, filter, "com.eldelia.jiaxiaohulian.permission", null);
    }

    @Override
    public void initBindWidget() {
        iv_back_identitySelect = findViewById(R.id.iv_back_identitySelect);
        listView = findViewById(R.id.lv_auth_identity_selection);
    }

    @Override
    public void initSetListener() {
        iv_back_identitySelect.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        // Precondition: the intent carries a LoginNewModel1 under "identitySelection". Its token
        // is used by onResume, onItemClick and requestData.
        response = (LoginNewModel1) getIntent().getExtras().getSerializable("identitySelection");
        // Defaults to "0" when nothing has been saved. "0" routes to MainActivity and any other
        // value routes to ZiMainActivity.
        shenfenNum = SharepreferenceUtils.getString(this, "shenfenNum", "0");
        listView.setOnItemClickListener(this);
        listView.setDivider(null);
        adapter = new IdentitySelectionAdapter(this,dataList);
        listView.setAdapter(adapter);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Chooses the destination by shenfenNum, reports RESULT_OK to the caller and closes this
     * screen.
     */
    private void goMainActivity() {
        if (shenfenNum.equals("0")) {
            startActivity(new Intent(this, MainActivity.class));
            setResult(RESULT_OK);
            finish();
        } else {
            startActivity(new Intent(this, ZiMainActivity.class));
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The phone number is stored Base64-encoded and is decoded before sending. The request
        // runs on every resume, so the list is reloaded when the user returns from child
        // selection.
        RequestCenter.changeIndenty(Base64Utils.decodeToString(SharepreferenceUtils.getString(this, "phone", "")),
                response.getData().getToken(), new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        // The list is cleared before the result code is checked, so any code other
                        // than "0" leaves it empty. Code "-2" also ends the session through
                        // CommonExitUtils.
                        dataList.clear();
                        changIndentyModel = (ChangIndentyModel) responseObj;
                        if (changIndentyModel.getResultCode().equals("0")) {
                            dataList.addAll(changIndentyModel.getData().getIdentityList());
                        } else if (changIndentyModel.getResultCode().equals("-2")) {
                            CommonExitUtils.ExitToken(getApplicationContext());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Object reasonObj) {

                    }
                });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (changIndentyModel.getData() != null) {
            postion = position;
            // The position indexes the server's identity list directly. This works because
            // dataList holds the same entries in the same order.
            ChangIndentyModel.DataBean.IdentityListBean identityListBean = changIndentyModel.getData().getIdentityList().get(position);
            userId = identityListBean.getUserId();
            type = identityListBean.getType();
            name = identityListBean.getName();
            token = response.getData().getToken();

            // The progress indicator is hidden later by the child query or by the school service
            // callbacks.
            showProgress();

            //根据类型区分
            if (type.equals("0")) {
                requestData();
            } else {
                SharepreferenceUtils.saveString(getApplicationContext(), "personHuanXin", identityListBean.getPersonHuanxin());
                SharepreferenceUtils.saveString(getApplicationContext(), "schoolHuanXin", identityListBean.getSchoolHuanxin());
                SharepreferenceUtils.saveString(this, "userId", userId);
                // The stored type is "1" for every non-"0" identity. The type field itself keeps
                // the server value, which becomes the AuthData role.
                SharepreferenceUtils.saveString(this, "type", "1");
                SharepreferenceUtils.saveString(this, "isExchange", "1");
                saveInfo();
            }
        }
    }


    /**
     * Common end of both selection paths. It stores the token, builds an AuthData that uses userId
     * as both identity and user id, and hands it to the school service check.
     */
    private void saveInfo() {
        // 储存token
        SharepreferenceUtils.saveString(this, "token", token);
        // 组装身份数据
        AuthData authData = new AuthData();
        authData.setIdentity(userId);
        authData.setRole(type);
        authData.setToken(token);
        authData.setUserId(userId);
        authData.setName(name);
        // 先检查学校服务状态，再跳转主页
        requestRedirectionSchools(authData);
    }

    /**
     * 跳转到主页
     *
     * @param authData 身份数据
     */
    private void toMainPage(AuthData authData) {
        // For shenfenNum "0" it calls TencentSdkUtil.getXgdata with the user id and type before
        // opening MainActivity. The authorization is saved after finish(), which still runs
        // because finish does not stop the current method.
        if (shenfenNum.equals("0")) {
            TencentSdkUtil.getXgdata(this, userId, type);
            hideProgress();

            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, ZiMainActivity.class));
            finish();
        }
        new SharepreferenceUtils(this).saveAuthorization(authData);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press closes the screen. Auto-repeated key events fall through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View view) {
        if (view == iv_back_identitySelect) {
            finish();
        }
    }


    //查询该身份下的孩子列表
    public void requestData() {
        // On result "0" the type is saved as "0", and the number of children decides the path.
        // Result "-2" ends the session, and failure just hides progress.
        RequestCenter.changeChild(userId, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                ChangeChildModel changeChildModel = (ChangeChildModel) responseObj;
                hideProgress();
                if (changeChildModel.getResultCode().equals("0")) {
                    SharepreferenceUtils.saveString(IdentitySelectionActivity.this,"type","0");
                    // One child: its parent, student, school and class ids are stored, then
                    // saveInfo runs. Any other count, including zero or two, opens the
                    // child-selection screen instead.
                    if (changeChildModel.getData().getStulist().size() == 1) {
                        SharepreferenceUtils.saveString(getApplicationContext(), "personHuanXin", changIndentyModel.getData().getIdentityList().get(postion).getPersonHuanxin());
                        SharepreferenceUtils.saveString(getApplicationContext(), "schoolHuanXin", changIndentyModel.getData().getIdentityList().get(postion).getSchoolHuanxin());
                        SharepreferenceUtils.saveString(IdentitySelectionActivity.this, "parentId", changeChildModel.getData().getStulist().get(0).getParentId());
                        SharepreferenceUtils.saveString(getApplicationContext(), "token",response.getData().getToken());
                        SharepreferenceUtils.saveString(IdentitySelectionActivity.this, "userId", userId);
                        SharepreferenceUtils.saveString(IdentitySelectionActivity.this, "stuId", changeChildModel.getData().getStulist().get(0).getStuId());
                        SharepreferenceUtils.saveString(IdentitySelectionActivity.this, "stuName", changeChildModel.getData().getStulist().get(0).getStuName());
                        SharepreferenceUtils.saveString(IdentitySelectionActivity.this, "schoolId", changeChildModel.getData().getStulist().get(0).getSchoolId());
                        SharepreferenceUtils.saveString(IdentitySelectionActivity.this, "schoolName", changeChildModel.getData().getStulist().get(0).getSchoolName());
                        SharepreferenceUtils.saveString(IdentitySelectionActivity.this, "classId", changeChildModel.getData().getStulist().get(0).getClassId());
                        SharepreferenceUtils.saveString(IdentitySelectionActivity.this, "isExchange", "1");
                        saveInfo();
                    } else {
                        goToChooseChild();
                    }
                } else if(changeChildModel.getResultCode().equals("-2")){
                    CommonExitUtils.ExitToken(getApplicationContext());
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();

            }
        });
    }

    /**
     * Passes the selected identity and token on to SelectionChildActivity. This screen is not
     * finished here, so it stays in the back stack.
     */
    private void goToChooseChild() {
        Intent intent = new Intent(this, SelectionChildActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("type", type);
        bundle.putString("name", name);
        bundle.putString("token", token);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.zenvitia.jiaxiaohulian.isfinish".equals(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    /**
     * 请求当前选择的学校服务状态
     *
     * @param authData 身份数据
     */
    private void requestRedirectionSchools(AuthData authData) {
        // The school id comes from preferences. On the one-child path it was saved just before
        // this call, and otherwise it is whatever was stored earlier ("" if none).
        RequestCenter.redirectionSchools(SharepreferenceUtils.getString(this, "schoolId", ""), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                hideProgress();
                CommonBean result = (CommonBean) responseObj;
                // Code "100" shows the mini program dialog instead of entering the app, with the
                // first flag true for any type other than "0". Any other code, or a failed
                // request, continues to toMainPage.
                if (result.getResultCode().equals("100")) {
                    MiniProgramHelper.getInstance().showMiniProgramDialog(IdentitySelectionActivity.this, !Objects.equals(type, "0"), false);
                } else {
                    toMainPage(authData);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
                toMainPage(authData);
            }
        });
    }

    /**
     * Picks the mini program user name and page from the flag and launches it only when WeChat is
     * installed. Otherwise nothing happens.
     */
    private void toMiniProgram(boolean isTeacherOrSchoolLeader) {
        String userName = isTeacherOrSchoolLeader ? "YOUR_TEACHER_MINI_PROGRAM_ID" :  "YOUR_PARENT_MINI_PROGRAM_ID";
        String path = isTeacherOrSchoolLeader ? "pages/home": "pages/school";

        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if (api.isWXAppInstalled()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            req.path = path;

            api.sendReq(req);
        }
    }
}
