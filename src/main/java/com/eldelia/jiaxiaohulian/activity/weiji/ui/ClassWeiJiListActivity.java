/*
 * Lists the classes for the stored user and school, and opens StuListActivity for the tapped
 * class. initSetData reads userId and token from the stored authorization and attaches an empty
 * datas list to GroupListAdapter. Every onResume shows progress and calls getList, which refills
 * datas from RequestCenter.GetClassListByDuty and refreshes the adapter. Result codes choose
 * between refilling the rows, calling CommonExitUtils.ExitToken, or showing the empty view. When
 * its layout is set, the activity also passes itself to App's addActivity.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.ui;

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
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.ClassListsginModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
班级列表界面
 */
public class ClassWeiJiListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView iv_back;
    private ListView listView;
    private List<Map<String, Object>> datas;
    private GroupListAdapter adapter;
    private String userId, token;
    private AuthData auth;
    private TextView tv_empty;
    private final String mPageName="班级列表";
    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_tongxunclasslist);
        App.getInstance().addActivity(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title).init();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initBindWidget() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        listView = (ListView) findViewById(R.id.lv_tongxun_class);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    public void initSetListener() {
        iv_back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initSetData() {
        // This must run before the first onResume, because getList reads userId and token and its
        // callback writes into datas and adapter.
        auth = new SharepreferenceUtils(getApplicationContext()).getAuthorization();
        userId = auth.getUserId();
        token = auth.getToken();
        datas = new ArrayList<>();
        adapter = new GroupListAdapter(this, datas);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads on every resume, including on return from StuListActivity. The progress
        // shown here is hidden at the start of both the success and the failure callback.
        showProgress();
        getList(userId, token);

    }

    public void getList(String userId, String token) {
        // schoolId falls back to "" when none is stored.
        RequestCenter.GetClassListByDuty(userId, token, SharepreferenceUtils.getString(ClassWeiJiListActivity.this,"schoolId",""),new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                hideProgress();
                ClassListsginModel classListsginModel = (ClassListsginModel) responseObj;
                if (classListsginModel.getResultCode().equals("0"))
                {
                    // Clearing first means each resume replaces the rows rather than appending, so
                    // a reload with three classes still shows three rows.
                    datas.clear();
                    for (int a = 0; a < classListsginModel.getData().size(); a++) {
                        Map<String, Object> data = new HashMap<String, Object>();
                        data.put("name", classListsginModel.getData().get(a).getClassName());
                        data.put("classInfo_id", classListsginModel.getData().get(a).getClassId());
                        data.put("className", classListsginModel.getData().get(a).getClassName());
                        datas.add(data);
                    }
                    adapter.notifyDataSetChanged();
                } else if (classListsginModel.getResultCode().equals("-2")) {
                    hideProgress();
                    // For code "-2" the app hands control to CommonExitUtils.ExitToken, and the
                    // list is left as it was.
                    CommonExitUtils.ExitToken(getApplicationContext());
                } else if (classListsginModel.getResultCode().equals("-1")) {
                    hideProgress();
                    // tv_empty is visible only while the adapter has no rows, so rows from an
                    // earlier successful load stay on screen.
                    listView.setEmptyView(tv_empty);
                }
            }

            @Override
            public void onFailure(Object failureObj) {
                // A failed request leaves whatever rows the last success produced.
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
        // Each map comes from getList, which puts both keys read here. The position indexes datas
        // directly, so datas must stay in adapter order.
        Map<String, Object> class_information = datas.get(position);
        Intent intent = new Intent(this, StuListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("classInfo_id", class_information.get("classInfo_id").toString());
        bundle.putString("className", class_information.get("className").toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
