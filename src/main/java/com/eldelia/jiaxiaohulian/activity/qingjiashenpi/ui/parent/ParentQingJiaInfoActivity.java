/*
 * Displays the details of one student leave request and offers actions on it according to the
 * state the server reports. Each time the screen resumes, it sends the student id and leave id
 * from the launching Intent to RequestCenter.GetLeaveDetailed and keeps the response in
 * parentJiluInfoModel. The first record of that response fills the text views and decides which
 * bottom buttons are clickable and highlighted. Clicks then read that stored record or the shown
 * text. They open the edit or extension screens, or send a withdrawal, reminder or
 * return-to-school request. onResume depends on authData, id, leaveId and schoolId already being
 * filled by initSetData.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.parent;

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
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.TeacherQingjiaInfoModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.TiXingXiaojiaModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.XiaoJiaModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.timeslot.GetTimeSlot;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.utils.TimeUtil;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * 功能描述:."家长请假记录的详情页"
 */

public class ParentQingJiaInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views bound in initBindWidget; the *_tv views are written from the fetched record, and some
     * of their text is later read back into the extras for the edit and extension screens.
     */
    private ImageView iv_back_qingjxiangqing;
    private TextView qingjianame_tv;
    private TextView qingjiaType_tv;
    private TextView createTime;
    private TextView qingjiabanji_tv;
    private TextView qingjiananji_tv;
    private TextView qingjiatype_tv;
    private TextView qingjiastartTime_tv;
    private TextView qingjiaendTime_tv;
    private TextView qingjiaTime_tv;
    private TextView qingjiacontent_tv;

    /**
     * Views for the pick-up person's name, ID card number, phone and relation, filled from the
     * same record.
     */
    private TextView tv_jsrname;
    private TextView tv_jsridcard;
    private TextView tv_jsrshoji;
    private TextView jsrguanxi;
    private LinearLayout jsr;


    /**
     * Token and user id read from shared preferences; every request on this screen sends both.
     */
    private AuthData authData;
    /**
     * Latest successful response from GetLeaveDetailed. It stays null until the first response
     * arrives, and onClick uses it to guard the edit and extension buttons.
     */
    private TeacherQingjiaInfoModel parentJiluInfoModel;
    /**
     * Student id taken from the Intent extra "id" and sent as the studentid of the detail request.
     */
    private String id;
    private String leaveId;//每条假条的Id
    private String leaityId;//假条类型Id
    private Button chexiao_btn;
    private Button change_btn;
    private Button xiaojia_btn;
    private LinearLayout bottom_ll;
    private TextView tv_fanxiao;
    private LinearLayout fanxiao;
    private LinearLayout shiyou_ll;
    private TextView shiyou_tv;
    private Button btnYanChang;//延长请假按钮
    /**
     * School id read from preferences in initSetData; getDataInfo also receives it and checks it
     * against "724".
     */
    private String schoolId;


    @Override
    public void initSetContentView() {
        // The ImmersionBar call below adds top margin to the view R.id.rl_title, so that view must
        // exist in this layout.
        setContentView(R.layout.activity_parentleaveinfo);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        iv_back_qingjxiangqing = findViewById(R.id.iv_back_qingjxiangqing);
        qingjianame_tv = findViewById(R.id.qingjianame_tv);
        qingjiaType_tv = findViewById(R.id.qingjiaType_tv);
        createTime = findViewById(R.id.createTime);
        qingjiabanji_tv = findViewById(R.id.qingjiabanji_tv);
        qingjiananji_tv = findViewById(R.id.qingjiananji_tv);
        qingjiatype_tv = findViewById(R.id.qingjiatype_tv);
        qingjiastartTime_tv = findViewById(R.id.qingjiastartTime_tv);
        qingjiaendTime_tv = findViewById(R.id.qingjiaendTime_tv);
        qingjiaTime_tv = findViewById(R.id.qingjiaTime_tv);
        qingjiacontent_tv = findViewById(R.id.qingjiacontent_tv);
        chexiao_btn = findViewById(R.id.chexiao_btn);
        change_btn = findViewById(R.id.change_btn);
        xiaojia_btn = findViewById(R.id.xiaojia_btn);
        bottom_ll = findViewById(R.id.bottom_ll);
        jsr = findViewById(R.id.jsr);
        tv_jsrname = findViewById(R.id.jsrname);
        tv_jsridcard = findViewById(R.id.jsridcard);
        tv_jsrshoji = findViewById(R.id.jsrshouji);
        jsrguanxi = findViewById(R.id.jsrguanxi);
        fanxiao = findViewById(R.id.shenqingfanxiao);
        tv_fanxiao = findViewById(R.id.fanxiao);
        shiyou_ll = findViewById(R.id.shiyou_ll);
        shiyou_tv = findViewById(R.id.shiyou_tv);
        btnYanChang = findViewById(R.id.yanchang_btn);
    }

    /**
     * Every action button is wired to this activity's onClick. The state handling in getDataInfo
     * later switches buttons on or off with setClickable, after these listeners are already set.
     */
    @Override
    public void initSetListener() {
        iv_back_qingjxiangqing.setOnClickListener(this);
        chexiao_btn.setOnClickListener(this);
        change_btn.setOnClickListener(this);
        xiaojia_btn.setOnClickListener(this);
        btnYanChang.setOnClickListener(this);
        tv_fanxiao.setOnClickListener(this);
    }


    @Override
    public void initSetData() {
        // This must run before onResume, because onResume reads authData's token and user id.
        authData = new SharepreferenceUtils(this).getAuthorization();
        // getExtras() is dereferenced at once, so the screen has to be started with extras holding
        // "id" and "leaveId"; "leaityId" is only passed on to the edit screen.
        Bundle extras = getIntent().getExtras();
        id = extras.getString("id");
        schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
        leaveId = extras.getString("leaveId");
        leaityId = extras.getString("leaityId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail is fetched again on every resume, so the screen is refreshed after returning
        // from the extension screen. Both callbacks of getDataInfo hide the progress indicator.
        showProgress();
        getDataInfo(SharepreferenceUtils.getString(this, "schoolCode", ""), authData.getToken(), authData.getUserId(), id, leaveId, schoolId);
    }

    @Override
    public void onClick(View v) {
        // The checks below are separate if statements, not else-if, so each click is compared with
        // every button; only one can match.
        if (v == iv_back_qingjxiangqing) {
            finish();
        }
        //撤销
        if (v == chexiao_btn) {
            // The withdrawal button sends PostLeavelist through xiaoJia, using the same school
            // code and school id preference keys as the other requests.
            xiaoJia(SharepreferenceUtils.getString(getApplicationContext(), "schoolCode", ""),
                    authData.getToken(), authData.getUserId(), id, leaveId, SharepreferenceUtils.getString(getApplicationContext(), "schoolId", ""));
        }
        // Takes the first record of the last response, or null if nothing has loaded yet or the
        // list is empty. The edit and extension buttons then do nothing until data is present.
        TeacherQingjiaInfoModel.DataBean dataBean = parentJiluInfoModel != null && parentJiluInfoModel.getData() != null
                && !parentJiluInfoModel.getData().isEmpty() ? parentJiluInfoModel.getData().get(0) : null;
        if (v == change_btn && dataBean != null) { // 修改
            // Opens the edit screen with the current values. The type, times, duration and reason
            // are copied from the text views as displayed, so shichang carries the " 小时" suffix (a
            // dayNum of 8 arrives as "8 小时"). The pick-up person's fields come from the record
            // itself. This screen then finishes.
            Intent intent = new Intent(ParentQingJiaInfoActivity.this, ParentLeaveActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("leaveId", leaveId);
            bundle.putString("id", id);
            bundle.putString("type", qingjiatype_tv.getText().toString());
            bundle.putString("startTime", qingjiastartTime_tv.getText().toString());
            bundle.putString("endTime", qingjiaendTime_tv.getText().toString());
            bundle.putString("shichang", qingjiaTime_tv.getText().toString());
            bundle.putString("content", qingjiacontent_tv.getText().toString());
            bundle.putString("jsrxingming", dataBean.getJsrxingming());
            bundle.putString("jsrshouji", dataBean.getJsrenshouji());
            bundle.putString("jsrIdcard", dataBean.getJsrIdcard());
            bundle.putString("jsrguanxi", dataBean.getJsrguanxi());
            bundle.putString("jsrid", dataBean.getJsrid());
            bundle.putString("sunleatype", dataBean.getSunleatype());
            bundle.putString("leaityId", leaityId);
            // Passes the fixed string "2" under "index" to ParentLeaveActivity.
            bundle.putString("index", "2");
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
        if (v == xiaojia_btn) { //销假

            // Sends the reminder request through TiXingXiaoJia. The student, class and school ids
            // all come from preferences, not from the fetched record.
            TiXingXiaoJia(SharepreferenceUtils.getString(getApplicationContext(), "schoolCode", "")
                    , authData.getToken(), authData.getUserId(), SharepreferenceUtils.getString(getApplicationContext(), "stuId", "")
                    , SharepreferenceUtils.getString(getApplicationContext(), "stuName", "")
                    , SharepreferenceUtils.getString(getApplicationContext(), "classId", "")
                    , SharepreferenceUtils.getString(getApplicationContext(), "schoolId", ""));
        }
        if (v == tv_fanxiao) {//申请返校
            showProgress();
            // Return-to-school request for this leaveId. The response is read as a GetTimeSlot so
            // its result code can be checked.
            RequestCenter.HZStuInSchool(SharepreferenceUtils.getString(this, "schoolCode", ""), schoolId, leaveId, authData.getUserId(), authData.getToken(), new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                    hideProgress();
                    GetTimeSlot getTimeSlot = (GetTimeSlot) responseObj;
                    // "0" shows success and closes the screen. The negative codes listed each show
                    // their own message. Any other code only hides the progress indicator and
                    // shows nothing.
                    if ("0".equals(getTimeSlot.getResultCode())) {
                        showToast("申请成功");
                        finish();
                    } else if ("-1".equals(getTimeSlot.getResultCode())) {
                        showToast("假条信息有误或假条不存在");
                    } else if ("-3".equals(getTimeSlot.getResultCode())) {
                        showToast("假条状态不可以申请返校");
                    } else if ("-4".equals(getTimeSlot.getResultCode())) {
                        showToast("当前班级没有班主任");
                    } else if ("-5".equals(getTimeSlot.getResultCode())) {
                        showToast("申请失败");
                    } else if ("-500".equals(getTimeSlot.getResultCode())) {
                        showToast("出错了101，请稍候重试");
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    hideProgress();
                    showToast("申请失败");
                }
            });
        }
        // Opens the extension screen with the displayed start and end times and type, plus school,
        // student, grade and class ids from preferences. Unlike the edit path, this screen stays
        // open and reloads on return.
        if (v == btnYanChang && dataBean != null) {

            Intent intent = new Intent(ParentQingJiaInfoActivity.this, YanChangQingJiaActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("startTime", qingjiastartTime_tv.getText().toString());
            bundle.putString("endTime", qingjiaendTime_tv.getText().toString());
            bundle.putString("type", qingjiatype_tv.getText().toString());
            bundle.putString("jsrxingming", dataBean.getJsrxingming());
            bundle.putString("leaveId", leaveId);
            bundle.putString("onlycode", SharepreferenceUtils.getString(
                    getApplicationContext(), "schoolCode", ""));//唯一码
            bundle.putString("stuId", SharepreferenceUtils.getString(
                    getApplicationContext(), "stuId", ""));//学生id
            bundle.putString("gradeid", SharepreferenceUtils.getString(
                    getApplicationContext(), "gradeId", ""));//学生年级id
            bundle.putString("classid", SharepreferenceUtils.getString(
                    getApplicationContext(), "classId", ""));//该学生班级id
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Loads one leave record and sets up the screen from it. On result "0" it reads the first data
     * element, chooses which buttons are active from its state string, and fills all detail
     * fields. On "-2" it passes control to CommonExitUtils.ExitToken. Other codes and failures
     * only hide the progress indicator.
     */
    public void getDataInfo(String onlycode, String Authorization, String userid, String studentid, String leaveId, String schoolid) {
        RequestCenter.GetLeaveDetailed(
                onlycode, Authorization, userid, studentid, leaveId, schoolid, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) throws ParseException {
                        // Stored before the result code is checked, so onClick sees this response
                        // even when it is not "0". The null and empty guard in onClick still
                        // covers the case with no data.
                        parentJiluInfoModel = (TeacherQingjiaInfoModel) responseObj;
                        hideProgress();
                        if (parentJiluInfoModel.getResultCode().equals("0")) {
                            TeacherQingjiaInfoModel.DataBean dataBean = parentJiluInfoModel.getData().get(0);
                            // State "0" is the only case where withdraw and edit are active;
                            // reminder and extend are greyed out.
                            if (dataBean.getState().equals("0")) {
                                bottom_ll.setVisibility(View.VISIBLE);
                                chexiao_btn.setClickable(true);
                                change_btn.setClickable(true);
                                xiaojia_btn.setClickable(false);
                                btnYanChang.setClickable(false);

                                chexiao_btn.setBackground(getResources().getDrawable(R.mipmap.ic_common_button));
                                change_btn.setBackground(getResources().getDrawable(R.mipmap.ic_common_button));
                                xiaojia_btn.setBackground(getResources().getDrawable(R.drawable.shp_teacherpop_bg_gray));
                                btnYanChang.setBackground(getResources().getDrawable(R.drawable.shp_teacherpop_bg_gray));


                            } else if (dataBean.getState().equals("5") || dataBean.getState().equals("6")
                                    || dataBean.getState().equals("7") || dataBean.getState().equals("8")
                                    || dataBean.getState().equals("9")) {
                                // States "5" to "9" leave only the reminder button active; the
                                // other three are greyed out.
                                bottom_ll.setVisibility(View.VISIBLE);
                                change_btn.setClickable(false);
                                chexiao_btn.setClickable(false);
                                btnYanChang.setClickable(false);
                                xiaojia_btn.setClickable(true);

                                change_btn.setBackground(getResources().getDrawable(R.drawable.shp_teacherpop_bg_gray));
                                chexiao_btn.setBackground(getResources().getDrawable(R.drawable.shp_teacherpop_bg_gray));
                                btnYanChang.setBackground(getResources().getDrawable(R.drawable.shp_teacherpop_bg_gray));
                                xiaojia_btn.setBackground(getResources().getDrawable(R.mipmap.ic_common_button));

                            } else if (dataBean.getState().equals("1") || dataBean.getState().equals("3")) {
                                // States "1" and "3" enable the reminder and disable withdraw and
                                // edit. Whether extend is enabled depends on the time check below.
                                bottom_ll.setVisibility(View.VISIBLE);
                                change_btn.setClickable(false);
                                chexiao_btn.setClickable(false);
                                xiaojia_btn.setClickable(true);

                                change_btn.setBackground(getResources().getDrawable(R.drawable.shp_teacherpop_bg_gray));
                                xiaojia_btn.setBackground(getResources().getDrawable(R.mipmap.ic_common_button));
                                chexiao_btn.setBackground(getResources().getDrawable(R.drawable.shp_teacherpop_bg_gray));

                                // Compares the current time with the leave's end time through
                                // TimeUtil.getTimeCha. If the returned string contains "-", extend
                                // is disabled; otherwise it is enabled.
                                String hs = TimeUtil.getTimeCha(TimeUtil.getTimeWithSS(new Date()),
                                        TimeUtil.formatNetTime(dataBean.getEndTime()));
                                if (hs.contains("-")) {
                                    btnYanChang.setClickable(false);
                                    btnYanChang.setBackground(getResources().getDrawable(R.drawable.shp_teacherpop_bg_gray));

                                } else {
                                    btnYanChang.setClickable(true);
                                    btnYanChang.setBackground(getResources().getDrawable(R.mipmap.ic_common_button));

                                }

                                // The return-to-school row is made visible only for state "3"
                                // together with record school id "311". Nothing here hides it
                                // again, so once shown it stays visible while this activity lives.
                                if (dataBean.getState().equals("3") && "311".equals(dataBean.getSchoolid())) {
                                    fanxiao.setVisibility(View.VISIBLE);
                                }

                            } else if (dataBean.getState().equals("2") || dataBean.getState().equals("4")) {
                                // States "2" and "4" hide the whole button bar and turn every
                                // action off. A state matching none of the branches leaves the
                                // buttons as they were.
                                bottom_ll.setVisibility(View.GONE);
                                change_btn.setClickable(false);
                                chexiao_btn.setClickable(false);
                                xiaojia_btn.setClickable(false);
                                btnYanChang.setClickable(false);
                            }

                            qingjianame_tv.setText(dataBean.getStuname());
                            qingjiaType_tv.setText(dataBean.getGradeType());
                            // A blank or null creation time is shown as empty text. Otherwise the
                            // "T" between date and time is replaced with a space, so
                            // "yyyy-MM-ddTHH:mm:ss" is shown as "yyyy-MM-dd HH:mm:ss"; the start
                            // and end times below are handled the same way.
                            if (StringUtils.isBlank(dataBean.getCreatime())) {
                                createTime.setText("");
                            } else {
                                String startTimeYY = dataBean.getCreatime();
                                startTimeYY = startTimeYY.replace("T", " ");
                                createTime.setText(startTimeYY);
                            }

                            qingjiabanji_tv.setText(dataBean.getClassName());
                            qingjiananji_tv.setText(dataBean.getGradeName());
                            qingjiatype_tv.setText(dataBean.getLeaType());
                            if (StringUtils.isBlank(dataBean.getStartTime())) {
                                qingjiastartTime_tv.setText("");
                            } else {
                                String startTimeYY = dataBean.getStartTime();
                                startTimeYY = startTimeYY.replace("T", " ");
                                qingjiastartTime_tv.setText(startTimeYY);
                            }
                            if (StringUtils.isBlank(dataBean.getEndTime())) {
                                qingjiaendTime_tv.setText("");
                            } else {
                                String StudentName = dataBean.getEndTime();
                                StudentName = StudentName.replace("T", " ");
                                qingjiaendTime_tv.setText(StudentName);
                            }
                            // Shows the record's dayNum with an hours suffix; the edit screen
                            // receives this text as is.
                            qingjiaTime_tv.setText(dataBean.getDayNum() + " 小时");
                            qingjiacontent_tv.setText(dataBean.getRemark());

                            // The name is set only when both name and relation are non-null. The
                            // relation, ID card and phone lines below are set without that check.
                            if (dataBean.getJsrxingming() != null && dataBean.getJsrguanxi() != null) {
                                tv_jsrname.setText(dataBean.getJsrxingming());
                            }
                            jsrguanxi.setText(dataBean.getJsrguanxi());
                            tv_jsridcard.setText(dataBean.getJsrIdcard());
                            tv_jsrshoji.setText(dataBean.getJsrenshouji());

                            //学校724，显示病假原因
                            if ("724".equals(schoolid) && "病假".equals(dataBean.getLeaType())) {
                                // Shows the sick-leave detail (sunleatype) only for school id
                                // "724" with leave type 病假. This row is never hidden here.
                                shiyou_ll.setVisibility(View.VISIBLE);
                                shiyou_tv.setText(dataBean.getSunleatype());
                            }

                        } else if (parentJiluInfoModel.getResultCode().equals("-2")) {
                            // Result "-2" from the detail request hands off to
                            // CommonExitUtils.ExitToken, the same handling xiaoJia uses for that
                            // code.
                            CommonExitUtils.ExitToken(ParentQingJiaInfoActivity.this);
                        }

                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        hideProgress();
                    }
                });

    }

    /**
     * 提醒销假
     */

    public void TiXingXiaoJia(String onlycode, String Authorization, String userid,
                              String stuId, String stuName, String classId, String schoolId) {
        // Sends a reminder for the given student and class. Only result "0" produces a message;
        // other codes and failures give the user no feedback.
        RequestCenter.PostRemindLeave(
                onlycode, Authorization, userid, stuId, stuName, classId, schoolId, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                        TiXingXiaojiaModel xiaoJiaModel = (TiXingXiaojiaModel) responseObj;
                        if (xiaoJiaModel.getResultCode().equals("0")) {
                            showToast("提醒成功！");
                        }


                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                    }
                });
    }


    /**
     * 销假
     */

    public void xiaoJia(String onlycode, String Authorization, String userid, String id,
                        String leaveId, String schoolId) {
        // Sends PostLeavelist for this student and leave. "0" shows success and closes the screen,
        // "1" shows the server's data text as the message, "-2" hands off to ExitToken, and "-5"
        // shows a message. A failure callback changes nothing on screen.
        RequestCenter.PostLeavelist(
                onlycode, Authorization, userid, id, leaveId, schoolId, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        XiaoJiaModel xiaoJiaModel = (XiaoJiaModel) responseObj;
                        if (xiaoJiaModel.getResultCode().equals("0")) {
                            showToast("销假成功!");
                            finish();
                        } else if (xiaoJiaModel.getResultCode().equals("1")) {//失败
                            showToast(xiaoJiaModel.getData());
                        } else if (xiaoJiaModel.getResultCode().equals("-2")) {//token失效
                            CommonExitUtils.ExitToken(ParentQingJiaInfoActivity.this);
                        } else if (xiaoJiaModel.getResultCode().equals("-5")) {//审批中不能销假
                            showToast("审批中无法撤销!");
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                    }
                });
    }

}
