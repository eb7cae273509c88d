/*
 * Lets a user enter a leave period (start and end dates), up to five daily HH:mm time slots and a
 * pickup person, then submits them through RequestCenter.SetStuTimes1. Two wheel pickers are
 * shared by all fields: a date picker for the leave start and end days, and an hour-minute picker
 * for the slot rows. The pickerTarget field tells each picker's selection callback which text
 * field to fill. Each selection is checked against its paired field by getTimeCha, which parses
 * with whichever SimpleDateFormat gettime or gettime1 created last, so a format call must come
 * before each comparison. On submit, filled slots are packed in order into t1 to t5, validated,
 * and sent with student details taken from the launching Intent; in edit mode the same Intent also
 * supplies the values to prefill.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.timeslot;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.jiesongren.ui.GetJieSongRenActivity;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SettingTimeSlotActivity extends BaseActivity {
    /**
     * Holds the SimpleDateFormat most recently created by gettime or gettime1. getTimeCha parses
     * with it, so it is HH:mm after a slot selection and yyyy-MM-dd after a leave-date selection,
     * and it is null until either method has run.
     */
    private SimpleDateFormat format;
    /**
     * pvCustomTime is the hour-minute picker built in initCustomTimePicker1 for the slot rows;
     * pvCustomTime1 is the year-month-day picker built in initCustomTimePicker for the leave start
     * and end dates.
     */
    private TimePickerView pvCustomTime, pvCustomTime1;
    private TextView starttime, endtime, tv_tianjia;
    /**
     * Start and end fields of the five slot rows. A row is submitted only when its end field is
     * non-blank, whether or not the row is currently visible.
     */
    private EditText start_time1, end_time1, start_time2, end_time2, start_time3, end_time3, start_time4, end_time4, start_time5, end_time5;
    private Button bt;
    /**
     * t1 to t5 hold the submitted slots as start-end strings after timeslot compacts them. The jsr
     * fields are filled by onActivityResult or by edit-mode extras and passed unchanged to
     * setdata; they stay null if neither sets them.
     */
    private String t1, t2, t3, t4, t5, jsrxingming, jsrshouji, jsrid, jsrIdcard, jsrguanxi;
    private ImageView iv_back_stuqingjialist, ig_time2, ig_time3, ig_time4, ig_time5;
    private TextView jiesongren_tv_choose;
    private RelativeLayout jiesongren_rl;
    private RelativeLayout time1,time2,time3,time4,time5;
    /**
     * Number of visible slot rows, kept between 1 and 5; the add button raises it, the delete
     * icons lower it, and initSetData sets it directly when prefilling.
     */
    private int slotCount = 1;  // 追踪点击新增按钮的次数

    /**
     * Routes picker selections. For the date picker, 16 is the leave start and 6 the leave end;
     * for the time picker, 11 to 15 are the start fields and 1 to 5 the end fields of rows 1 to 5.
     * Each click handler sets it just before showing a picker, and a callback does nothing for a
     * code it does not handle.
     */
    private int pickerTarget = 0;
    /**
     * Rebuilt on every submit from the filled rows in row order; its size decides how many of t1
     * to t5 get a slot value.
     */
    List<String> timelist = new ArrayList<>();

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_timeslot_setting1);
        // Sets a white status bar with dark icons, and uses titleBarMarginTop so the R.id.rl_title
        // bar sits below the status bar instead of under it.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        //通过ID找到控件
        time1 = (RelativeLayout) findViewById(R.id.startday_1);
        time2 = (RelativeLayout) findViewById(R.id.startday_2);
        time3 = (RelativeLayout) findViewById(R.id.startday_3);
        time4 = (RelativeLayout) findViewById(R.id.startday_4);
        time5 = (RelativeLayout) findViewById(R.id.startday_5);
        ig_time2 = (ImageView) findViewById(R.id.ig_time2);
        ig_time3 = (ImageView) findViewById(R.id.ig_time3);
        ig_time4 = (ImageView) findViewById(R.id.ig_time4);
        ig_time5 = (ImageView) findViewById(R.id.ig_time5);
        tv_tianjia = (TextView) findViewById(R.id.tianjia);
        iv_back_stuqingjialist = (ImageView) findViewById(R.id.iv_back_stuqingjialist);
        jiesongren_tv_choose = findViewById(R.id.jiesongren_tv_choose);

        // 时间段输入框 - 点击开始或结束时间弹出时间选择
        start_time1 = (EditText) findViewById(R.id.start_time1);
        start_time2 = (EditText) findViewById(R.id.start_time2);
        start_time3 = (EditText) findViewById(R.id.start_time3);
        start_time4 = (EditText) findViewById(R.id.start_time4);
        start_time5 = (EditText) findViewById(R.id.start_time5);
        end_time1 = findViewById(R.id.end_time1);
        end_time2 = findViewById(R.id.end_time2);
        end_time3 = (EditText) findViewById(R.id.end_time3);
        end_time4 = (EditText) findViewById(R.id.end_time4);
        end_time5 = findViewById(R.id.end_time5);

        bt = findViewById(R.id._qingjia_bt);

        jiesongren_rl = (RelativeLayout) findViewById(R.id.jiesongren_rl);
        // starttime and endtime are the leave start and end date labels filled by the date picker;
        // their text is sent as is as the leave dates.
        starttime = findViewById(R.id.sttime_tv_choose);
        endtime = findViewById(R.id.enTime_tv_choose);
    }

    @Override
    public void initSetListener() {
        // The leave start date can be picked at any time, but the end date needs a start date
        // first, so the end-date callback has a start to compare against.
        starttime.setOnClickListener(v -> {
            pickerTarget = 16;
            pvCustomTime1.show();//日期选择器
        });
        endtime.setOnClickListener(v -> {
            if (StringUtils.isNotBlank(starttime.getText().toString().trim())) {
                pickerTarget = 6;
                pvCustomTime1.show();//日期选择器
            } else {
                showToast("请先选择开始时间");
            }
        });
        bt.setOnClickListener(v -> {
            //提交
            timeslot();
        });
        // Opens the pickup-person chooser with request code 100, which onActivityResult matches.
        // The student id is taken from the stuid extra of this screen's own Intent.
        jiesongren_rl.setOnClickListener(v -> {
            Intent intent = new Intent(this, GetJieSongRenActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("stuId", getIntent().getStringExtra("stuid"));
            bundle.putString("index", "2");
            intent.putExtras(bundle);
            startActivityForResult(intent, 100);
        });

        iv_back_stuqingjialist.setOnClickListener(v -> finish());

        //添加按钮，最多显示五条
        tv_tianjia.setOnClickListener(v -> {
            // Reveals the next hidden row and moves the single visible delete icon to it, so rows
            // can only be removed from the last one back. Example: with rows 1 to 3 shown,
            // slotCount goes from 3 to 4, row 4 appears, and icons 2 and 3 are hidden.
            slotCount++;
            switch (slotCount) {
                case 2: // 第一次点击
                    time2.setVisibility(View.VISIBLE);
                    ig_time2.setVisibility(View.VISIBLE);
                    break;
                case 3: // 第二次点击
                    time3.setVisibility(View.VISIBLE);
                    ig_time2.setVisibility(View.GONE);
                    ig_time3.setVisibility(View.VISIBLE);
                    break;
                case 4: // 第三次点击
                    time4.setVisibility(View.VISIBLE);
                    ig_time2.setVisibility(View.GONE);
                    ig_time3.setVisibility(View.GONE);
                    ig_time4.setVisibility(View.VISIBLE);
                    break;
                case 5: // 第四次点击
                    time5.setVisibility(View.VISIBLE);
                    ig_time2.setVisibility(View.GONE);
                    ig_time3.setVisibility(View.GONE);
                    ig_time4.setVisibility(View.GONE);
                    ig_time5.setVisibility(View.VISIBLE);
                    break;
                default:
                    // A click when all five rows are shown makes slotCount 6, which lands here and
                    // is clamped back to 5, so no more than five rows ever show.
                    slotCount = 5;
                    break;
            }
        });

        //删除按钮
        ig_time2.setOnClickListener(v -> {
            // Removing row 2 leaves only row 1, so the count is set to 1 instead of decremented.
            // The texts are cleared because timeslot reads every row's fields whether or not the
            // row is visible.
            slotCount = 1;
            time2.setVisibility(View.GONE);
            start_time2.setText("");
            end_time2.setText("");
        });
        ig_time3.setOnClickListener(v -> {
            // Removing row 3 shows row 2's delete icon again so the new last row can be removed
            // next; rows 4 and 5 follow the same pattern.
            slotCount--;
            ig_time2.setVisibility(View.VISIBLE);
            time3.setVisibility(View.GONE);
            start_time3.setText("");
            end_time3.setText("");
        });
        ig_time4.setOnClickListener(v -> {
            slotCount--;
            ig_time3.setVisibility(View.VISIBLE);
            time4.setVisibility(View.GONE);
            start_time4.setText("");
            end_time4.setText("");
        });
        ig_time5.setOnClickListener(v -> {
            slotCount--;
            ig_time4.setVisibility(View.VISIBLE);
            time5.setVisibility(View.GONE);
            start_time5.setText("");
            end_time5.setText("");
        });

        // 时间输入框点击事件
        start_time1.setOnClickListener(v -> {
            // Start fields open the time picker at any time, but each end field opens it only once
            // its start is set, because the end callback compares against that start.
            pickerTarget = 11;
            pvCustomTime.show();
        });
        end_time1.setOnClickListener(v -> {
            if (StringUtils.isNotBlank(start_time1.getText().toString().trim())) {
                pickerTarget = 1;
                pvCustomTime.show();
            } else {
                showToast("请先选择开始时间");
            }
        });
        start_time2.setOnClickListener(v -> {
            pickerTarget = 12;
            pvCustomTime.show();
        });
        end_time2.setOnClickListener(v -> {
            if (StringUtils.isNotBlank(start_time2.getText().toString().trim())) {
                pickerTarget = 2;
                pvCustomTime.show();
            } else {
                showToast("请先选择开始时间");
            }
        });
        start_time3.setOnClickListener(v -> {
            pickerTarget = 13;
            pvCustomTime.show();
        });
        end_time3.setOnClickListener(v -> {
            if (StringUtils.isNotBlank(start_time3.getText().toString().trim())) {
                pickerTarget = 3;
                pvCustomTime.show();
            } else {
                showToast("请先选择开始时间");
            }
        });
        start_time4.setOnClickListener(v -> {
            pickerTarget = 14;
            pvCustomTime.show();
        });
        end_time4.setOnClickListener(v -> {
            if (StringUtils.isNotBlank(start_time4.getText().toString().trim())) {
                pickerTarget = 4;
                pvCustomTime.show();
            } else {
                showToast("请先选择开始时间");
            }
        });
        start_time5.setOnClickListener(v -> {
            pickerTarget = 15;
            pvCustomTime.show();
        });
        end_time5.setOnClickListener(v -> {
            if (StringUtils.isNotBlank(start_time5.getText().toString().trim())) {
                pickerTarget = 5;
                pvCustomTime.show();
            } else {
                showToast("请先选择开始时间");
            }
        });
    }

    //输入完时间后提交
    private void timeslot() {
        // Clearing first means a second submit, for example after a failed request, uses only the
        // rows as they are now.
        timelist.clear();
        //结束时间不为空的时间段加入列表
        if (StringUtils.isNotBlank(end_time1.getText().toString().trim())) {
            // The start is joined without its own blank check; the end picker opens only after a
            // start is set, but edit-mode prefill sets both at once. Example: start 08:00 and end
            // 09:30 give "08:00-09:30".
            t1 = start_time1.getText().toString().trim() + "-" + end_time1.getText().toString().trim();
            timelist.add(t1);
        }
        if (StringUtils.isNotBlank(end_time2.getText().toString().trim())) {
            t2 = start_time2.getText().toString().trim() + "-" + end_time2.getText().toString().trim();
            timelist.add(t2);
        }
        if (StringUtils.isNotBlank(end_time3.getText().toString().trim())) {
            t3 = start_time3.getText().toString().trim() + "-" + end_time3.getText().toString().trim();
            timelist.add(t3);
        }
        if (StringUtils.isNotBlank(end_time4.getText().toString().trim())) {
            t4 = start_time4.getText().toString().trim() + "-" + end_time4.getText().toString().trim();
            timelist.add(t4);
        }
        if (StringUtils.isNotBlank(end_time5.getText().toString().trim())) {
            t5 = start_time5.getText().toString().trim() + "-" + end_time5.getText().toString().trim();
            timelist.add(t5);
        }

        // Compacts the slots to the front. If only rows 1 and 3 are filled, t1 is row 1, t2 is row
        // 3, and t3 to t5 become empty strings. An empty list matches no case and leaves t1 to t5
        // unchanged, but the size check below returns before anything is sent.
        switch (timelist.size()) {
            case 1:
                t1 = timelist.get(0);
                t2 = "";
                t3 = "";
                t4 = "";
                t5 = "";
                break;
            case 2:
                t1 = timelist.get(0);
                t2 = timelist.get(1);
                t3 = "";
                t4 = "";
                t5 = "";
                break;
            case 3:
                t1 = timelist.get(0);
                t2 = timelist.get(1);
                t3 = timelist.get(2);
                t4 = "";
                t5 = "";
                break;
            case 4:
                t1 = timelist.get(0);
                t2 = timelist.get(1);
                t3 = timelist.get(2);
                t4 = timelist.get(3);
                t5 = "";
                break;
            case 5:
                t1 = timelist.get(0);
                t2 = timelist.get(1);
                t3 = timelist.get(2);
                t4 = timelist.get(3);
                t5 = timelist.get(4);
                break;
        }

        // The pickup person is required only when the stored schoolId equals this value. The
        // placeholder text 请选择 counts as not chosen.
        if ("228".equals(SharepreferenceUtils.getString(this, "schoolId", ""))) {
            if (StringUtils.isBlank(jiesongren_tv_choose.getText().toString()) || jiesongren_tv_choose.getText().equals("请选择")) {
                showToast("接送人不可为空！");
                return;
            }
        }
        // The checks run in this order and stop at the first failure with a toast, so the progress
        // indicator shows and a request is sent only when every check passes.
        if (timelist.size() == 0) {
            showToast("至少选择一个时间段");
            return;
        }
        if (StringUtils.isBlank(starttime.getText().toString())) {
            showToast("开始日期不可为空");
            return;
        }
        if (StringUtils.isBlank(endtime.getText().toString())) {
            showToast("结束日期不可为空");
            return;
        }
        // Progress shown here is hidden again in both callbacks of setdata.
        showProgress();
        setdata();
    }

    private void setdata() {
        //设置内容
        SharepreferenceUtils sharepreferenceUtils = new SharepreferenceUtils(this);
        // userId and token come from the stored authorization and are sent with the stored
        // schoolCode and schoolId, each of which is read with an empty-string default.
        AuthData authData = sharepreferenceUtils.getAuthorization();
        // The student fields come from the launching Intent's extras (stuid, onlycode, stuname,
        // gradename, classname). They are followed by the compacted slots t1 to t5, the
        // pickup-person fields, and the two leave dates as shown in their labels.
        RequestCenter.SetStuTimes1(
                SharepreferenceUtils.getString(this, "schoolCode", ""),
                SharepreferenceUtils.getString(this, "schoolId", ""),
                authData.getUserId(),
                authData.getToken(),
                getIntent().getStringExtra("stuid"),
                getIntent().getStringExtra("onlycode"),
                getIntent().getStringExtra("stuname"),
                getIntent().getStringExtra("gradename"),
                getIntent().getStringExtra("classname"),
                t1,
                t2,
                t3,
                t4,
                t5,
                jsrid,
                jsrxingming,
                jsrshouji,
                jsrIdcard,
                jsrguanxi,
                starttime.getText().toString(),
                endtime.getText().toString(),
                new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object reasonObj) throws UnsupportedEncodingException, ParseException {
                        hideProgress();
                        // The response is cast to GetTimeSlot, and a resultCode of "0" counts as
                        // success: the screen closes and a toast confirms. Any other code keeps
                        // the screen open with a failure toast so the user can retry.
                        GetTimeSlot getTimeSlot = (GetTimeSlot) reasonObj;
                        String status = getTimeSlot.getResultCode();
                        if ("0".equals(status)) {
                            finish();
                            showToast("添加成功");
                        } else {
                            showToast("添加失败");
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // A request failure also hides the progress, so the form stays usable for
                        // another submit.
                        hideProgress();
                        showToast("添加失败");
                    }
                }
        );
    }

    /**
     * 设置选中的接送人
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 from the pickup-person chooser is handled. The result code is not
        // checked, so a returned Intent is read whatever the result code, while a null Intent
        // leaves the fields as they were.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (data != null) {
                // The chooser's jiesongren extra becomes both the visible label and jsrxingming,
                // the name that setdata sends.
                jiesongren_tv_choose.setText(data.getExtras().getString("jiesongren"));
                jsrxingming = data.getExtras().getString("jiesongren");
                jsrshouji = data.getExtras().getString("jsrshouji");
                jsrIdcard = data.getExtras().getString("jsrIdcard");
                jsrguanxi = data.getExtras().getString("jsrguanxi");
                jsrid = data.getExtras().getString("jsrid");
            }
        }
    }

    @Override
    public void initSetData() {
        // Both pickers are built here, before the edit-mode prefill, and every field click calls
        // show on one of them, so they must exist before any field is tapped.
        initCustomTimePicker1();//初始化时间选择器
        initCustomTimePicker();//初始化日期选择器

        //编辑模式下回填已有数据
        Intent intent = getIntent();
        // Edit mode is signalled by a bianji extra equal to "bianji". The pickup person, leave
        // dates and slots are then copied from extras; the phone is read from the jsrenshouji key.
        if ("bianji".equals(intent.getStringExtra("bianji"))) {
            //跳转过来的时候修改这个页面
            jsrid = getIntent().getStringExtra("jsrid");
            jsrxingming = getIntent().getStringExtra("jsrxingming");
            jsrshouji = getIntent().getStringExtra("jsrenshouji");
            jsrIdcard = getIntent().getStringExtra("jsrIdcard");
            jsrguanxi = getIntent().getStringExtra("jsrguanxi");
            jiesongren_tv_choose.setText(jsrxingming);
            starttime.setText(getIntent().getStringExtra("startTime"));
            endtime.setText(getIntent().getStringExtra("endTime"));

        /****设置现有时间段和数量****/
        if (StringUtils.isNotBlank(intent.getStringExtra("time1"))) {
            // Each slot extra is split at "-", so "08:00-09:30" gives start 08:00 and end 09:30.
            // The reads are nested: time2 is read only if time1 is non-blank, time3 only if time2
            // is, and so on, so the first blank slot stops the prefill there.
            String[] split = intent.getStringExtra("time1").split("-");
            start_time1.setText(split[0]);
            end_time1.setText(split[1]);

            if (StringUtils.isNotBlank(intent.getStringExtra("time2"))) {
                String[] split2 = intent.getStringExtra("time2").split("-");
                start_time2.setText(split2[0]);
                end_time2.setText(split2[1]);
                // Each deeper level sets slotCount and the icon visibility the same way the add
                // button would for that many rows, so later add and delete clicks continue from a
                // consistent state.
                slotCount = 2;
                ig_time2.setVisibility(View.VISIBLE);
                time2.setVisibility(View.VISIBLE);

                if (StringUtils.isNotBlank(intent.getStringExtra("time3"))) {
                    String[] split3 = intent.getStringExtra("time3").split("-");
                    start_time3.setText(split3[0]);
                    end_time3.setText(split3[1]);
                    slotCount = 3;
                    ig_time2.setVisibility(View.GONE);
                    ig_time3.setVisibility(View.VISIBLE);
                    time3.setVisibility(View.VISIBLE);

                    if (StringUtils.isNotBlank(intent.getStringExtra("time4"))) {
                        String[] split4 = intent.getStringExtra("time4").split("-");
                        start_time4.setText(split4[0]);
                        end_time4.setText(split4[1]);
                        slotCount = 4;
                        ig_time2.setVisibility(View.GONE);
                        ig_time3.setVisibility(View.GONE);
                        ig_time4.setVisibility(View.VISIBLE);
                        time4.setVisibility(View.VISIBLE);

                        if (StringUtils.isNotBlank(intent.getStringExtra("time5"))) {
                            String[] split5 = intent.getStringExtra("time5").split("-");
                            start_time5.setText(split5[0]);
                            end_time5.setText(split5[1]);
                            slotCount = 5;
                            ig_time2.setVisibility(View.GONE);
                            ig_time3.setVisibility(View.GONE);
                            ig_time4.setVisibility(View.GONE);
                            ig_time5.setVisibility(View.VISIBLE);
                            time5.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        }
    }

    /**
     * 初始化日期选择器
     **/
    private void initCustomTimePicker() {//日期选择
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar selectedDate = Calendar.getInstance();
        // The selectable range runs from today up to February 1 of the year ten years ahead,
        // because Calendar months start at 0 and month 1 is February.
        Calendar startDate = Calendar.getInstance();
        startDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        Calendar endDate = Calendar.getInstance();

        endDate.set(selectedDate.get(Calendar.YEAR) + 10, 1, 1);
        // The date picker handles only codes 16 and 6. gettime1 formats the picked date before
        // getTimeCha runs, so format is yyyy-MM-dd when both strings are parsed.
        pvCustomTime1 = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) throws ParseException {//选中事件回调
                switch (pickerTarget) {
                    case 16:
                        //设置请假开始日期
                        if (StringUtils.isBlank(endtime.getText().toString())) {
                            starttime.setText(gettime1(date));
                        } else {
                            // A picked start later than the existing end gives a negative hour
                            // difference, whose text contains a minus sign, so the pick is
                            // rejected. Example: a start three days after the end gives -72.0,
                            // while equal dates give 0.0 and are accepted.
                            if (getTimeCha(gettime1(date).trim(), endtime.getText().toString().trim()).contains("-")) {
                                showToast("结束时间不可早于开始时间");
                            } else {
                                starttime.setText(gettime1(date));
                            }
                        }
                        break;
                    case 6:
                        //设置请假结束时间
                        if (!starttime.getText().equals("请选择")) {
                            // Here the picked date is the end, so the arguments are reversed: the
                            // existing start first and the picked end second, keeping "negative
                            // means end before start".
                            if (getTimeCha(starttime.getText().toString().trim(), gettime1(date).trim()).contains("-")) {
                                showToast("结束时间不可早于开始时间");
                            } else {
                                endtime.setText(gettime1(date));
                            }
                        } else {
                            showToast("请选择开始时间！");
                        }
                        break;
                    default:
                        break;
                }
            }
        })
                .setTextColorCenter(Color.BLUE) //设置选中项的颜色
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own confirm and cancel controls. Confirm
                        // calls returnData, which passes the wheel's current value to
                        // onTimeSelect, then dismisses the picker; cancel only dismisses it, so
                        // nothing is selected.
                        final TextView finish = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView cancel = (ImageView) v.findViewById(R.id.iv_cancel);

                        finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime1.returnData();
                                pvCustomTime1.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime1.dismiss();
                            }
                        });
                    }
                })
                .setContentSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier((float) 1.6)//线间距
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .isCenterLabel(false)
                .setDividerColor(0xff24AD9D)
                .build();
    }

    /**
     * Builds pvCustomTime, the picker used by the slot rows. Its date range is set the same way as
     * the date picker's, but only the hour and minute wheels are shown.
     */
    private void initCustomTimePicker1() {//时间选择
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        Calendar endDate = Calendar.getInstance();

        endDate.set(selectedDate.get(Calendar.YEAR) + 10, 1, 1);
        //时间选择器
        pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) throws ParseException {//选中事件回调
                // Codes 1 to 5 pick an end for rows 1 to 5 and compare it with that row's start.
                // gettime runs before each getTimeCha, so both strings are parsed as HH:mm on the
                // same day. Example: start 14:00 and end 13:30 gives -0.5, so the end is refused.
                switch (pickerTarget) {
                    case 1:
                        //设置时间段结束时间
                        if (getTimeCha(start_time1.getText().toString().trim(), gettime(date).trim()).contains("-")) {
                            showToast("结束时间不可早于开始时间");
                        } else {
                            end_time1.setText(gettime(date));
                        }
                        break;
                    case 2:
                        //设置时间段结束时间
                        if (getTimeCha(start_time2.getText().toString().trim(), gettime(date).trim()).contains("-")) {
                            showToast("结束时间不可早于开始时间");
                        } else {
                            end_time2.setText(gettime(date));
                        }
                        break;
                    case 3:
                        //设置时间段结束时间
                        if (getTimeCha(start_time3.getText().toString().trim(), gettime(date).trim()).contains("-")) {
                            showToast("结束时间不可早于开始时间");
                        } else {
                            end_time3.setText(gettime(date));
                        }
                        break;
                    case 4:
                        //设置时间段结束时间
                        if (getTimeCha(start_time4.getText().toString().trim(), gettime(date).trim()).contains("-")) {
                            showToast("结束时间不可早于开始时间");
                        } else {
                            end_time4.setText(gettime(date));
                        }
                        break;
                    case 5:
                        //设置时间段结束时间
                        if (getTimeCha(start_time5.getText().toString().trim(), gettime(date).trim()).contains("-")) {
                            showToast("结束时间不可早于开始时间");
                        } else {
                            end_time5.setText(gettime(date));
                        }
                        break;
                    //设置时间段开始时间
                    case 11:
                        // With no end set yet, the picked start is accepted as is; otherwise the
                        // new start must not be later than the row's existing end.
                        if (StringUtils.isNotBlank(end_time1.getText().toString().trim())) {
                            if (getTimeCha(gettime(date).trim(), end_time1.getText().toString().trim()).contains("-")) {
                                showToast("结束时间不可早于开始时间");
                            } else {
                                start_time1.setText(gettime(date));
                            }
                        } else {
                            start_time1.setText(gettime(date));
                        }
                        break;
                    case 12:
                        if (StringUtils.isNotBlank(end_time2.getText().toString().trim())) {
                            if (getTimeCha(gettime(date).trim(), end_time2.getText().toString().trim()).contains("-")) {
                                showToast("结束时间不可早于开始时间");
                            } else {
                                start_time2.setText(gettime(date));
                            }
                        } else {
                            start_time2.setText(gettime(date));
                        }
                        break;
                    case 13:
                        if (StringUtils.isNotBlank(end_time3.getText().toString().trim())) {
                            if (getTimeCha(gettime(date).trim(), end_time3.getText().toString().trim()).contains("-")) {
                                showToast("结束时间不可早于开始时间");
                            } else {
                                start_time3.setText(gettime(date));
                            }
                        } else {
                            start_time3.setText(gettime(date));
                        }
                        break;
                    case 14:
                        if (StringUtils.isNotBlank(end_time4.getText().toString().trim())) {
                            if (getTimeCha(gettime(date).trim(), end_time4.getText().toString().trim()).contains("-")) {
                                showToast("结束时间不可早于开始时间");
                            } else {
                                start_time4.setText(gettime(date));
                            }
                        } else {
                            start_time4.setText(gettime(date));
                        }
                        break;
                    case 15:
                        if (StringUtils.isNotBlank(end_time5.getText().toString().trim())) {
                            if (getTimeCha(gettime(date).trim(), end_time5.getText().toString().trim()).contains("-")) {
                                showToast("结束时间不可早于开始时间");
                            } else {
                                start_time5.setText(gettime(date));
                            }
                        } else {
                            start_time5.setText(gettime(date));
                        }
                        break;
                }


            }
        })
                .setTextColorCenter(Color.BLUE) //设置选中项的颜色
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView finish = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView cancel = (ImageView) v.findViewById(R.id.iv_cancel);

                        finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirm passes the selected hour and minute to the onTimeSelect
                                // callback above and then closes the picker; cancel only closes
                                // it.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentSize(18)
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier((float) 1.6)//线间距
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(0xff24AD9D)
                .build();

    }

    // 将Date转换为HH:mm格式的字符串，只显示小时、分钟
    private String gettime(Date date) {
        // Replaces the shared format with HH:mm on every call; getTimeCha relies on this side
        // effect to parse slot times.
        format = new SimpleDateFormat("HH:mm");
        return format.format(date);

    }


    // 将Date转换为yyyy-MM-dd格式的字符串，只显示年月日
    private String gettime1(Date date) {
        // Switches the shared format to yyyy-MM-dd; the leave-date comparisons rely on this to
        // parse both dates.
        format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    // 用最近一次使用的格式计算两个时间的差值（小时），保留一位小数
    public String getTimeCha(String data1, String data2) throws ParseException {


        // 计算时间差并转转换为时
        long h1 = format.parse(data1).getTime();
        // The millisecond gap between the two parsed values divided by 3,600,000 gives hours:
        // 08:00 to 09:30 is 5,400,000 ms, or 1.5. Callers only test the text for a minus sign, so
        // the sign matters more than the size. A string that does not match the current format
        // makes parse throw ParseException, which the picker callbacks declare.
        double h = (format.parse(data2).getTime() - h1) / (1000 * 60 * 60.00);


        // The pattern 0.0 gives one decimal place and a leading zero, for example 1.5 or -72.0.
        DecimalFormat fnum = new DecimalFormat("0.0");
        return fnum.format(h);
    }

}
