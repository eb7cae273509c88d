/*
 * Shows an existing leave request so a parent or staff user can move its end time later and submit
 * an extension. initSetData loads stored account values and the intent extras, then fills the
 * start, end, duration and reason fields. The end-time picker checks each chosen time against the
 * start and redraws the duration. On submit, requestYanChang checks the new end time and the
 * remark, then sends the extension to one of two RequestCenter calls, depending on the stored
 * role. getTime creates the shared format that getTimeCha and getDayCha parse with, so a time must
 * be formatted before either difference is computed.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.parent;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.utils.SoftHideKeyBoardUtil;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.utils.TimeUtil;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.zxing.model.CodeLoginModel;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class YanChangQingJiaActivity extends BaseActivity implements View.OnClickListener {

    //结束时间
    private TextView tvEndTime;
    //开始时间
    private TextView tvStartTime;
    //时长
    private TextView tvShiChang;
    //请假原因
    private String type;
    //接送人
    private TextView tvJieSongRen;
    //开始时间string
    private String startTime;
    //持续时间
    private String shiJian;
    /**
     * Built once in initCustomTimePicker; its custom layout's finish and cancel views close it
     * from inside its own builder.
     */
    private TimePickerView pvCustomTime;
    /**
     * Stays null until getTime first runs, and getTimeCha and getDayCha parse with it, so they
     * need a prior getTime call.
     */
    private SimpleDateFormat format;
    private Date endTimeDate;
    private Button btnSubmit;
    private AuthData authData;
    private String leaveId;
    /**
     * Set as a side effect of every getTimeCha call; the request methods send whatever value the
     * last call left here.
     */
    private String timelong;
    /**
     * The original end time, trimmed to minutes, used to reject an unchanged or earlier end time
     * on submit.
     */
    private String endTime;
    private String id;
    private String stuId;
    private String gradeId;
    private String classId;
    private String schoolId;
    private ImageView  iv_back_qingjxiangqing;
    private String schoolCode;
    private String onlyCode;
    private EditText etRemark;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.fragment_parentqingjia);


        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title).init();
    }

    @Override
    public void initBindWidget() {
        SoftHideKeyBoardUtil.assistActivity(this);
        tvStartTime = findViewById(R.id.sttime_tv_choose);
        tvShiChang = findViewById(R.id.shichang_tv);
        tvEndTime = findViewById(R.id.enTime_tv_choose);
        tvJieSongRen = findViewById(R.id.jiesongren_tv_choose);
        btnSubmit = findViewById(R.id.parent_qingjia_bt);
        tvShiChang = findViewById(R.id.shichang_tv);
        etRemark = findViewById(R.id.qingjia_content_et);


    }

    @Override
    public void initSetListener() {
        tvEndTime.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        findViewById(R.id.iv_back_yanchang).setOnClickListener(this);

    }

    /**
     * Calls initCustomTimePicker before filling the fields; the bundle must carry startTime and
     * endTime, because both are read for their length right away.
     */
    @Override
    public void initSetData() {
        //获取权限
        authData = new SharepreferenceUtils(YanChangQingJiaActivity.this).getAuthorization();

        schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
        schoolCode = SharepreferenceUtils.getString(this, "schoolCode", "");

        Bundle bundle = getIntent().getExtras();
        startTime = bundle.getString("startTime");
        endTime = bundle.getString("endTime");

        type = bundle.getString("type");
        String jsrName = bundle.getString("jsrxingming");
        schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
        leaveId = bundle.getString("leaveId");

        onlyCode = bundle.getString("onlycode", "");
        stuId =  bundle.getString("stuId", "");
        gradeId =  bundle.getString("gradeid", "");

        classId =  bundle.getString("classid", "");


        Log.i(TAG, startTime + "_" + type + "_" + jsrName + "_" + schoolId + "_" + leaveId);


        initCustomTimePicker();
        findViewById(R.id.rl_title).setVisibility(View.VISIBLE);

        // Strings longer than 16 characters lose their last three, so a seconds value such as
        // "08:00:00" ends as "08:00", matching the minute pattern getTime produces.
        if (startTime.length() > 16) {
            startTime = startTime.substring(0, startTime.length() - 3);
        }
        if (endTime.length() > 16) {
            endTime = endTime.substring(0, endTime.length() - 3);
        }

        tvStartTime.setText(startTime);
        tvEndTime.setText(endTime);
        try {

            // TimeUtil computes the opening duration, because format is still null here; start
            // 08:00 and end 20:30 on one day would show "12.5小时(0.5天)".
            tvShiChang.setText(TimeUtil.getTimeCha(startTime, endTime) + "小时(" + TimeUtil.getDayCha(startTime, endTime) + "天)");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvJieSongRen.setText(jsrName);
        TextView remarkTxt=findViewById(R.id.tv_qingjia_remarktxt);
        remarkTxt.setText("延长事由");
        etRemark.setHint("请输入延长事由");
        ((TextView) findViewById(R.id.reason_tv_choose)).setText(type);

    }


    /**
     * 目前只只用到年月日时分,当然也可以自定义选择器 setType 控制显示
     */
    private void initCustomTimePicker() {

        // The picker opens on the current moment and only allows dates from today's date to
        // February 1, ten years ahead (Calendar month index 1).
        Calendar selectedDate = Calendar.getInstance();


        Calendar startDate = Calendar.getInstance();
        startDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        Calendar endDate = Calendar.getInstance();
        endDate.set(selectedDate.get(Calendar.YEAR) + 10, 1, 1);

        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) throws ParseException {//选中事件回调

                // getTime runs as the argument before getTimeCha parses, so format is set in time;
                // a negative hour difference formats with a leading minus sign, which marks an end
                // before the start.
                String trim = getTimeCha(startTime, getTime(date)).trim();

                if (trim.contains("-")){
                    showToast("结束时间不可早于开始时间");
                }else {

                    // The chosen time is applied only after the start check passes; a rejected
                    // pick leaves the old end time and duration shown.
                    endTimeDate = date;
                    tvEndTime.setText(getTime(date));

                    if (tvEndTime.getText().equals("请选择")) {
                        return;
                    }
                    // Each getTimeCha call here also updates timelong to the hours from start to
                    // the newly chosen end.
                    shiJian = getTimeCha(startTime, tvEndTime.getText().toString().trim());
                    tvShiChang.setText(getTimeCha(startTime, tvEndTime.getText().toString().trim()) + "小时(" + getDayCha(startTime, tvEndTime.getText().toString().trim()) + "天)");

                }

            }
        })

                .setTextColorCenter(Color.BLUE)

                .setDate(selectedDate)

                .setRangDate(startDate, endDate)// 起始终止年月日设定

                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {

                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final ImageView iv_cancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // returnData hands the wheel values to onTimeSelect before the
                                // dialog closes; cancel only closes it, so no selection is made.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });

                        iv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });

                    }
                })


                .setContentSize(18)

                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.6f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .isCenterLabel(false)
                .setDividerColor(0XFF24AD9D)
                .build();
    }


    //     获取两个日期之间的天数
    public String getDayCha(String string1, String string2) {


        Date date1 = null;
        Date date2 = null;
        String dayLong;
        try {
            date1 = format.parse(string1);
            date2 = format.parse(string2);
            // The millisecond difference is divided by 86,400,000; 12.5 hours (45,000,000 ms)
            // gives 0.52, which DecimalFormat("0.0") shows as "0.5".
            double dis = (double) (date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24);//转换成天
            dayLong = new DecimalFormat("0.0").format(dis);
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure returns null, so the duration text shows "null" for the day count.
            dayLong = null;
        }

        return dayLong;


    }

    /**
     * Unlike getDayCha, parse errors go up to the caller; the result is hours to one decimal,
     * negative when string2 is earlier.
     */
    public String getTimeCha(String string1, String string2) throws ParseException {


        Date date1 = null;
        Date date2 = null;

        date1 = format.parse(string1);
        date2 = format.parse(string2);

        long lon1 = date1.getTime();
        long lon2 = date2.getTime();
        // 3,600,000 ms per hour: 08:00 to 20:30 is 45,000,000 ms, which gives 12.5 and formats as
        // "12.5".
        double l = (double) (lon2 - lon1) / (3600 * 1000);
        timelong = new DecimalFormat("0.0").format(l);


        return timelong;


    }

    private String getTime(Date date) {//可根据需要自行截取数据显示

        // A new minute-precision pattern is built on every call and stored in the shared field the
        // difference methods parse with.
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.parent_qingjia_bt:
                try {
                    requestYanChang();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.enTime_tv_choose:

                SoftHideKeyBoardUtil.hideSoftInputMethod(this);

                // The soft keyboard is hidden first so it does not cover the picker.
                pvCustomTime.show();


                break;
            case R.id.iv_back_yanchang:
                finish();

                break;

        }
    }

    private void requestYanChang() throws ParseException {
        String newEndTime = tvEndTime.getText().toString();

        // Run before any getTimeCha call; if no time was picked, the label still equals endTime
        // and the method returns before format, still null, is used.
        if (endTime.equals(newEndTime)) {
            showToast("请修改请假结束时间");
            return;

        }
        // Compares against the original end, so an extension can only move the end time later.
        if (getTimeCha(endTime, newEndTime).trim().contains("-")){
            showToast("结束时间不可早于原结束时间");
            return;
        }
        // This is the last getTimeCha call before sending, so timelong now holds the total hours
        // from start to the new end.
        String trim = getTimeCha(startTime, newEndTime).trim();

        if (trim.contains("-")){
            showToast("结束时间不可早于开始时间");
            return;
        }

        String remark = etRemark.getText().toString();
        // A remark of only spaces counts as empty; the untrimmed text is what gets sent.
        if (TextUtils.isEmpty(remark.trim())){
            showToast("请输入延长事由");
            return;

        }

        // The progress view is shown only after every check has passed; each callback below hides
        // it.
        showProgress();

        String stuname = SharepreferenceUtils.getString(getApplicationContext(), "stuName", "");

        SharepreferenceUtils.getString(getApplicationContext(), "schoolId", "");

        String userId = SharepreferenceUtils.getString(this, "userId", "");

        String token = SharepreferenceUtils.getString(this, "token", "");

        // A stored role of "0" uses yanChangQingJia, and any other role uses yanChangQingJiaBzr;
        // both get the same arguments.
        if ("0".equals(authData.getRole())) {
            parentYanChang(stuname, userId, newEndTime, remark,token);

        } else {
            bzrYanChang(stuname, userId, newEndTime,remark, token);
        }
    }


    private void bzrYanChang(String stuname, String userId, String newEndTime,String remark, String token) {
        // startTime and type are sent as loaded from the intent, with timelong from the last
        // duration check.
        RequestCenter.yanChangQingJiaBzr(leaveId, schoolCode,
                stuId, stuname, classId, onlyCode,schoolId, gradeId ,userId, timelong, startTime, newEndTime, type,remark, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {

                hideProgress();
                CodeLoginModel codeLoginModel = (CodeLoginModel) responseObj;
                // Both result branches show the server's data text, so success and rejection look
                // alike to the user, and the screen then closes either way.
                if ("0".equals(codeLoginModel.getResultCode())) {
                    showToast(codeLoginModel.getData());
                } else {
                    showToast(codeLoginModel.getData());
                }
                YanChangQingJiaActivity.this.finish();
            }

            @Override
            public void onFailure(Object reasonObj) {

                // On failure only the progress view is hidden; the screen stays open with its
                // entries, so the user can submit again.
                hideProgress();
            }
        });
    }

    private void parentYanChang(String stuname, String userId, String newEndTime,String remark, String token) {
        RequestCenter.yanChangQingJia(leaveId, schoolCode,
                stuId, stuname, classId, onlyCode,  schoolId, gradeId ,userId, timelong, startTime, newEndTime, type,remark,token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {


                hideProgress();
                CodeLoginModel codeLoginModel = (CodeLoginModel) responseObj;
                // Same handling as the other request: the server's message is shown and the screen
                // closes whatever the result code.
                if ("0".equals(codeLoginModel.getResultCode())) {
                    showToast(codeLoginModel.getData());
                } else {
                    showToast(codeLoginModel.getData());
                }
                YanChangQingJiaActivity.this.finish();
            }

            @Override
            public void onFailure(Object reasonObj) {

                // The screen stays open after a failed request, with the chosen end time and
                // remark still filled in.
                hideProgress();
            }
        });
    }

}
