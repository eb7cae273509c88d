/*
 * Binds a ListView to a list of strings through an ArrayAdapter. It then requests the evaluations,
 * sending the school id and student id from preferences and the stored user id and token. A "-2"
 * reply goes to CommonExitUtils.ExitToken. Any other reply becomes one text row per evaluation,
 * with an empty view shown when no row results.
 */
package com.eldelia.jiaxiaohulian.activity.pingjia.parent;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The evaluations of a student (我的评价): the student of the "stuId" preference (the parent's chosen
 * child, or the one a teacher was evaluating), each evaluation with its kind, teacher and text.
 */
public class StudentAssessActivity extends BaseActivity {
    private ImageView ivBack;
    private ListView lvAssess;
    private TextView tvEmpty;
    /**
     * Shared with the adapter, so it is changed in place and announced with notifyDataSetChanged
     * rather than replaced.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_student_assess);
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        ivBack = findViewById(R.id.iv_back);
        lvAssess = findViewById(R.id.lv_assess);
        tvEmpty = findViewById(R.id.tv_empty);
    }

    @Override
    public void initSetListener() {
        ivBack.setOnClickListener(v -> finish());
    }

    @Override
    public void initSetData() {
        // The adapter is attached before the request is sent, because the reply handler fills rows
        // and refreshes this adapter.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        lvAssess.setAdapter(adapter);
        AuthData authData = new SharepreferenceUtils(this).getAuthorization();
        showProgress();
        // Missing "schoolId" or "stuId" preferences are sent as empty strings.
        RequestCenter.GetStudentAssess(SharepreferenceUtils.getString(this, "schoolId", ""), authData.getUserId(),
                authData.getToken(), SharepreferenceUtils.getString(this, "stuId", ""), new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        hideProgress();
                        AssessModel model = (AssessModel) responseObj;
                        // Returns before rows.clear, so the earlier rows and empty view stay as
                        // they were.
                        if ("-2".equals(model.getResultCode())) {
                            CommonExitUtils.ExitToken(StudentAssessActivity.this);
                            return;
                        }
                        rows.clear();
                        // Any code other than "0", or a null list, leaves rows empty; for example,
                        // a code of "1" shows only the empty view.
                        if ("0".equals(model.getResultCode()) && model.getData() != null) {
                            for (AssessModel.DataBean assess : model.getData()) {
                                // Each row is the type, teacher name and time joined by two
                                // spaces, followed by the text on a second line.
                                rows.add(assess.getAssessType() + "  " + assess.getRealName() + "  " + assess.getCreateTime() + "\n" + assess.getAssess());
                            }
                        }
                        tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // Only the progress is hidden; the list and the empty view keep their
                        // earlier state.
                        hideProgress();
                    }
                });
    }
}
