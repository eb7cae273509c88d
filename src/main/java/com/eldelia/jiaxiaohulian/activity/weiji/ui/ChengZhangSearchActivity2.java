/*
 * Shows a search screen with an auto-complete box and a class list. The box suggests strings the
 * caller passes in under "list", and choosing a suggestion returns the box's text to the caller as
 * the "data" extra with RESULT_OK. The list view shows datas through GroupListAdapter, and
 * getClassList fills datas with the classes for the stored user and school. Tapping a row opens
 * StuListActivity for that class with its id and name.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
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
成长搜索页
 */
public class ChengZhangSearchActivity2 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    private ImageView ivBack;
    private ListView listView;
    /**
     * Rows shown in listView, one map per class with the keys "name", "classInfo_id" and
     * "className", kept in the same order as the adapter's positions.
     */
    private List<Map<String, Object>> datas;
    private GroupListAdapter adapter;
    private String userId, token;
    private AuthData auth;
    private TextView tvEmpty;
    private Spinner classSpinner;
    private AutoCompleteTextView autoCompleteTextView;

    /**
     * Suggestion source for autoCompleteTextView, replaced by the caller's "list" extra in
     * initSetData when the intent carries extras.
     */
    private List<String> sonList = new ArrayList<>();


    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_searchchengzhang);
        // Dark status-bar and navigation icons on a white bar, and titleBarMarginTop moves
        // rl_title down by the status-bar height so the two do not overlap.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title).init();
    }


    @Override
    public void initBindWidget() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        listView = (ListView) findViewById(R.id.country_lvcountry);
        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
        classSpinner = (Spinner) findViewById(R.id.sp_chengzhang_class);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);

        // The dropdown has already written the picked suggestion into the box when this runs, so
        // the text sent back as "data" is that suggestion. The position and id arguments are not
        // used.
        autoCompleteTextView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            Bundle bundle=new Bundle();
            bundle.putString("data",autoCompleteTextView.getText().toString());
            intent.putExtras(bundle);
            setResult(RESULT_OK,intent);
            finish();
        });


    }

    @Override
    public void initSetListener() {
        ivBack.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initSetData() {
        Bundle data = getIntent().getExtras();
        if (data != null)
        {
            // The suggestions are shown with simple_list_item_1 rows. Without extras no adapter is
            // set, so the box offers no suggestions.
            sonList = data.getStringArrayList("list");

            //局部变量实例化出来的快捷输入组件对象
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ChengZhangSearchActivity2.this,
                    android.R.layout.simple_list_item_1, sonList);
            autoCompleteTextView.setAdapter(arrayAdapter);
        }
        // getClassList uses userId and token from the stored authorization. datas starts empty, so
        // the list shows nothing until a request succeeds.
        auth = new SharepreferenceUtils(getApplicationContext()).getAuthorization();
        userId = auth.getUserId();
        token = auth.getToken();
        datas = new ArrayList<>();
        adapter = new GroupListAdapter(this, datas);
        listView.setAdapter(adapter);
    }

    public void getClassList(String userId, String token) {
        // Sends the stored schoolId, or "" if none is saved. The listener gets either a
        // ClassListsginModel or a failure.
        RequestCenter.GetClassListByDuty(userId, token, SharepreferenceUtils.getString(ChengZhangSearchActivity2.this,"schoolId",""),new DisposeDataListener() {

            @Override
            public void onSuccess(Object responseObj) {
                hideProgress();
                ClassListsginModel classListsginModel = (ClassListsginModel) responseObj;
                // Code "0" clears datas before refilling it, so repeated calls never duplicate
                // rows. Code "-2" hands off to CommonExitUtils.ExitToken, "-1" sets tvEmpty as the
                // empty view, and any other code leaves the list as it was.
                if (classListsginModel.getResultCode().equals("0"))
                {
                    datas.clear();
                    for (int a = 0; a < classListsginModel.getData().size(); a++) {
                        Map<String, Object> data = new HashMap<String, Object>();
                        // Both "name" and "className" hold the class name. onItemClick forwards
                        // "classInfo_id" and "className".
                        data.put("name", classListsginModel.getData().get(a).getClassName());
                        data.put("classInfo_id", classListsginModel.getData().get(a).getClassId());
                        data.put("className", classListsginModel.getData().get(a).getClassName());
                        datas.add(data);
                    }
                    adapter.notifyDataSetChanged();
                } else if (classListsginModel.getResultCode().equals("-2")) {
                    hideProgress();
                    CommonExitUtils.ExitToken(getApplicationContext());
                } else if (classListsginModel.getResultCode().equals("-1")) {
                    hideProgress();
                    // tvEmpty shows only while the adapter has no rows, so rows left from an
                    // earlier success stay visible.
                    listView.setEmptyView(tvEmpty);
                }
            }

            @Override
            public void onFailure(Object failureObj) {
                // On failure only the progress indicator is hidden, and the existing rows stay.
                hideProgress();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes datas directly, which relies on datas matching the adapter's
        // order. Both values are sent to StuListActivity as strings.
        Map<String, Object> class_information = datas.get(position);
        Intent intent = new Intent(this, StuListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("classInfo_id", class_information.get("classInfo_id").toString());
        bundle.putString("className", class_information.get("className").toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled, and clicks on any other view are ignored.
        if (v == ivBack) {
            finish();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
}
