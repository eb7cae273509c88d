/*
 * Shows the students of one class for the welcome sign-in and opens the face sign-in screen for a
 * tapped student. The BaseActivity hooks set the layout, bind the back arrow and the list, wire
 * the clicks and build an adapter over the shared students list. Each onResume then fetches that
 * class's students and refills the same list, so the rows and the item click read what the last
 * answer held. A failed request only hides the progress, while a refused answer empties the list
 * and shows the server's message.
 */
package com.eldelia.jiaxiaohulian.activity.yingxin;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.yingxin.model.StudentListModel;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The students of a class (the "classId" extra) for the welcome sign-in, each with whether it has
 * signed in; a tap opens the face sign-in for that student.
 */
public class StuListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_myerweima;
    private ListView stuList;
    /**
     * Changed only in place (cleared, then refilled) and never replaced, because the adapter and
     * the item click both hold this same list and index it by the list view's position.
     */
    private final List<StudentListModel.DataBean> students = new ArrayList<>();
    private BaseAdapter adapter;
    /**
     * Read from the launching intent in initSetData and sent with every list request made in
     * onResume.
     */
    private String classId;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.yingxin_teacher_stulist);
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        iv_back_myerweima = findViewById(R.id.iv_back_myerweima);
        stuList = findViewById(R.id.stuList);
    }

    @Override
    public void initSetListener() {
        iv_back_myerweima.setOnClickListener(this);
        stuList.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, FaceYingXinActivity.class);
            // The face screen gets the stored authorization's user id as the operator and the
            // tapped student's number; position matches the students list because the adapter
            // shows it in order.
            intent.putExtra("operatorId", new SharepreferenceUtils(this).getAuthorization().getUserId());
            intent.putExtra("studentNumber", students.get(position).getStudentNumber());
            startActivity(intent);
        });
    }

    @Override
    public void initSetData() {
        classId = getIntent().getStringExtra("classId");
        // Uses the item_yingxin_row layout that ClassListAdapter also uses for its class rows.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return students.size();
            }

            @Override
            public Object getItem(int position) {
                return students.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as it is, so each bind must set every text it shows.
                if (convertView == null) {
                    convertView = LayoutInflater.from(StuListActivity.this).inflate(R.layout.item_yingxin_row, parent, false);
                }
                // A sign state of "1" shows 已签到 (signed in); any other value, null included, shows
                // 未签到.
                StudentListModel.DataBean student = students.get(position);
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(student.getStudentName());
                ((TextView) convertView.findViewById(R.id.tv_state)).setText("1".equals(student.getSignState()) ? "已签到" : "未签到");
                return convertView;
            }
        };
        stuList.setAdapter(adapter);
    }

    /** Loads again on each return, so a student signed in from the face screen shows as signed. */
    @Override
    protected void onResume() {
        super.onResume();
        // Both callbacks hide this progress again, so it never stays up after an answer.
        showProgress();
        RequestCenter.getInClassStudentList(classId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                hideProgress();
                StudentListModel model = (StudentListModel) responseObj;
                // The list is cleared before the state is checked, so a refused answer shows an
                // empty list rather than the previous students.
                students.clear();
                // Only an "OK" state with non-null data fills the list; anything else, including
                // "OK" with null data, shows the message instead.
                if ("OK".equals(model.getState()) && model.getData() != null) {
                    students.addAll(model.getData());
                } else {
                    showToast(model.getMsg());
                }
                // Runs in both branches so the list view matches the cleared or the refilled list.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object reasonObj) {
                // On failure the list is left untouched, so the students from the last success
                // stay on screen.
                hideProgress();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_myerweima) {
            finish();
        }
    }
}
