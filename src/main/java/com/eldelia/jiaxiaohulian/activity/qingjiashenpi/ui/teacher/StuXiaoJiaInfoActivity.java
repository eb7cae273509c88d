/*
 * Shows one student's leave record to a teacher and lets them act on it. initSetData reads the
 * intent extras and the stored school identifiers, and onResume then calls getDataInfo. That
 * method fills the text views, keeps the pick-up person's name, and decides which action buttons
 * appear from the record's state and the school id. onClick sends each button to its own request,
 * or to the extension screen, passing values read from the views. A request that succeeds closes
 * the screen, and a "-2" result from the cancel or detail request goes through
 * CommonExitUtils.ExitToken.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacher;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.model.CommonBean;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.TeacherQingjiaInfoModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.XiaoJiaModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.parent.YanChangQingJiaActivity;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.timeslot.GetTimeSlot;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;

import org.apache.commons.lang.StringUtils;

public class StuXiaoJiaInfoActivity extends BaseActivity implements View.OnClickListener {
    private AuthData authData;

    private Button xiaojiateacher_btn;
    private ImageView iv_back_teach_xiaojia;
    private TextView xiaojiaInfoname_tv, qingjiabanji_tv, qingjiananji_tv, qingjiatype_tv, qingjiastartTime_tv, qingjiaendTime_tv, createTime
            , qingjiaTime_tv, qingjiacontent_tv, xiangqing_type;
    /**
     * leaveId and id are sent to the server as leaId and weixId. jieSongRen stays null until
     * getDataInfo succeeds, so the extension screen gets null if it is opened before the details
     * load.
     */
    private String leaveId, id, gradeId, classId, onlyCode, stuId, jieSongRen;
    private String schoolCode, schoolId;
    private Button tongyifanxiao_btn, btnAgreeInSchool, btnYanChang;
    private LinearLayout shiyou_ll;
    private TextView shiyou_tv;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_stuxiaojiainfo);
        App.getInstance().addActivity(this);//  用来退出

        // titleBarMarginTop pushes rl_title down below the status bar, so the title is not drawn
        // underneath it.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        iv_back_teach_xiaojia = findViewById(R.id.iv_back_teach_xiaojia);
        xiaojiaInfoname_tv = findViewById(R.id.xiaojiaInfoname_tv);
        xiangqing_type = findViewById(R.id.xiangqing_type);
        createTime = findViewById(R.id.createTime);
        qingjiabanji_tv = findViewById(R.id.qingjiabanji_tv);
        qingjiananji_tv = findViewById(R.id.qingjiananji_tv);
        qingjiatype_tv = findViewById(R.id.qingjiatype_tv);
        qingjiastartTime_tv = findViewById(R.id.qingjiastartTime_tv);
        qingjiaendTime_tv = findViewById(R.id.qingjiaendTime_tv);
        qingjiaTime_tv = findViewById(R.id.qingjiaTime_tv);
        qingjiacontent_tv = findViewById(R.id.qingjiacontent_tv);
        xiaojiateacher_btn = findViewById(R.id.xiaojiateacher_btn);
        tongyifanxiao_btn = findViewById(R.id.tongyifanxiao_btn);
        btnAgreeInSchool = findViewById(R.id.btn_info_agreeinschool);
        btnYanChang = findViewById(R.id.btn_info_yanchang);

        shiyou_ll = findViewById(R.id.shiyou_ll);
        shiyou_tv = findViewById(R.id.shiyou_tv);
    }

    @Override
    public void initSetListener() {
        // onClick tells these five views apart by reference, so any new button needs both a
        // listener here and a matching check there.
        iv_back_teach_xiaojia.setOnClickListener(this);
        xiaojiateacher_btn.setOnClickListener(this);
        tongyifanxiao_btn.setOnClickListener(this);
        btnAgreeInSchool.setOnClickListener(this);
        btnYanChang.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        authData = new SharepreferenceUtils(this).getAuthorization();
        Bundle extras = getIntent().getExtras();
        // leaveId and id are read without a default, so a missing key leaves them null. The other
        // four extras fall back to an empty string.
        leaveId = extras.getString("leaveId");
        id = extras.getString("id");
        gradeId = extras.getString("gradeid", "");
        classId = extras.getString("classid", "");
        onlyCode = extras.getString("onlycode", "");
        stuId = extras.getString("stuid", "");

        // These two fields are read once here and reused by onResume and requestAgreeInSchool. The
        // cancel and return handlers in onClick read the same keys from preferences again.
        schoolCode = SharepreferenceUtils.getString(StuXiaoJiaInfoActivity.this, "schoolCode", "");
        schoolId = SharepreferenceUtils.getString(StuXiaoJiaInfoActivity.this, "schoolId", "");
        authData = new SharepreferenceUtils(this).getAuthorization();
        // For every other school the cancel button is shown at once. For this one it keeps its
        // layout visibility until the permission reply arrives.
        if ("522".equals(schoolId))//该学校需查询行政销假权限
            requestXiaoJiaQuanXian();
        else
            xiaojiateacher_btn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // These are separate if statements, not an else-if chain. A view matches at most one
        // field, so only one branch runs, even after finish().
        if (v == iv_back_teach_xiaojia) {
            finish();
        }

        if (v == xiaojiateacher_btn) {
            xiaoJia(SharepreferenceUtils.getString(getApplicationContext(), "schoolCode", ""),
                    authData.getToken(),
                    authData.getUserId(),
                    id,
                    leaveId,
                    SharepreferenceUtils.getString(getApplicationContext(), "schoolId", ""));
        }

        if (v == btnAgreeInSchool) {
            showAgreeInSchoolDialog();
        }

        if (v == btnYanChang)//办理延长假条
        {
            // The times are taken from the text views, which already have "T" replaced by a space.
            // If the details have not loaded yet, the extension screen receives whatever those
            // views hold.
            Intent intent = new Intent(StuXiaoJiaInfoActivity.this, YanChangQingJiaActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("startTime", qingjiastartTime_tv.getText().toString());
            bundle.putString("endTime", qingjiaendTime_tv.getText().toString());
            bundle.putString("type", qingjiatype_tv.getText().toString());
            bundle.putString("jsrxingming", jieSongRen);
            bundle.putString("leaveId", leaveId);
            bundle.putString("onlycode", onlyCode);
            bundle.putString("stuId", stuId);
            bundle.putString("gradeid", gradeId);
            bundle.putString("classid", classId);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        if (v == tongyifanxiao_btn)//行政同意返校
        {
            // The progress indicator shown here is hidden in both callbacks.
            showProgress();
            RequestCenter.HZBzrInSchool(SharepreferenceUtils.getString(getApplicationContext(), "schoolCode", ""), SharepreferenceUtils.getString(getApplicationContext(), "schoolId", ""), leaveId, authData.getUserId(), authData.getToken(), new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                    hideProgress();
                    // Any result code not listed below shows no toast and leaves the screen open.
                    GetTimeSlot model = (GetTimeSlot) responseObj;
                    if ("0".equals(model.getResultCode())) {
                        showToast("审批成功");
                        finish();
                    } else if ("-1".equals(model.getResultCode())) {
                        showToast("假条信息有误或假条不存在");
                    } else if ("-3".equals(model.getResultCode())) {
                        showToast("假条状态不可以申请返校");
                    } else if ("-4".equals(model.getResultCode())) {
                        showToast("当前班级没有班主任");
                    } else if ("-5".equals(model.getResultCode())) {
                        showToast("申请失败");
                    } else if ("-500".equals(model.getResultCode())) {
                        showToast("出错了101，请稍候重试");
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    hideProgress();
                    showToast("服务器异常，请稍后再试");
                }
            });

        }

    }

    /**
     * 显示同意返校确认弹框
     */
    private void showAgreeInSchoolDialog() {
        // Only the positive button sends the request. The negative button has a null listener, so
        // it just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage("确定同意该学生入校？")
                .setPositiveButton("确定", (dialog, which) -> requestAgreeInSchool())
                .setNegativeButton("取消", null)
                .create().show();
    }

    /**
     * 请求“行政”是否有销假权限
     */
    private void requestXiaoJiaQuanXian() {
        // No progress indicator is shown before this request, yet the failure path still calls
        // hideProgress.
        RequestCenter.getXiaoJiaQuanXian(schoolId, authData.getUserId(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                CommonBean model = (CommonBean) responseObj;
                // Every result except "-3", including other error codes, makes the cancel button
                // visible.
                if (!"-3".equals(model.getResultCode()))
                    xiaojiateacher_btn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
                showToast("服务器异常，请稍后再试");
            }
        });
    }


    /**
     * 行政同意入校
     */
    private void requestAgreeInSchool() {
        // No progress indicator is shown before this request. Whatever code comes back, the
        // server's data string is shown as a toast, the screen stays open and the details are not
        // reloaded here.
        RequestCenter.updateLeavelnfoRxState(schoolCode, schoolId, leaveId, authData.getUserId(), authData.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                CommonBean model = (CommonBean) responseObj;
                hideProgress();
                showToast(model.getData());
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
                showToast("服务器异常，请稍后再试");
            }
        });
    }

    @Override
    protected void onResume() {
        // The details are fetched on every resume, so returning from the extension screen
        // refreshes the state and buttons. Both getDataInfo callbacks hide the progress indicator
        // shown here.
        super.onResume();
        showProgress();
        getDataInfo(schoolCode, authData.getToken(), authData.getUserId(), id, leaveId, schoolId);

    }


    public void xiaoJia(String schoolCode, String token, String teaId, String weixId, String leaId, String schoolId) {
        // No progress indicator is shown for this request. Code "0" closes the screen and "-2"
        // goes to the token exit. Codes "-3" and "-5" show a toast, and any other code does
        // nothing.
        RequestCenter.PostSickLeave(schoolCode, token, teaId, weixId, leaId, schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                XiaoJiaModel model = (XiaoJiaModel) responseObj;
                if (model.getResultCode().equals("0")) {
                    StuXiaoJiaInfoActivity.this.showToast("销假成功!");
                    finish();
                } else if (model.getResultCode().equals("-3")) {
                    StuXiaoJiaInfoActivity.this.showToast("无权限销假!");
                } else if (model.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(StuXiaoJiaInfoActivity.this);
                } else if (model.getResultCode().equals("-5")) {
                    StuXiaoJiaInfoActivity.this.showToast("审批中无法撤销!");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                StuXiaoJiaInfoActivity.this.showToast("服务器异常，请稍后再试");
            }
        });
    }


    public void getDataInfo(String schoolCode, String token, String teaId, String weixId, String leaId, String schoolId) {
        RequestCenter.GetLeaveDetailed(schoolCode, token, teaId, weixId, leaId, schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                TeacherQingjiaInfoModel model = (TeacherQingjiaInfoModel) responseObj;
                hideProgress();
                if (model.getResultCode().equals("0")) {
                    // Only the first element of the returned list is used.
                    TeacherQingjiaInfoModel.DataBean item = model.getData().get(0);

                    jieSongRen = item.getJsrxingming();
                    // All three action buttons are hidden first, so each reload starts from hidden
                    // and only the branch below can reveal one. Without this, a button shown on an
                    // earlier load would stay visible after the state changes.
                    tongyifanxiao_btn.setVisibility(View.GONE);
                    btnAgreeInSchool.setVisibility(View.GONE);
                    btnYanChang.setVisibility(View.GONE);
                    // State "2" or "4" makes the cancel button gray and unclickable, while "31"
                    // and any state other than "3" make it clickable. In state "3" the cancel
                    // button keeps its earlier clickability. For example, state "3" with school
                    // "50" reveals only the extension button.
                    if (item.getState().equals("2") || item.getState().equals("4")) {
                        xiaojiateacher_btn.setClickable(false);
                        xiaojiateacher_btn.setBackground(getResources().getDrawable(R.drawable.shp_teacherpop_bg_gray));
                    } else if ("31".equals(item.getState())) {
                        xiaojiateacher_btn.setClickable(true);
                        xiaojiateacher_btn.setBackground(getResources().getDrawable(R.mipmap.ic_common_button));
                        if ("311".equals(schoolId))
                            tongyifanxiao_btn.setVisibility(View.VISIBLE);
                    } else {
                        if ("3".equals(item.getState()))//待入校
                        {
                            // The entry button appears only when both the school id and the leave
                            // type match.
                            if ("233".equals(schoolId) && "家庭教育".equals(item.getLeaType()))
                                btnAgreeInSchool.setVisibility(View.VISIBLE);

                            if ("50".equals(schoolId) || "362".equals(schoolId))
                                btnYanChang.setVisibility(View.VISIBLE);
                        } else {
                            xiaojiateacher_btn.setClickable(true);
                            xiaojiateacher_btn.setBackground(getResources().getDrawable(R.mipmap.ic_common_button));
                        }

                    }

                    xiaojiaInfoname_tv.setText(item.getStuname());
                    xiangqing_type.setText(item.getGradeType());
                    createTime.setText(item.getCreatime());
                    qingjiabanji_tv.setText(item.getClassName());
                    qingjiananji_tv.setText(item.getGradeName());
                    qingjiatype_tv.setText(item.getLeaType());
                    // A blank time shows as an empty string. Otherwise every "T" becomes a space,
                    // so "<date>T<time>" displays as "<date> <time>".
                    if (StringUtils.isBlank(item.getStartTime())) {
                        qingjiastartTime_tv.setText("");
                    } else {
                        qingjiastartTime_tv.setText(item.getStartTime().replace("T", " "));
                    }
                    if (StringUtils.isBlank(item.getEndTime())) {
                        qingjiaendTime_tv.setText("");
                    } else {
                        qingjiaendTime_tv.setText(item.getEndTime().replace("T", " "));
                    }
                    qingjiaTime_tv.setText(item.getDayNum());
                    qingjiacontent_tv.setText(item.getRemark());

                    //病假类型
                    if ("724".equals(schoolId) && "病假".equals(item.getLeaType())) {
                        shiyou_ll.setVisibility(View.VISIBLE);
                        shiyou_tv.setText(item.getSunleatype());
                    }

                } else if (model.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(StuXiaoJiaInfoActivity.this);
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                // A failed detail request only hides the progress indicator. It shows no toast and
                // leaves the views as they were.
                hideProgress();
            }
        });
    }

}
