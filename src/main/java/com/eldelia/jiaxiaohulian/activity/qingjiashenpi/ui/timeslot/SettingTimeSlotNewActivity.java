/*
 * Lets the user enter up to five date ranges and five time slots for a student, choose a jsr
 * contact, and submit everything in one request. Row views live as children of llDate and llTime:
 * the add labels append rows until there are five, and a long press asks before removing one. When
 * the intent carries "bianji" equal to "bianji", initSetData fills the rows and jsr fields from
 * intent extras. On submit the rows are walked in child order and their values packed into fixed
 * five-slot arrays for RequestCenter.SetStuTimes_py.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.timeslot;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.jiesongren.ui.GetJieSongRenActivity;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.timeslot.view.DateAddView;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.timeslot.view.TimeAddView;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

public class SettingTimeSlotNewActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvAddDate;
    private TextView tvAddTime;
    private ImageView btnBack;
    private Button btnSubmit;
    private TextView tvJieSongRen;
    private TextView tvSelectJieSongRen;

    private LinearLayout llDate;
    private LinearLayout llTime;

    private TimeAddView timeAddView1;
    private DateAddView dateAddView1;
    /**
     * These are filled from intent extras by setdata, and passed on as they are, which may be
     * null, in the submit request.
     */
    private String stuid;
    private String onlycode;
    private String stuname;
    private String gradename;
    private String classname;
    private String classId;
    //接送人信息
    private String jsrid;
    /**
     * These stay null until edit-mode extras or the selection result (request code 100) set them.
     */
    private String jsrxingming;
    private String jsrshouji;
    private String jsrIdcard;
    private String jsrguanxi;

    @Override
    public void initSetContentView() {

        setContentView(R.layout.activity_timeslot_setting_new);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initSetListener() {
        // This needs initBindWidget to have run first, otherwise these fields are still null here.
        btnBack.setOnClickListener(this);
        tvAddDate.setOnClickListener(this);
        tvAddTime.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvSelectJieSongRen.setOnClickListener(this);

        // In edit mode initSetData reads "classid" again from the same intent, so both paths give
        // classId the same value.
        setdata();

    }

    //获取上个页面传来的数据
    private void setdata() {
        // getStringExtra returns null for a missing key, and that null goes straight into the
        // request.
        stuid = getIntent().getStringExtra("stuid");
        classId = getIntent().getStringExtra("classid");
        onlycode = getIntent().getStringExtra("onlycode");
        stuname = getIntent().getStringExtra("stuname");
        gradename = getIntent().getStringExtra("gradename");
        classname = getIntent().getStringExtra("classname");

    }

    @Override
    public void initBindWidget() {
        llDate = findViewById(R.id.ll_date);
        llTime = findViewById(R.id.ll_time);

        btnBack = findViewById(R.id.iv_back);
        tvAddDate = findViewById(R.id.tv_add_date);
        tvAddTime = findViewById(R.id.tv_add_time);
        tvJieSongRen = findViewById(R.id.tv_jiesongren);
        tvSelectJieSongRen = findViewById(R.id.tv_select_jiesong);
        btnSubmit = findViewById(R.id.btn_submit);
        dateAddView1 = findViewById(R.id.dav_date1);
        timeAddView1 = findViewById(R.id.tav_time1);
    }

    /**
     * 提交数据到服务器
     */
    private void submitStuTimes() {
        //判断各条日期是否已选择且初始化
        String[] startDatas = new String[]{"", "", "", "", ""};
        String[] endDatas = new String[]{"", "", "", "", ""};

        // The index i doubles as the array slot, which relies on the add handler's limit of five
        // rows. A state of 0 aborts with a 1-based row number in the message, 1 copies the dates,
        // and any other state leaves the slot "". With three complete rows, slots 0 to 2 are
        // filled and slots 3 and 4 stay "".
        for (int i = 0; i < llDate.getChildCount(); i++) {
            View view = llDate.getChildAt(i);
            if (view instanceof DateAddView) {
                DateAddView dav = (DateAddView) view;
                int dateState = dav.hasDateState();
                if (dateState == 0) {
                    showToast("请完善第" + (i + 1) + "条日期信息");
                    return;
                } else if (1 == dateState) {
                    startDatas[i] = dav.getStartDate();
                    endDatas[i] = dav.getEndDate();
                }
            }
        }

        //判断各条时间是否已选择且初始化
        String[] timeDatas = new String[]{"", "", "", "", ""};

        for (int i = 0; i < llTime.getChildCount(); i++) {
            View view = llTime.getChildAt(i);
            if (view instanceof TimeAddView) {
                TimeAddView tav = (TimeAddView) view;
                int timeState = tav.hasTimeState();
                if (timeState == 0) {
                    showToast("请完善第" + (i + 1) + "条时间信息");
                    return;
                } else if (timeState == 1) {
                    timeDatas[i] = tav.getTime();
                }
            }
        }

        // These checks run after the loops, so even when no row reports state 0, the first date
        // and time rows must still have a selection.
        if (!dateAddView1.hasSelectDate()) {
            showToast("请至少选择一个日期");
            return;
        }
        if (!timeAddView1.hasSelectTime()) {
            showToast("请至少选择一个时间段");
            return;
        }

        // Credentials and school values are read fresh from preferences on each submit.
        SharepreferenceUtils utils = new SharepreferenceUtils(this);
        AuthData authData = utils.getAuthorization();
        String school_code = SharepreferenceUtils.getString(SettingTimeSlotNewActivity.this, "schoolCode", "");
        String schoolid = SharepreferenceUtils.getString(SettingTimeSlotNewActivity.this, "schoolId", "");
        String userid = authData.getUserId();
        String token = authData.getToken();

        // In edit mode String.valueOf turns a missing "jsrid" extra into the text "null". Both
        // that text and a real null are sent as "".
        if ("null".equals(jsrid) || jsrid == null) {
            jsrid = "";
        }

        // Argument order is the times 1 to 5, then start/end pairs slot by slot, then the jsr
        // fields. The other jsr fields may be null if no contact was set.
        RequestCenter.SetStuTimes_py(school_code, schoolid, userid, token, stuid, onlycode, stuname, gradename, classId, classname,
                timeDatas[0], timeDatas[1], timeDatas[2], timeDatas[3], timeDatas[4],
                startDatas[0], endDatas[0], startDatas[1], endDatas[1], startDatas[2], endDatas[2]
                , startDatas[3], endDatas[3], startDatas[4], endDatas[4], jsrid, jsrxingming, jsrshouji, jsrIdcard, jsrguanxi, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        hideProgress();
                        GetTimeSlot msg = (GetTimeSlot) responseObj;
                        // Only the code "0" closes the screen. Any other code, including null,
                        // shows a failure and leaves the entered rows in place for another try.
                        if ("0".equals(msg.getResultCode())) {
                            finish();
                            showToast("添加成功");
                            return;
                        } else {
                            showToast("添加失败");
                            return;
                        }

                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // Transport or parse failures end the same way as a non-zero result code.
                        hideProgress();
                        showToast("添加失败");
                    }
                });

    }

    @Override
    public void initSetData() {
        Intent intent = getIntent();
        // Outside edit mode the screen keeps the layout's single empty rows, and the jsr fields
        // remain null.
        if ("bianji".equals(intent.getStringExtra("bianji"))) {

            String[] dates = new String[]{intent.getStringExtra("startDate1"), intent.getStringExtra("startDate2")
                    , intent.getStringExtra("startDate3"), intent.getStringExtra("startDate4"), intent.getStringExtra("startDate5")};

            String[] enddates = new String[]{intent.getStringExtra("endDate1"), intent.getStringExtra("endDate2")
                    , intent.getStringExtra("endDate3"), intent.getStringExtra("endDate4"), intent.getStringExtra("endDate5")};
            // Index 0 always goes into the existing first row, even when empty. Later indices add
            // a row only when the start date is non-empty, so an end date without a start date is
            // dropped. A gap also closes up: with startDate2 empty and startDate3 set, the new row
            // takes the next child position and is submitted at that position rather than slot 3.
            for (int i = 0; i < dates.length; i++) {
                if (i == 0) {//第一个
                    dateAddView1.setValue(dates[i], enddates[i]);
                    setDateViewLongClickListener(dateAddView1);
                } else {//其他非第一个

                    if (!TextUtils.isEmpty(dates[i])) {
                        DateAddView dateAddView = new DateAddView(SettingTimeSlotNewActivity.this);
                        dateAddView.setValue(dates[i], enddates[i]);
                        llDate.addView(dateAddView);

                        setDateViewLongClickListener(dateAddView);
                    }

                }
            }

            String[] time = new String[]{intent.getStringExtra("time1"), intent.getStringExtra("time2")
                    , intent.getStringExtra("time3"), intent.getStringExtra("time4"), intent.getStringExtra("time5")};
            // The same rules apply as for dates: the first time fills timeAddView1, and later
            // non-empty times are appended in order, closing any gaps.
            for (int j = 0; j < time.length; j++) {
                if (j == 0) {//第一个
                    timeAddView1.setValue(time[j]);
                    setTimeViewLongClickListener(timeAddView1);
                } else {//其他非第一个

                    if (!TextUtils.isEmpty(time[j])) {
                        TimeAddView timeAddView = new TimeAddView(SettingTimeSlotNewActivity.this);
                        timeAddView.setValue(time[j]);
                        llTime.addView(timeAddView);

                        setTimeViewLongClickListener(timeAddView);
                    }

                }
            }

            jsrid = String.valueOf(intent.getStringExtra("jsrid"));
            jsrxingming = intent.getStringExtra("jsrxingming");
            // The extra key here is "jsrenshouji", while the selection result uses "jsrshouji";
            // both end up in jsrshouji.
            jsrshouji = intent.getStringExtra("jsrenshouji");
            jsrIdcard = intent.getStringExtra("jsrIdcard");
            jsrguanxi = intent.getStringExtra("jsrguanxi");

            classId = intent.getStringExtra("classid");

            tvJieSongRen.setText(jsrxingming);


        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_date:
                //如果日期控件小于5个
                if (llDate.getChildCount() < 5) {
                    DateAddView dateAddView = new DateAddView(this);

                    //设置长按删除功能
                    setDateViewLongClickListener(dateAddView);

                    //将该控件添加到线性布局中
                    llDate.addView(dateAddView);
                } else {
                    showToast("最多可设置5个日期");
                }

                break;
            case R.id.tv_add_time:
                //如果时间控件小于5个
                if (llTime.getChildCount() < 5) {
                    TimeAddView timeAddView = new TimeAddView(this);

                    //设置长按删除功能
                    setTimeViewLongClickListener(timeAddView);

                    //将该控件添加到线性布局中
                    llTime.addView(timeAddView);
                } else {
                    showToast("最多可设置5个时间段");
                }

                break;
            case R.id.btn_submit:
                submitStuTimes();
                break;
            case R.id.tv_select_jiesong:
                Intent intent = new Intent(SettingTimeSlotNewActivity.this, GetJieSongRenActivity.class);
                Bundle bundle = new Bundle();
                // The student id is passed from the original intent along with index "2". The
                // chosen contact comes back through onActivityResult under request code 100.
                bundle.putString("stuId",getIntent().getStringExtra("stuid"));
                bundle.putString("index","2");
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null intent are checked. Any returned intent overwrites
        // all five jsr fields, and a key missing from the result sets its field to null.
        if (requestCode == 100) {
            if (data != null) {
                jsrxingming = data.getExtras().getString("jiesongren");

                tvJieSongRen.setText(jsrxingming);

                jsrshouji = data.getExtras().getString("jsrshouji");
                jsrIdcard = data.getExtras().getString("jsrIdcard");
                jsrguanxi = data.getExtras().getString("jsrguanxi");
                jsrid = data.getExtras().getString("jsrid");
            }

        }

    }

    private void setTimeViewLongClickListener(final TimeAddView timeAddView) {
        // Returning false leaves the long press unconsumed. Removal happens only when the dialog's
        // delete button is pressed.
        timeAddView.setOnLongClickListener(v -> {
            showDelViewDialog(false, v);
            return false;
        });
    }

    /**
     * 长按事件：弹出提示删除的对话框
     *
     * @param isDateView 是否是日期设置控件
     * @param view       视图
     */
    private void showDelViewDialog(boolean isDateView, View view) {
        // Removing a row moves each later row down one child position, so on the next submit their
        // values go into lower slots.
        new AlertDialog.Builder(this)
                .setMessage("确定删除此条数据？")
                .setPositiveButton("删除", (dialog, which) -> {
                    if (isDateView) {
                        llDate.removeView(view);
                    } else {
                        llTime.removeView(view);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }


    /**
     * Same as the time rows, but the dialog flag routes the removal to llDate.
     */
    private void setDateViewLongClickListener(final DateAddView dateAddView) {
        dateAddView.setOnLongClickListener(v -> {
            showDelViewDialog(true, v);
            return false;
        });
    }


}
