/*
 * Lists the children linked to a parent account and lets the user pick one or start a photo
 * capture for one. The list is fetched with the user id and token from the launch extras into
 * dataList, which the adapter shares, while changeChildModel keeps the last response that item
 * clicks and photo checks index into. Picking a child writes that child's ids, school and class
 * plus the account token to SharedPreferences, then asks the server about the stored school.
 * Result code "100" shows a mini-program dialog; other codes or a failure open the main screen
 * chosen by "shenfenNum" and save the authorization. A broadcast receiver, registered at content
 * setup and unregistered in onDestroy, closes the screen when its action arrives.
 */
package com.eldelia.jiaxiaohulian.activity.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.MainActivity;
import com.eldelia.jiaxiaohulian.activity.ZiMainActivity;
import com.eldelia.jiaxiaohulian.activity.auth.MdaoUtil.TencentSdkUtil;
import com.eldelia.jiaxiaohulian.activity.model.ChangeChildModel;
import com.eldelia.jiaxiaohulian.activity.model.CommonBean;
import com.eldelia.jiaxiaohulian.activity.personal.model.IsCanUpModel;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.TeacherCaiJiActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.TeacherChongXinCaiJiActivity;
import com.eldelia.jiaxiaohulian.adapter.auth.ChooseChildAdapter;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.MiniProgramHelper;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SelectionChildActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView listView;
    private ImageView iv_back_childeSelect;
    private List<String> pathList;
    private String name;
    private String token;
    private String userId;
    private String type;
    private ChooseChildAdapter adapter;
    private String shenfenNum;
    private ChangeChildModel changeChildModel;
    private int posion;
    private String stuId;
    private String headurl;
    /**
     * Backing list handed to the adapter once; it is cleared and refilled in place so the adapter
     * built in initSetData keeps seeing the same instance.
     */
    private final List<ChangeChildModel.DataBean.StulistBean> dataList = new ArrayList<>();
    private final Bitmap bm = null;
    private final String mPageName = "切换孩子";

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_echangechild);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
        App.getInstance().addActivity(this);
        // Registered with a permission string, so only broadcasters holding that permission reach
        // mReceiver; onDestroy must unregister this same receiver.
        IntentFilter filter = new IntentFilter("com.zenvitia.jiaxiaohulian.isfinish");
        registerReceiver(mReceiver, filter, "com.eldelia.jiaxiaohulian.permission", null);
    }

    @Override
    public void initBindWidget() {
        listView = findViewById(R.id.lv_auth_exchangechild);
        iv_back_childeSelect = findViewById(R.id.iv_back_childeSelect);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initSetListener() {
        listView.setOnItemClickListener(this);
        iv_back_childeSelect.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            name = bundle.getString("name");
            userId = bundle.getString("userId");
            type = bundle.getString("type");
            token = bundle.getString("token");
        }
        // Defaults to "0" when nothing is stored, which sends toMainPage down the MainActivity
        // branch.
        shenfenNum = SharepreferenceUtils.getString(this, "shenfenNum", "0");

        listView.setDivider(null);
        // The adapter must exist before requestData and click run, since the fetch callback calls
        // notifyDataSetChanged and click registers on the adapter.
        adapter = new ChooseChildAdapter(this, dataList);
        listView.setAdapter(adapter);
        requestData();
        click();
    }

    public void requestData() {

        RequestCenter.changeChild(userId, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // Old rows are dropped on every successful response; only code "0" refills them
                // and refreshes the adapter, while "-2" hands off to the token-expiry exit.
                dataList.clear();
                changeChildModel = (ChangeChildModel) responseObj;

                if (changeChildModel.getResultCode().equals("0")) {
                    dataList.addAll(changeChildModel.getData().getStulist());
                    adapter.notifyDataSetChanged();
                } else if (changeChildModel.getResultCode().equals("-2")) {//登陆token失效
                    CommonExitUtils.ExitToken(getApplicationContext());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same stulist that filled dataList, so the tapped row and the stored
        // child match.
        if (changeChildModel.getData() != null) {
            posion = posion;
            SharepreferenceUtils.saveString(getApplicationContext(), "personHuanXin",
                    changeChildModel.getData().getStulist().get(position).getPersonHuanxin());
            SharepreferenceUtils.saveString(getApplicationContext(), "schoolHuanXin",
                    changeChildModel.getData().getStulist().get(position).getSchoolHuanxin());
            SharepreferenceUtils.saveString(SelectionChildActivity.this, "parentId",
                    changeChildModel.getData().getStulist().get(0).getParentId());
            SharepreferenceUtils.saveString(getApplicationContext(), "token", token);
            SharepreferenceUtils.saveString(SelectionChildActivity.this, "userId", userId);
            ChangeChildModel.DataBean.StulistBean bean = changeChildModel.getData().getStulist().get(position);
            SharepreferenceUtils.saveString(SelectionChildActivity.this, "stuId", bean.getStuId());
            SharepreferenceUtils.saveString(SelectionChildActivity.this, "stuName", bean.getStuName());
            SharepreferenceUtils.saveString(SelectionChildActivity.this, "schoolId", bean.getSchoolId());
            SharepreferenceUtils.saveString(SelectionChildActivity.this, "schoolName", bean.getSchoolName());
            SharepreferenceUtils.saveString(SelectionChildActivity.this, "classId", bean.getClassId());
            SharepreferenceUtils.saveString(SelectionChildActivity.this, "headurl", bean.getHeadUrl());
            SharepreferenceUtils.saveString(SelectionChildActivity.this, "isExchange", "1");
            // Continues to the school redirect check, which reads the "schoolId" just saved above.
            saveInfo();
        }

    }

    private void saveInfo() {
        SharepreferenceUtils.saveString(SelectionChildActivity.this, "token", token);

        requestRedirectionSchools(authData());
    }

    /** The logged-in user's authorization, from what this list was opened with. */
    private AuthData authData() {
        // Identity and user id both take userId; role comes from the "type" extra.
        AuthData authData = new AuthData();
        authData.setIdentity(userId);
        authData.setRole(type);
        authData.setToken(token);
        authData.setUserId(userId);
        authData.setName(name);
        return authData;
    }

    /**
     * With shenfenNum "0" it passes userId and type to TencentSdkUtil, hides the progress view and
     * opens MainActivity; any other value opens ZiMainActivity without those steps.
     */
    private void toMainPage(AuthData authData) {
        if (shenfenNum.equals("0")) {
            TencentSdkUtil.getXgdata(SelectionChildActivity.this, userId, type);
            hideProgress();
            startActivity(new Intent(SelectionChildActivity.this, MainActivity.class));
            finish();
        } else {
            startActivity(new Intent(SelectionChildActivity.this, ZiMainActivity.class));
            finish();
        }
        // finish() only schedules the close, so this save still runs after the next screen has
        // been started.
        SharepreferenceUtils sp = new SharepreferenceUtils(this);
        sp.saveAuthorization(authData);
    }

    /**
     * Wires the adapter's photo button; the callback gets the row position, which also indexes
     * dataList.
     */
    public void click() {
        adapter.setOnClickListener(new ChooseChildAdapter.MyClickListener() {

            @Override
            public void onUpPicture(BaseAdapter adapter, View v, int position) {
                stuId = dataList.get(position).getStuId();
                isCanUpPic(stuId, position);
            }
        });

    }

    /**
     * posion here is the row index passed from the photo button, used to look up that child's head
     * URL in changeChildModel.
     */
    public void isCanUpPic(String stuId, int posion) {
        RequestCenter.GetIsStuImgByStuId(stuId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                IsCanUpModel isCanUpModel = (IsCanUpModel) responseObj;
                if (isCanUpModel.getResultCode().equals("0")) {
                    // A blank head URL opens TeacherCaiJiActivity, otherwise
                    // TeacherChongXinCaiJiActivity. Both receive index "1" and the stuId; the photo screens read the
                    // logged-in user from the authorization, stored here as picking a child stores it.
                    new SharepreferenceUtils(SelectionChildActivity.this).saveAuthorization(authData());
                    if (StringUtils.isBlank(changeChildModel.getData().getStulist().get(posion).getHeadUrl())) {
                        // 跳转相机检测页面
                        Intent intent1 = new Intent(SelectionChildActivity.this, TeacherCaiJiActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("index", "1");
                        bundle1.putString("stuId", stuId);
                        intent1.putExtras(bundle1);
                        startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent(SelectionChildActivity.this, TeacherChongXinCaiJiActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("index", "1");
                        bundle1.putString("stuId", stuId);
                        intent1.putExtras(bundle1);
                        startActivity(intent1);
                    }
                } else {
                    // Any code other than "0" shows the response's data field as the toast text
                    // and opens no screen.
                    showToast(isCanUpModel.getData());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) closes the screen; repeated key events from a
        // held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_childeSelect) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initSetContentView; the receiver is tied to this
        // activity's lifetime.
        unregisterReceiver(mReceiver);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action closes the screen; hideProgress runs first so no progress view is
            // left behind.
            if ("com.zenvitia.jiaxiaohulian.isfinish".equals(intent.getAction())) {
                hideProgress();
                finish();
            }
        }
    };

    /**
     * Code "100" only shows the mini-program dialog and stays here, so neither toMainPage nor the
     * authorization save runs on that path.
     */
    private void requestRedirectionSchools(AuthData platformData) {
        // Falls back to "" when no school has been stored yet.
        String id = SharepreferenceUtils.getString(this, "schoolId", "");
        RequestCenter.redirectionSchools(id, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                if (((CommonBean) responseObj).getResultCode().equals("100")) {
                    MiniProgramHelper.getInstance().showMiniProgramDialog(
                            SelectionChildActivity.this, false, false);
                } else {
                    toMainPage(platformData);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                toMainPage(platformData);
            }
        });
    }

}
