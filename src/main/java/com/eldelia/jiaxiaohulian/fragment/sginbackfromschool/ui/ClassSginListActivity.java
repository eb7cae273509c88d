/*
 * Shows the classes for the signed-in user and opens SignBackFromSchoolActivity for the tapped
 * class. The user id and token are read once from stored auth in initSetData. The class list is
 * requested again on every onResume, so coming back from the detail screen refreshes it. Each row
 * is a map with "name" and "classInfo_id" keys, passed to GroupListAdapter.
 */
package com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.weiji.ui.GroupListAdapter;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.ClassListsginModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassSginListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final String mPageName = "班级列表";
    private ImageView iv_back;
    /**
     * Shared with the adapter. It is always cleared and refilled in place, followed by
     * notifyDataSetChanged. Assigning a new list would cut the adapter off from later updates.
     */
    private List<Map<String, Object>> datas;
    private ListView listView;
    private GroupListAdapter adapter;

    private AuthData auth;
    private String userId;
    private String token;
    private TextView tv_empty;

    @Override
    public void initSetContentView() {

        setContentView(R.layout.activity_tongxunclasslist);
        App.getInstance().addActivity(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)//设置状态栏字体为深色
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initBindWidget() {
        iv_back = findViewById(R.id.iv_back);
        listView = findViewById(R.id.lv_tongxun_class);
        tv_empty = findViewById(R.id.tv_empty);
    }

    @Override
    public void initSetListener() {
        iv_back.setOnClickListener(this);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void initSetData() {
        SharepreferenceUtils sharepreferenceUtils = new SharepreferenceUtils(getApplicationContext());
        // Assumes stored auth exists, because getUserId is called on the result straight away.
        auth = sharepreferenceUtils.getAuthorization();
        userId = auth.getUserId();
        token = auth.getToken();


        // onResume's request writes into datas and adapter, so both must already exist before
        // onResume runs.
        datas = new ArrayList<>();
        adapter = new GroupListAdapter(this, datas);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every response path calls hideProgress, both onSuccess (first line) and onFailure, so
        // the spinner shown here always clears.
        showProgress();
        getList(userId, token);
    }

    public void getList(String userId, String token) {

        // An empty string is sent if no school id is stored.
        String schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
        RequestCenter.GetBanzhurenClassList(userId, token, schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                hideProgress();
                ClassListsginModel classListsginModel = (ClassListsginModel) responseObj;
                // "0" rebuilds the rows, for example two classes give two maps in server order.
                // "-2" goes to CommonExitUtils.ExitToken. "-1" empties the list. Any other code,
                // and any failure, leaves the previous rows in place.
                if (classListsginModel.getResultCode().equals("0")) {
                    datas.clear();
                    for (int i = 0; i < classListsginModel.getData().size(); i++) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("name", classListsginModel.getData().get(i).getClassName());
                        map.put("classInfo_id", classListsginModel.getData().get(i).getClassId());
                        datas.add(map);
                    }
                    adapter.notifyDataSetChanged();
                } else if (classListsginModel.getResultCode().equals("-2")) {
                    hideProgress();
                    CommonExitUtils.ExitToken(getApplicationContext());
                } else if (classListsginModel.getResultCode().equals("-1")) {
                    hideProgress();
                    datas.clear();
                    adapter.notifyDataSetChanged();
                    // The empty view is attached only in this branch. A "0" response with no
                    // classes shows a blank list unless a "-1" came earlier.
                    listView.setEmptyView(tv_empty);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes datas directly, which holds because no header views are added to
        // the ListView.
        Map<String, Object> map = datas.get(position);
        Intent intent = new Intent(ClassSginListActivity.this, SignBackFromSchoolActivity.class);
        Bundle bundle = new Bundle();
        // The class id is passed as a string under "classInfo_id". A null id in the map would
        // throw on toString.
        bundle.putString("classInfo_id", map.get("classInfo_id").toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }


}
