/*
 * Lists the parent's children and switches the active one. initSetData takes userId, type and name
 * from the intent extras, or from stored auth data when there are none, then fetches the list into
 * dataList. Tapping a row clears the cache, writes that student's fields to preferences and
 * rebuilds the stored AuthData. It then opens MainActivity when shenfenNum is "0" and
 * ZiMainActivity otherwise. The adapter's upload callback asks GetIsStuImgByStuId whether a photo
 * may be taken, then opens a first-capture or re-capture screen. A receiver registered with a
 * permission closes this screen on the isfinish action and is unregistered in onDestroy.
 */
package com.eldelia.jiaxiaohulian.activity.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.eldelia.jiaxiaohulian.activity.model.ChangeChildModel;
import com.eldelia.jiaxiaohulian.activity.personal.model.IsCanUpModel;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.TeacherCaiJiActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.TeacherChongXinCaiJiActivity;
import com.eldelia.jiaxiaohulian.adapter.auth.ChooseChildAdapter;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.DataCleanManager;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ExchangeChildActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView listView;
    private AuthData authData;
    private String userId;
    private String type;
    private String name;
    String isMine;
    /**
     * The adapter keeps this same list instance, so requestData clears and refills it rather than
     * replacing it.
     */
    private final List<ChangeChildModel.DataBean.StulistBean> dataList = new ArrayList<>();
    private ChooseChildAdapter adapter;
    /**
     * Set by each list response. Row taps and the upload callback read students from it by the
     * same index the adapter shows, because dataList is filled from this model's list in order.
     */
    private ChangeChildModel changeChildModel;
    private String token;
    private String shenfenNum;
    private ImageView iv_back_childeSelect;
    private int position;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the isfinish action closes the screen; any pending progress is dismissed first.
            if ("com.zenvitia.jiaxiaohulian.isfinish".equals(intent.getAction())) {
                hideProgress();
                finish();

            }
        }
    };
    private final String mPageName = "切换孩子";

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_echangechild);
        App.getInstance().addActivity(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).statusBarColor(R.color.white).titleBarMarginTop(R.id.rl_title).init();
        IntentFilter filter = new IntentFilter("com.zenvitia.jiaxiaohulian.isfinish");
        // The permission argument means only senders holding that permission can deliver the
        // isfinish broadcast.
        registerReceiver(mReceiver, filter, "com.eldelia.jiaxiaohulian.permission", null);
    }

    @Override
    public void initBindWidget() {
        listView = (ListView) findViewById(R.id.lv_auth_exchangechild);
        iv_back_childeSelect = (ImageView) findViewById(R.id.iv_back_childeSelect);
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
        authData = new SharepreferenceUtils(ExchangeChildActivity.this).getAuthorization();
        Bundle bundle = getIntent().getExtras();
        // With extras present, all three values come from them. A missing key yields null rather
        // than falling back to the stored values.
        if (bundle != null) {
            userId = bundle.getString("userId");
            type = bundle.getString("type");
            name = bundle.getString("name");
        } else {
            userId = SharepreferenceUtils.getString(ExchangeChildActivity.this, "userId", "");
            type = authData.getRole();
            name = authData.getName();
        }

        // Defaults to "0" when nothing is stored, which routes every exit to MainActivity.
        shenfenNum = SharepreferenceUtils.getString(ExchangeChildActivity.this, "shenfenNum", "0");

        listView.setDivider(null);
        adapter = new ChooseChildAdapter(ExchangeChildActivity.this, dataList);

        listView.setAdapter(adapter);
        token = SharepreferenceUtils.getString(ExchangeChildActivity.this, "token", "");
        requestData();

        click();
    }

    public void requestData() {
        RequestCenter.changeChild(userId, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The list is emptied before the result code is checked, so a non-"0" response
                // also drops the old rows.
                dataList.clear();
                changeChildModel = (ChangeChildModel) responseObj;
                if (changeChildModel.getResultCode().equals("0")) {
                    dataList.addAll(changeChildModel.getData().getStulist());
                    adapter.notifyDataSetChanged();
                } else if (changeChildModel.getResultCode().equals("-2")) {
                    // "-2" means the token was rejected, so the session exit is handled by
                    // CommonExitUtils.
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
        showProgress();
        // The cache is cleared before the new child's values are written, so nothing cached for
        // the previous child remains.
        DataCleanManager.clearAllCache(ExchangeChildActivity.this);
        this.position = position;

        // The chat IDs, parentId and userId are stored alongside the student fields below, so
        // later screens read one consistent child.
        SharepreferenceUtils.saveString(getApplicationContext(), "personHuanXin", changeChildModel.getData().getStulist().get(position).getPersonHuanxin());
        SharepreferenceUtils.saveString(getApplicationContext(), "schoolHuanXin", changeChildModel.getData().getStulist().get(position).getSchoolHuanxin());
        SharepreferenceUtils.saveString(ExchangeChildActivity.this, "parentId", changeChildModel.getData().getStulist().get(position).getParentId());
        SharepreferenceUtils.saveString(ExchangeChildActivity.this, "userId", userId);
        ChangeChildModel.DataBean.StulistBean stulistBean = changeChildModel.getData().getStulist().get(position);

        SharepreferenceUtils.saveString(ExchangeChildActivity.this, "stuId", stulistBean.getStuId());
        SharepreferenceUtils.saveString(ExchangeChildActivity.this, "stuName", stulistBean.getStuName());
        SharepreferenceUtils.saveString(ExchangeChildActivity.this, "schoolId", stulistBean.getSchoolId());
        SharepreferenceUtils.saveString(ExchangeChildActivity.this, "schoolName", stulistBean.getSchoolName());
        SharepreferenceUtils.saveString(ExchangeChildActivity.this, "classId", stulistBean.getClassId());
        SharepreferenceUtils.saveString(ExchangeChildActivity.this, "headurl", stulistBean.getHeadUrl());
        // Marks that the active child was just switched.
        SharepreferenceUtils.saveString(ExchangeChildActivity.this, "isExchange", "1");
        saveInfo();

    }

    private void saveInfo() {
        // The token is written back unchanged, together with a fresh AuthData built from this
        // screen's values.
        SharepreferenceUtils.saveString(ExchangeChildActivity.this, "token", token);
        AuthData data = new AuthData();
        // Both identity and userId are set to the parent's userId.
        data.setIdentity(userId);
        data.setRole(type);
        data.setToken(token);
        data.setUserId(userId);
        data.setName(name);
        // shenfenNum "0" opens MainActivity and any other value opens ZiMainActivity; the back key
        // and back icon use the same rule.
        if (shenfenNum.equals("0")) {
            hideProgress();
            startActivity(new Intent(ExchangeChildActivity.this, MainActivity.class));
            finish();
        } else {
            hideProgress();
            startActivity(new Intent(ExchangeChildActivity.this, ZiMainActivity.class));
            finish();
        }

        // finish() does not end the method, so the new authorization is still saved after the next
        // screen is started.
        new SharepreferenceUtils(ExchangeChildActivity.this).saveAuthorization(data);
    }

    public void click() {

        // The adapter reports the upload tap with the row position, which is used for both
        // dataList and changeChildModel.
        adapter.setOnClickListener(new ChooseChildAdapter.MyClickListener() {
            @Override
            public void onUpPicture(BaseAdapter adapter, View v, int position) {
                // The stuId field holds the last student whose upload was tapped.
                stuId = dataList.get(position).getStuId();
                isCanUpPic(stuId, position);

            }

        });

    }

    private String stuId;

    public void isCanUpPic(String stuId, final int position) {
        RequestCenter.GetIsStuImgByStuId(stuId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                IsCanUpModel isCanUpModel = (IsCanUpModel) responseObj;
                // "0" means an upload is allowed. Otherwise the server's message in getData is
                // shown and no screen opens.
                if (isCanUpModel.getResultCode().equals("0")) {
                    // no head image yet: first capture, otherwise re-capture
                    if (StringUtils.isBlank(changeChildModel.getData().getStulist().get(position).getHeadUrl())) {
                        Intent intent = new Intent(ExchangeChildActivity.this, TeacherCaiJiActivity.class);
                        Bundle bundle = new Bundle();

                        // Both capture screens receive the same extras, index "1" and the
                        // student's stuId.
                        bundle.putString("index", "1");
                        bundle.putString("stuId", stuId);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(ExchangeChildActivity.this, TeacherChongXinCaiJiActivity.class);
                        Bundle bundle = new Bundle();

                        bundle.putString("index", "1");
                        bundle.putString("stuId", stuId);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }

                } else {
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
        // Only the first Back press (repeat count 0) is consumed. It routes to the same home
        // screen as the back icon instead of just closing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (shenfenNum.equals("0")) {
                startActivity(new Intent(ExchangeChildActivity.this, MainActivity.class));
                finish();
            } else {
                startActivity(new Intent(ExchangeChildActivity.this, ZiMainActivity.class));
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_childeSelect) {

            if (shenfenNum.equals("0")) {
                startActivity(new Intent(ExchangeChildActivity.this, MainActivity.class));
                finish();
            } else {
                startActivity(new Intent(ExchangeChildActivity.this, ZiMainActivity.class));
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initSetContentView, which runs for every instance of this
        // screen.
        unregisterReceiver(mReceiver);
    }
}
