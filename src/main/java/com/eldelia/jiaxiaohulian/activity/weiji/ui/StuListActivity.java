/*
 * Lists the students of one class and opens a student's detail screen when a row is tapped.
 * initSetData takes "classInfo_id" and "className" from the launching intent's extras and binds a
 * StuListAdapter over stuList. onResume then fetches the class's students with the stored token
 * and user id. The request callback refills stuList in place. onItemClick reads the tapped row
 * from that same list to build the extras for WeiJiStuInfoActivity.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.weiji.adapter.StuListAdapter;
import com.eldelia.jiaxiaohulian.activity.weiji.model.StuListModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class StuListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView iv_back_stulist;
    private ListView stulist_lv;
    private final List<StuListModel.DataBean> stuList = new ArrayList<>();
    private String classInfo_id;
    private AuthData auth;
    private StuListAdapter adapter;
    private String className;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_stulist);
        // Registers this activity with the App instance, then styles the status bar with dark
        // icons on white, keeping the rl_title view below it.
        App.getInstance().addActivity(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).statusBarColor(R.color.white).titleBarMarginTop(R.id.rl_title).init();
    }

    @Override
    public void initBindWidget() {
        iv_back_stulist = findViewById(R.id.iv_back_stulist);
        stulist_lv = findViewById(R.id.stulist_lv);
    }

    @Override
    public void initSetListener() {

        iv_back_stulist.setOnClickListener(StuListActivity.this);
        stulist_lv.setOnItemClickListener(StuListActivity.this);

    }

    @Override
    public void initSetData() {
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras; without them getExtras returns null and this
        // line throws.
        classInfo_id = bundle.getString("classInfo_id");
        className = bundle.getString("className");
        auth = new SharepreferenceUtils(StuListActivity.this).getAuthorization();
        adapter = new StuListAdapter(StuListActivity.this, stuList);
        stulist_lv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_stulist) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is reloaded each time the screen comes back to the
        // front, for example from the detail screen. Both callbacks hide the progress shown here.
        showProgress();
        huoqujiaoshiliebiao(classInfo_id, auth.getToken(), auth.getUserId());

    }

    public void huoqujiaoshiliebiao(String classInfo_id, String token, String userId) {
        RequestCenter.GetStuByClassId(classInfo_id, token, userId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                StuListModel infoModel = (StuListModel) responseObj;
                hideProgress();
                // Clearing before the code check means that any code other than "0", and a "0"
                // with no data, leave the list empty.
                stuList.clear();
                adapter.notifyDataSetChanged();
                if (infoModel.getResultCode().equals("0")) {
                    if (infoModel.getData().size() > 0) {
                        stuList.addAll(infoModel.getData());
                        adapter.notifyDataSetChanged();
                    }
                } else if (infoModel.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(StuListActivity.this);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // On failure only the progress is hidden; stuList keeps whatever the last
                // successful call left.
                hideProgress();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(StuListActivity.this, WeiJiStuInfoActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("stuName", stuList.get(position).getStuName());
        bundle.putString("className", className);
        // index is always "2" from this screen; the other extras copy the tapped student's fields
        // under keys such as schoolid and onlycode.
        bundle.putString("index", "2");
        bundle.putString("stuId", stuList.get(position).getStuId());
        bundle.putString("imageurl", stuList.get(position).getImageUrl());
        bundle.putString("schoolid", stuList.get(position).getSchoolId());
        bundle.putString("onlycode", stuList.get(position).getOnlyCode());
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
