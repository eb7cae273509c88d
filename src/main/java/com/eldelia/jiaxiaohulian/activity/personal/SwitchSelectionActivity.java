/*
 * Shows the identities fetched for the stored phone number and switches the app to the one the
 * user taps. Each onResume requests the list through RequestCenter.changeIndenty and refills
 * dataList, which the IdentitySelectionAdapter shows. A tap reads the identity at the same
 * position from changIndentyModel, the last reply. Identities of type "0" go through requestData,
 * which either saves the single child's details or hands off to ExchangeChildActivity; other types
 * are saved at once. saveInfo, the back key and the back arrow all leave for MainActivity when
 * shenfenNum is "0" and for ZiMainActivity otherwise.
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
import android.widget.ImageView;
import android.widget.ListView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.MainActivity;
import com.eldelia.jiaxiaohulian.activity.ZiMainActivity;
import com.eldelia.jiaxiaohulian.activity.model.ChangIndentyModel;
import com.eldelia.jiaxiaohulian.activity.model.ChangeChildModel;
import com.eldelia.jiaxiaohulian.adapter.auth.IdentitySelectionAdapter;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.Base64Utils;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.DataCleanManager;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SwitchSelectionActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ImageView iv_back_identitySelect;
    private ListView listView;
    /**
     * The chosen identity's values are set in onItemClick and read later by saveInfo, requestData
     * and goToChooseChild, after asynchronous replies arrive.
     */
    private String userId, token, type, name, shenfenNum;
    IdentitySelectionAdapter adapter;
    /**
     * The adapter holds this exact list, so it is cleared and refilled in place and never
     * replaced; a new list object would not reach the adapter.
     */
    List<ChangIndentyModel.DataBean.IdentityListBean> dataList = new ArrayList<>();
    ChangIndentyModel changIndentyModel;
    private int postion;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_auth_identity_selection);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).statusBarColor(R.color.white).titleBarMarginTop(R.id.rl_title).init();
        App.getInstance().addActivity(this);
        IntentFilter pay = new IntentFilter("com.zenvitia.jiaxiaohulian.isfinish");
        // Only senders holding the named permission can reach mReceiver. The matching
        // unregisterReceiver is in onDestroy, and the two calls must stay paired: unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        registerReceiver(mReceiver, pay, "com.eldelia.jiaxiaohulian.permission",null);
    }

    /**
     * Closes this screen when the broadcast action registered in initSetContentView arrives.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zenvitia.jiaxiaohulian.isfinish".equals(action)) {
                finish();
            }

        }
    };

    @Override
    public void initBindWidget() {
        iv_back_identitySelect = (ImageView) findViewById(R.id.iv_back_identitySelect);
        listView = (ListView) findViewById(R.id.lv_auth_identity_selection);
    }

    @Override
    public void initSetListener() {
        iv_back_identitySelect.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        token = SharepreferenceUtils.getString(this, "token", "");
        // When nothing is saved, shenfenNum defaults to "0", so navigation from this screen goes
        // to MainActivity.
        shenfenNum = SharepreferenceUtils.getString(this, "shenfenNum", "0");
        listView.setOnItemClickListener(this);
        listView.setDivider(null);
        adapter = new IdentitySelectionAdapter(this, dataList);
        listView.setAdapter(adapter);


    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Uses the same branch as saveInfo and onKeyDown: "0" opens MainActivity, any other value
     * opens ZiMainActivity, and this screen closes either way.
     */
    private void goMainActivity() {
        if (shenfenNum.equals("0")) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, ZiMainActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The phone number is stored Base64-encoded and is decoded before it is sent. Because the
        // request runs on every resume, returning to this screen refreshes the list.
        RequestCenter.changeIndenty(Base64Utils.decodeToString(SharepreferenceUtils.getString(this, "phone", "")), token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The list is emptied before the result code is checked. Any reply other than "0"
                // therefore leaves the list empty, while onFailure leaves the previous items on
                // screen.
                dataList.clear();
                adapter.notifyDataSetChanged();
                changIndentyModel = (ChangIndentyModel) responseObj;
                if (changIndentyModel.getResultCode().equals("0")) {
                    dataList.addAll(changIndentyModel.getData().getIdentityList());
                    adapter.notifyDataSetChanged();
                } else if (changIndentyModel.getResultCode().equals("-2")) {
                    // A result code of "-2" hands control to CommonExitUtils.ExitToken. Any other
                    // code besides "0" only leaves the list empty.
                    CommonExitUtils.ExitToken(getApplicationContext());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 切换时清除缓存
        DataCleanManager.clearAllCache(this);
        // The position indexes the reply's identity list directly. This matches the row tapped
        // because dataList was filled from that same list in the same order.
        if (changIndentyModel.getData() != null) {
            postion = position;
            userId = changIndentyModel.getData().getIdentityList().get(position).getUserId();
            type = changIndentyModel.getData().getIdentityList().get(position).getType();
            name = changIndentyModel.getData().getIdentityList().get(position).getName();
            // The token is read again from preferences instead of reusing the value from
            // initSetData, so the most recently stored one is sent.
            token = SharepreferenceUtils.getString(this, "token", "");
            // The progress indicator is hidden later by requestData's callbacks or by saveInfo.
            showProgress();
            // Type "0" needs a second request to resolve which child applies. Every other type has
            // its values stored directly before saveInfo.
            if (type.equals("0")) {
                requestData();
            } else {
                DataCleanManager.clearAllCache(this);
                SharepreferenceUtils.saveString(getApplicationContext(), "personHuanXin", changIndentyModel.getData().getIdentityList()
                        .get(position).getPersonHuanxin());//存个人的环信
                SharepreferenceUtils.saveString(getApplicationContext(), "schoolHuanXin", changIndentyModel.getData().getIdentityList()
                        .get(position).getSchoolHuanxin());//存学校的环信
                SharepreferenceUtils.saveString(this, "isExchange", "1");
                SharepreferenceUtils.saveString(this, "userId", userId);
                saveInfo();
            }

        }
    }


    /**
     * Saves the token, then builds an AuthData that uses userId as both identity and user id and
     * type as role. startActivity and finish do not end this method, so saveAuthorization still
     * runs after the navigation is started.
     */
    private void saveInfo() {
        SharepreferenceUtils.saveString(this, "token", token);
        AuthData authData = new AuthData();
        authData.setIdentity(userId);
        authData.setRole(type);
        authData.setToken(token);
        authData.setUserId(userId);
        authData.setName(name);
        if (shenfenNum.equals("0")) {
            hideProgress();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, ZiMainActivity.class));
            finish();
        }
        SharepreferenceUtils sharepreferenceUtils = new SharepreferenceUtils(this);
        sharepreferenceUtils.saveAuthorization(authData);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a press is handled here. Repeats from a held key go to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (shenfenNum.equals("0")) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, ZiMainActivity.class));
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onClick(View v) {
        // The back arrow does what the back key does: it opens the main screen and closes this one.
        if (v == iv_back_identitySelect) {
            // A KeyEvent built this way has a repeat count of 0, so it passes the check in
            // onKeyDown.
            onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    }

    /**
     * Fetches the children of the chosen identity. With exactly one child, for example a list of
     * size 1, that child's ids and names are stored and saveInfo runs. A list of size 0 or of 2 or
     * more goes to ExchangeChildActivity.
     */
    public void requestData() {

        RequestCenter.changeChild(userId, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                ChangeChildModel changeChildModel = (ChangeChildModel) responseObj;
                // Progress is hidden before the result code is checked, so every successful reply
                // hides it.
                hideProgress();
                if (changeChildModel.getResultCode().equals("0")) {
                    if (changeChildModel.getData().getStulist().size() == 1) {
                        DataCleanManager.clearAllCache(SwitchSelectionActivity.this);
                        // parentId and userId both receive the chosen identity's userId; the
                        // student, school and class values come from the only entry in the list.
                        SharepreferenceUtils.saveString(SwitchSelectionActivity.this, "parentId", userId);
                        SharepreferenceUtils.saveString(SwitchSelectionActivity.this, "userId", userId);
                        SharepreferenceUtils.saveString(SwitchSelectionActivity.this, "stuId", changeChildModel.getData().getStulist().get(0).getStuId());
                        SharepreferenceUtils.saveString(SwitchSelectionActivity.this, "stuName", changeChildModel.getData().getStulist().get(0).getStuName());
                        SharepreferenceUtils.saveString(SwitchSelectionActivity.this, "schoolId", changeChildModel.getData().getStulist().get(0).getSchoolId());
                        SharepreferenceUtils.saveString(SwitchSelectionActivity.this, "schoolName", changeChildModel.getData().getStulist().get(0).getSchoolName());
                        SharepreferenceUtils.saveString(SwitchSelectionActivity.this, "classId", changeChildModel.getData().getStulist().get(0).getClassId());
                        SharepreferenceUtils.saveString(getApplicationContext(), "personHuanXin", changeChildModel.getData().getStulist()
                                .get(0).getPersonHuanxin());//存个人的环信
                        SharepreferenceUtils.saveString(getApplicationContext(), "schoolHuanXin", changeChildModel.getData().getStulist()
                                .get(0).getSchoolHuanxin());//存学校的环信
                        SharepreferenceUtils.saveString(SwitchSelectionActivity.this, "isExchange", "1");
                        saveInfo();

                    } else {
                        goToChooseChild();
                    }

                } else if (changeChildModel.getResultCode().equals("-2")) {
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
     * Passes the chosen identity's userId, type and name under those keys, then closes this
     * screen.
     */
    private void goToChooseChild() {

        Intent intent = new Intent(this, ExchangeChildActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("type", type);
        bundle.putString("name", name);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initSetContentView.
        unregisterReceiver(mReceiver);
    }
}
