/*
 * Fetches one leave request's details each time the screen resumes, fills the text views, and
 * shows the approve and refuse controls only for a pending request. The loaded entry is kept in
 * dataBean: the two buttons do nothing until it is set, and approval reads its dayNum. Both
 * decisions go out through RequestCenter with a reply handler built by answer, which closes the
 * screen on success.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.TeacherQingjiaInfoModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.XiaoJiaModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

/**
 * The head teacher's view of one student's leave request: its details, and while it waits for approval
 * (state "0") the approve and refuse buttons. Extras: id, leaveId, schoolId, stuId (and schoolcode).
 */
public class StuQingJiaInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView qingjianame_tv;
    private TextView qingjiazhuangtai_tv;
    private TextView qingjiabanji_tv;
    private TextView qingjiatype_tv;
    private TextView qingjiastartTime_tv;
    private TextView qingjiaendTime_tv;
    private TextView qingjiaTime_tv;
    private TextView qingjiacontent_tv;
    private EditText refuse_et;
    private LinearLayout bottom_ll;
    private Button agree_btn;
    private Button refuse_btn;
    private AuthData authData;
    private String id;
    private String leaveId;
    private String schoolId;
    private String schoolCode;
    /**
     * Null until the first successful detail load; it also gates the buttons, so taps made while
     * loading or after a failed load are ignored.
     */
    private TeacherQingjiaInfoModel.DataBean dataBean;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_stuqingjiainfo);
    }

    @Override
    public void initBindWidget() {
        ivBack = findViewById(R.id.iv_back_stuqingjiainfo);
        qingjianame_tv = findViewById(R.id.qingjianame_tv);
        qingjiazhuangtai_tv = findViewById(R.id.qingjiazhuangtai_tv);
        qingjiabanji_tv = findViewById(R.id.qingjiabanji_tv);
        qingjiatype_tv = findViewById(R.id.qingjiatype_tv);
        qingjiastartTime_tv = findViewById(R.id.qingjiastartTime_tv);
        qingjiaendTime_tv = findViewById(R.id.qingjiaendTime_tv);
        qingjiaTime_tv = findViewById(R.id.qingjiaTime_tv);
        qingjiacontent_tv = findViewById(R.id.qingjiacontent_tv);
        refuse_et = findViewById(R.id.refuse_et);
        bottom_ll = findViewById(R.id.bottom_ll);
        agree_btn = findViewById(R.id.agree_btn);
        refuse_btn = findViewById(R.id.refuse_btn);
    }

    @Override
    public void initSetListener() {
        ivBack.setOnClickListener(this);
        agree_btn.setOnClickListener(this);
        refuse_btn.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        authData = new SharepreferenceUtils(this).getAuthorization();
        // Requires the starting Intent to carry extras; id and leaveId have no fallback and are
        // sent to the server exactly as found.
        Bundle extras = getIntent().getExtras();
        id = extras.getString("id");
        leaveId = extras.getString("leaveId");
        // Bundle.getString with a default falls back when the key is missing or mapped to null,
        // here to the stored school id; the incoming school code key on the next line is lowercase
        // schoolcode, while the stored preference key is schoolCode.
        schoolId = extras.getString("schoolId", SharepreferenceUtils.getString(this, "schoolId", ""));
        schoolCode = extras.getString("schoolcode", SharepreferenceUtils.getString(this, "schoolCode", ""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        showProgress();
        RequestCenter.GetLeaveDetailed(schoolCode, authData.getToken(), authData.getUserId(), id, leaveId, schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                hideProgress();
                TeacherQingjiaInfoModel model = (TeacherQingjiaInfoModel) responseObj;
                // Success needs code "0" and at least one entry, and only the first entry is
                // shown; a "0" reply with an empty list falls through to the generic error toast.
                if ("0".equals(model.getResultCode()) && model.getData() != null && !model.getData().isEmpty()) {
                    show(model.getData().get(0));
                } else if ("-2".equals(model.getResultCode())) {
                    CommonExitUtils.ExitToken(StuQingJiaInfoActivity.this);
                } else {
                    showToast("出了一点小问题，请稍候重试！");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
                showToast("网络异常，请稍候重试！");
            }
        });
    }

    private void show(TeacherQingjiaInfoModel.DataBean data) {
        dataBean = data;
        qingjianame_tv.setText(data.getStuname());
        qingjiazhuangtai_tv.setText(data.getGradeType());
        qingjiabanji_tv.setText(data.getClassName());
        qingjiatype_tv.setText(data.getLeaType());
        // A null time shows as empty text; otherwise every "T" becomes a space, so a value shaped
        // like yyyy-MM-ddTHH:mm:ss reads yyyy-MM-dd HH:mm:ss.
        qingjiastartTime_tv.setText(data.getStartTime() == null ? "" : data.getStartTime().replace("T", " "));
        qingjiaendTime_tv.setText(data.getEndTime() == null ? "" : data.getEndTime().replace("T", " "));
        qingjiaTime_tv.setText(data.getDayNum());
        qingjiacontent_tv.setText(data.getRemark());
        // Only a request still waiting for approval can be approved or refused.
        int pending = "0".equals(data.getState()) ? View.VISIBLE : View.GONE;
        bottom_ll.setVisibility(pending);
        // The reason box hides along with the buttons, so it is visible only while refusing is
        // possible.
        refuse_et.setVisibility(pending);
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            finish();
        } else if (v == agree_btn && dataBean != null) {
            showProgress();
            // Approval sends dayNum from the loaded detail, not any value entered on this screen.
            RequestCenter.PostAgreeAskLeave(schoolCode, authData.getToken(), authData.getUserId(), id, leaveId,
                    dataBean.getDayNum(), schoolId, answer("已同意"));
        } else if (v == refuse_btn && dataBean != null) {
            showProgress();
            // The refusal reason is trimmed and sent even when empty; its length is not checked
            // here.
            RequestCenter.PostRefusingAskLeave1(schoolCode, authData.getToken(), authData.getUserId(), id, leaveId,
                    schoolId, refuse_et.getText().toString().trim(), answer("已拒绝"));
        }
    }

    /** What an approval or refusal answers: done closes the screen, "-2" signs out. */
    private DisposeDataListener answer(final String done) {
        return new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                hideProgress();
                XiaoJiaModel model = (XiaoJiaModel) responseObj;
                // On "0" the screen closes, so the detail is not refetched; any other code except
                // "-2" keeps the screen open with progress hidden, so the teacher can try again.
                if ("0".equals(model.getResultCode())) {
                    showToast(done);
                    finish();
                } else if ("-2".equals(model.getResultCode())) {
                    CommonExitUtils.ExitToken(StuQingJiaInfoActivity.this);
                } else {
                    showToast("出了一点小问题，请稍候重试！");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A network failure likewise keeps the screen and its inputs for another attempt.
                hideProgress();
                showToast("网络异常，请稍候重试！");
            }
        };
    }
}
