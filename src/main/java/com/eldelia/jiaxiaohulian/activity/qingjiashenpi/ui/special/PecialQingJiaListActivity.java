/*
 * Loads one class's students through RequestCenter.GetStuSList, lists their names, and on a tap
 * offers the two follow-on screens in a dialog. Two parallel lists carry the data: students holds
 * the reply entries and names holds their stuName in the same order, which the ArrayAdapter
 * displays. The row position links them, so onItemClick looks the student up by index. initSetData
 * uses views bound in initBindWidget and so needs that to have run first.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.special;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.StuList;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A class's students for special leave (extras gradeid, classid). Tapping a student offers a new special
 * leave (PecialQingJiaActivity) or the student's special-leave records (PecialQingJiaJiluActivity).
 */
public class PecialQingJiaListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView ivBack;
    private ListView stuListView;
    private TextView tvEmpty;
    /**
     * Cleared and refilled together with names in onSuccess; if the two ever differed in order or
     * length, a tap would open the wrong student or throw.
     */
    private final List<StuList.DataBean> students = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private AuthData authData;
    private String gradeId;
    private String classId;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_pecialqingjialist);
    }

    @Override
    public void initBindWidget() {
        ivBack = findViewById(R.id.iv_back_pecialqingjialist);
        stuListView = findViewById(R.id.pecial_stulist_lv);
        tvEmpty = findViewById(R.id.tv_empty);
    }

    @Override
    public void initSetListener() {
        ivBack.setOnClickListener(this);
        stuListView.setOnItemClickListener(this);
    }

    @Override
    public void initSetData() {
        authData = new SharepreferenceUtils(this).getAuthorization();
        gradeId = getIntent().getStringExtra("gradeid");
        classId = getIntent().getStringExtra("classid");
        // The adapter wraps the names list itself, so refilling names and calling
        // notifyDataSetChanged is enough to redraw the rows.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        stuListView.setAdapter(adapter);
        showProgress();
        // schoolCode and schoolId come from preferences with "" as default, while gradeId and
        // classId are the lowercase-keyed extras and are null if the caller did not supply them.
        RequestCenter.GetStuSList(SharepreferenceUtils.getString(this, "schoolCode", ""), authData.getToken(), authData.getUserId(),
                gradeId, classId, SharepreferenceUtils.getString(this, "schoolId", ""), new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        hideProgress();
                        StuList model = (StuList) responseObj;
                        if ("0".equals(model.getResultCode())) {
                            // Clearing first keeps a repeated load from appending duplicates; a
                            // null data field then leaves both lists empty and shows the empty
                            // hint.
                            students.clear();
                            names.clear();
                            if (model.getData() != null) {
                                students.addAll(model.getData());
                            }
                            for (StuList.DataBean student : students) {
                                names.add(student.getStuName());
                            }
                            adapter.notifyDataSetChanged();
                            tvEmpty.setVisibility(students.isEmpty() ? View.VISIBLE : View.GONE);
                        } else if ("-2".equals(model.getResultCode())) {
                            CommonExitUtils.ExitToken(PecialQingJiaListActivity.this);
                        } else {
                            // Any other code shows the empty hint without clearing the lists, so
                            // rows from an earlier success stay in place.
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // A failed request only hides progress and toasts; the lists and the empty
                        // hint keep their previous state.
                        hideProgress();
                        showToast("网络异常，请稍候重试！");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final StuList.DataBean student = students.get(position);
        new AlertDialog.Builder(this).setTitle(student.getStuName())
                .setItems(new String[]{"特殊请假", "请假记录"}, (dialog, which) -> {
                    Intent intent = new Intent(this, which == 0 ? PecialQingJiaActivity.class : PecialQingJiaJiluActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("schoolCode", SharepreferenceUtils.getString(this, "schoolCode", ""));
                    bundle.putString("schoolId", SharepreferenceUtils.getString(this, "schoolId", ""));
                    // The extras came in as gradeid and classid but go out under the camel-case
                    // keys classId and gradeId, alongside the chosen student's own fields.
                    bundle.putString("classId", classId);
                    bundle.putString("gradeId", gradeId);
                    bundle.putString("stuId", student.getStuId());
                    bundle.putString("stuName", student.getStuName());
                    bundle.putString("onlyCode", student.getOnlyCode());
                    bundle.putString("imageUrl", student.getImageUrl());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }).show();
    }
}
