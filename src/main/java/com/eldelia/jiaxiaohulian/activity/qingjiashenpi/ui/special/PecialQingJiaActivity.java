/*
 * Collects a leave request for a special period: a date range, a set of weekdays, one or two time
 * ranges and a reason, then posts it and opens the detail screen on success. The base-activity
 * hooks bind the views, attach this class as the click listener, and build three wheel pickers
 * using the intent extras and saved auth data. Each picker is shared by a start field and an end
 * field, and a boolean flag set just before show() tells the select callback which one to fill.
 * The weekday popup writes a code string into xingqi, and getDayCha writes timelong; qingjia()
 * sends both with the request. getday and gettime swap the shared format field, so each difference
 * calculation parses with whichever pattern was set last.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.special;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.TimePickerView1;
import com.bigkoo.pickerview.TimePickerView2;
import com.bigkoo.pickerview.listener.CustomListener;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.QingJia;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.CardBean;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/*
* 特殊时期 请假申请
* */
public class PecialQingJiaActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageView iv_back_stuqingjialist;
    private TextView startday, shichang_tv, endday, starttime, endtime, xiastarttime, xiaendtime, xingqi_tv_choose;
    private Button bt_ok;
    private EditText remake;
    AuthData authData;
    String[] item;
    private PopupWindow popupWindow;
    /**
     * Weekday code sent with the request: "-1" when all seven boxes are ticked, otherwise the
     * ticked day numbers 1 to 7 joined by commas, or empty when none is ticked. It is null until
     * the popup's confirm button has been pressed.
     */
    private String xingqi;
    private CheckBox xingqiyi_cb, xingqier_cb, xingqisan_cb, xingqisi_cb, xingqiwu_cb, xingqiliu_cb, xingqiri_cb;
    private Button bt_sure;
    private final ArrayList<CardBean> cardItem = new ArrayList<>();
    /**
     * Per-day fragments, each either empty or its number followed by a comma, concatenated in
     * order 1 to 7 by the confirm handler in onClick.
     */
    private String xingqi1 = "";
    private String xingqi2 = "";
    private String xingqi3 = "";
    private String xingqi4 = "";
    private String xingqi5 = "";
    private String xingqi6 = "";
    private String xingqi7 = "";
    /**
     * Filled in initSetData and passed unchanged to RequestCenter.PostSLeaveInfo; schoolCode and
     * schoolId are also forwarded to the detail screen on success.
     */
    private String userId, token, schoolCode, schoolId, gradeId, onlyCode, classId, stuId, stuName;
    /**
     * getday and gettime replace this formatter on every call, and getTimeCha and getDayCha parse
     * with whatever it holds. A difference must therefore be computed right after formatting with
     * the matching pattern. It is null until one of the formatters has run.
     */
    private SimpleDateFormat format;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_pecial_qingjia);
        App.getInstance().addActivity(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        // Binds the views this class reads and writes; the popup's checkboxes and confirm button
        // are bound later, each time showPop runs.
        bt_ok = findViewById(R.id.parent_qingjia_bt);
        startday = findViewById(R.id.stday_tv_choose);
        shichang_tv = findViewById(R.id.shichang_tv);
        endday = findViewById(R.id.enday_tv_choose);
        remake = findViewById(R.id.qingjia_content_et);
        iv_back_stuqingjialist = findViewById(R.id.iv_back_stuqingjialist);
        starttime = findViewById(R.id.startTime_tv_choose);
        endtime = findViewById(R.id.endTime_tv_choose);
        xiastarttime = findViewById(R.id.xiastartTime_tv_choose);
        xiaendtime = findViewById(R.id.xiaendTime_tv_choose);
        xingqi_tv_choose = findViewById(R.id.xingqi_tv_choose);
    }

    @Override
    public void initSetListener() {
        // One shared onClick handles every field listed here; the popup's confirm button gets this
        // listener in showPop.
        bt_ok.setOnClickListener(this);
        startday.setOnClickListener(this);
        endday.setOnClickListener(this);
        starttime.setOnClickListener(this);
        endtime.setOnClickListener(this);
        xiastarttime.setOnClickListener(this);
        xiaendtime.setOnClickListener(this);
        iv_back_stuqingjialist.setOnClickListener(this);
        xingqi_tv_choose.setOnClickListener(this);
    }

    /**
     * Requested length in days, as one-decimal text. getDayCha rewrites it whenever both dates are
     * set, and qingjia() sends it as the duration.
     */
    String timelong;

    @Override
    public void initSetData() {
        // Login data is read first; userId and token come from it. getExtras() returns null when
        // the intent carries no extras, so the launcher must pass the school, class, grade and
        // student keys read below.
        authData = new SharepreferenceUtils(this).getAuthorization();
        Bundle bundle1 = getIntent().getExtras();
        schoolCode = bundle1.getString("schoolCode");
        schoolId = bundle1.getString("schoolId");
        classId = bundle1.getString("classId");
        stuId = bundle1.getString("stuId");
        stuName = bundle1.getString("stuName");
        onlyCode = bundle1.getString("onlyCode");
        gradeId = bundle1.getString("gradeId");
        userId = authData.getUserId();
        token = authData.getToken();
        //时间选择器
        initCustomTimePicker();
        // All three pickers are created here, once, and reused for both the start and end fields
        // of their pair.
        initCustomTimePicker1();
        initCustomTimePickerxia();
    }

    @Override
    public void onClick(View view) {
        if (view == xingqi_tv_choose) {
            showPop();
        }
        if (view == iv_back_stuqingjialist) {
            finish();
        }
        if (view == bt_ok) {
            // Checks run in this order and stop at the first failure with a toast: start date, end
            // date, weekdays, at least one time range, reason. "请选择" is the placeholder that the
            // weekday label is reset to when nothing is ticked.
            if (StringUtils.isBlank(startday.getText().toString()) || startday.getText().equals("请选择")) {
                showToast("开始日期不可为空！");
            } else if (StringUtils.isBlank(endday.getText().toString()) || endday.getText().equals("请选择")) {
                showToast("结束日期不可为空！");
            } else if (StringUtils.isBlank(xingqi_tv_choose.getText().toString()) || xingqi_tv_choose.getText().equals("请选择")) {
                showToast("星期不可为空！");
            } else if (endtime.getText().equals("请选择") && xiaendtime.getText().equals("请选择")) {
                showToast("请选择请假时间段！");
            } else if (StringUtils.isBlank(remake.getText().toString())) {
                showToast("请假事由不可为空！");
            } else {
                // The "全部" label is written only when xingqi is already "-1", so this reasserts
                // the code for the all-days case.
                if (xingqi_tv_choose.getText().equals("全部")) {
                    xingqi = "-1";
                }
                qingjia();
            }
        } else if (view == startday) {
            isStartday = true;
            pvCustomday.show();
        } else if (view == endday) {
            isStartday = false;
            pvCustomday.show();
        } else if (view == starttime) {
            isStarttime = true;
            pvCustomTime.show();
        } else if (view == endtime) {
            isStarttime = false;
            pvCustomTime.show();
        } else if (view == xiastarttime) {
            isStarttimexia = true;
            pvCustomTimexia.show();
        } else if (view == xiaendtime) {
            isStarttimexia = false;
            pvCustomTimexia.show();
        }
        // Confirm button of the weekday popup. It is null until showPop() has run, and this check
        // sits outside the else-if chain above.
        if (view == bt_sure) {
            // Every fragment is reset first, so days unticked since the last confirm drop out.
            xingqi = "";
            xingqi1 = "";
            xingqi2 = "";
            xingqi3 = "";
            xingqi4 = "";
            xingqi5 = "";
            xingqi6 = "";
            xingqi7 = "";
            // All seven boxes ticked collapses to the code "-1" instead of listing the days.
            if (xingqiyi_cb.isChecked() && xingqier_cb.isChecked() && xingqisan_cb.isChecked() && xingqisi_cb.isChecked() && xingqiwu_cb.isChecked() && xingqiliu_cb.isChecked() && xingqiri_cb.isChecked()) {
                xingqi = "-1";
            } else {
                if (xingqiyi_cb.isChecked()) {
                    xingqi1 = "1,";
                }
                if (xingqier_cb.isChecked()) {
                    xingqi2 = "2,";
                }
                if (xingqisan_cb.isChecked()) {
                    xingqi3 = "3,";
                }
                if (xingqisi_cb.isChecked()) {
                    xingqi4 = "4,";
                }
                if (xingqiwu_cb.isChecked()) {
                    xingqi5 = "5,";
                }
                if (xingqiliu_cb.isChecked()) {
                    xingqi6 = "6,";
                }
                if (xingqiri_cb.isChecked()) {
                    xingqi7 = "7,";
                }
                // Example: ticking boxes 1 and 3 gives "1,3,", and the trailing comma is cut to
                // give "1,3". With nothing ticked the string stays empty and the cut is skipped.
                xingqi = xingqi1 + xingqi2 + xingqi3 + xingqi4 + xingqi5 + xingqi6 + xingqi7;
                if (StringUtils.isNotBlank(xingqi)) {
                    xingqi = xingqi.substring(0, xingqi.length() - 1);
                }
            }
            // The label follows the code: "全部" for -1, the placeholder when empty (which then
            // fails validation), and otherwise "星期" plus the list, e.g. "星期1,3".
            if (xingqi.equals("-1")) {
                xingqi_tv_choose.setText("全部");
            } else if (StringUtils.isBlank(xingqi)) {
                xingqi_tv_choose.setText("请选择");
            } else {
                xingqi_tv_choose.setText("星期" + xingqi);
            }
            // Dismissing also fires the listener set in showPop, which restores the window alpha.
            popupWindow.dismiss();
        }
    }

    //请求请假网络
    public void qingjia() {
        // Reads all four time fields; the two ranges are handled independently below.
        String starttime1, endtime1, xiastarttime1, xiaendtime1;
        starttime1 = starttime.getText().toString().trim();
        endtime1 = endtime.getText().toString().trim();
        xiastarttime1 = xiastarttime.getText().toString().trim();
        xiaendtime1 = xiaendtime.getText().toString().trim();
        // A range whose end was never picked is sent as two empty strings, even if its start was
        // set. This matches the validation, which only looks at the end fields.
        if (endtime.getText().equals("请选择")) {
            starttime1 = "";
            endtime1 = "";
        }
        if (xiaendtime.getText().equals("请选择")) {
            xiastarttime1 = "";
            xiaendtime1 = "";
        }

        // Dates are sent as shown on screen in yyyy-MM-dd and times as HH:mm, together with
        // timelong and the weekday code from the popup.
        RequestCenter.PostSLeaveInfo(schoolCode, stuId, stuName, classId, onlyCode, schoolId, gradeId, userId, timelong,
                startday.getText().toString().trim(), endday.getText().toString().trim(), starttime1, endtime1, xiastarttime1,
                xiaendtime1, remake.getText().toString().trim(), token, xingqi, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object o) {
                        // The listener result is cast to QingJia. On code "0" the first entry of
                        // its data list supplies the ids for the detail screen, and this screen
                        // finishes, so going back does not return to the filled form.
                        QingJia qingJia = (QingJia) o;
                        if ("0".equals(qingJia.getResultCode())) {
                            showToast("请假成功！");
                            Intent intent = new Intent(PecialQingJiaActivity.this, PecialQingJiaInfoActivity.class);
                            Bundle bd = new Bundle();
                            bd.putString("leaveId", qingJia.getData().get(0).getLeaId());
                            bd.putString("id", qingJia.getData().get(0).getId());
                            bd.putString("schoolcode", schoolCode);
                            bd.putString("schoolId", schoolId);
                            intent.putExtras(bd);
                            startActivity(intent);
                            finish();
                        } else if (qingJia.getResultCode().equals("-1")) {
                            showToast("出了一点小问题，请稍候重试！");
                        } else if (qingJia.getResultCode().equals("-2")) {
                            CommonExitUtils.ExitToken(PecialQingJiaActivity.this);
                        } else if (qingJia.getResultCode().equals("-3")) {
                            showToast("无请假权限，请联系管理员！");
                        } else if (qingJia.getResultCode().equals("-5")) {
                            showToast("不可重复请假！");
                        }
                    }

                    @Override
                    public void onFailure(Object o) {
                        // Transport failures get the same retry message as result code -1.
                        showToast("出了一点小问题，请稍候重试！");
                    }
                });
    }

    private boolean isStartday=false;
    private boolean isStarttime=false;
    private  boolean isStarttimexia=false;
    private TimePickerView pvCustomday;
    private TimePickerView1 pvCustomTime;
    private TimePickerView2 pvCustomTimexia;
    private OptionsPickerView pvCustomOptions;

    //日期选择器
    private void initCustomTimePicker() {
        //设置一个默认时间
        Calendar nowDate = Calendar.getInstance();
        //设置可选时间的最小值
        Calendar minDate = Calendar.getInstance();
        // Calendar months are zero-based, so the month argument 1 is the second month. These
        // bounds limit the wheels through setRangDate below.
        minDate.set(2015, 1, 23);
        //设置可选时间的最大值
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(2027, 2, 28);

        // 时间选择器 ，自定义布局
        pvCustomday = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) throws ParseException {
                // A chosen start is rejected when an end date exists and end minus start is
                // negative. getday(date) runs first as an argument, which sets format to
                // yyyy-MM-dd before getTimeCha parses.
                if (isStartday){
                    if (!endday.getText().equals("请选择") && getTimeCha(getday(date).trim(), endday.getText().toString().trim()).contains("-")) {
                        showToast("开始日期不可晚于结束日期");
                    } else {
                        startday.setText(getday(date));
                    }
                }else{
                    // getday(date) runs as an argument before getTimeCha parses, so format is
                    // already yyyy-MM-dd here. The hour difference is used only for its sign. An
                    // end date equal to the start date is allowed, and so is any end date while
                    // the start is still unpicked.
                    if (!startday.getText().equals("请选择") && getTimeCha(startday.getText().toString().trim(),getday(date).trim()).contains("-")){
                        showToast("结束日期不可早于开始日期");
                    }else {
                        endday.setText(getday(date));
                    }
                }
                // This runs on every pick, accepted or rejected. Every path above has called
                // getday, so format is yyyy-MM-dd when getDayCha parses. timelong is recomputed
                // only once both dates are set.
                if (!startday.getText().equals("请选择")&& !endday.getText().equals("请选择")) {
                    shichang_tv.setText(getDayCha(startday.getText().toString().trim(), endday.getText().toString().trim()) + "天");
                }
            }
        })
                .setTextColorCenter(0xFF0000FF) //设置选中项文字颜色
                .setDate(nowDate)
                .setRangDate(minDate, maxDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies the buttons. The finish text calls
                        // returnData, which passes the wheel value to the select listener above,
                        // then dismisses. The cancel icon only dismisses and leaves the field
                        // unchanged.
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomday.returnData();
                                pvCustomday.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomday.dismiss();
                            }
                        });
                    }
                })
                .setContentSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.6f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(0xFF24AD9D)
                .build();
    }

    //时间选择器
    private void initCustomTimePicker1() {
        //设置一个默认时间
        Calendar nowDate = Calendar.getInstance();
        //设置可选时间的最小值
        Calendar minDate = Calendar.getInstance();
        minDate.set(2015, 1, 23);
        //设置可选时间的最大值
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(2027, 2, 28);

        // 时间选择器 ，自定义布局
        pvCustomTime = new TimePickerView1.Builder(this, new TimePickerView1.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) throws ParseException {
                // A start time is accepted without comparing it to an existing end. An end needs a
                // start first and must not be earlier. Example: start 08:00 with end 07:30 gives
                // "-0.5" and is refused; an equal end gives "0.0" and is kept.
                if (isStarttime){
                    starttime.setText(gettime(date));
                }else if (starttime.getText().equals("请选择")){
                    showToast("请先选择开始时间");
                }else{
                    String casetime = getTimeCha(starttime.getText().toString().trim(),gettime(date).trim());
                    if (casetime.contains("-")){
                        showToast("结束时间不可早于开始时间");
                    }else {
                        endtime.setText(gettime(date));
                    }
                }
            }
        })
                .setTextColorCenter(0xFF0000FF) //设置选中项文字颜色
                .setDate(nowDate)
                .setRangDate(minDate, maxDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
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
                .setLineSpacingMultiplier(1.6f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(0xFF24AD9D)
                .build();
    }

    //时间选择器
    private void initCustomTimePickerxia() {
        //设置一个默认时间
        Calendar nowDate = Calendar.getInstance();
        //设置可选时间的最小值
        Calendar minDate = Calendar.getInstance();
        // Same bounds as the other pickers, but with hour 12, minute 0 on the minimum and hour 18
        // on the maximum.
        minDate.set(2015, 1, 23,12,00);
        //设置可选时间的最大值
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(2027, 2, 28,18,00);

        // 时间选择器 ，自定义布局
        pvCustomTimexia = new TimePickerView2.Builder(this, new TimePickerView2.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) throws ParseException {
                // Same rules as the first time range, applied to xiastarttime and xiaendtime.
                if (isStarttimexia){
                    xiastarttime.setText(gettime(date));
                }else if (xiastarttime.getText().equals("请选择")){
                    showToast("请先选择开始时间");
                }else{
                    String casetime = getTimeCha(xiastarttime.getText().toString().trim(),gettime(date).trim());
                    if (casetime.contains("-")){
                        showToast("结束时间不可早于开始时间");
                    }else {
                        xiaendtime.setText(gettime(date));
                    }
                }
            }
        })
                .setTextColorCenter(0xFF0000FF) //设置选中项文字颜色
                .setDate(nowDate)
                .setRangDate(minDate, maxDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTimexia.returnData();
                                pvCustomTimexia.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTimexia.dismiss();
                            }
                        });
                    }
                })
                .setContentSize(18)
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.6f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(0xFF24AD9D)
                .build();
    }


    /**
     * 日期返回yyyy-MM-dd
     */
    private String getday(Date date) {
        // As a side effect this replaces the shared format with the date pattern, which the date
        // picker callback relies on before it calls getTimeCha or getDayCha.
        format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    /**
     * 时间返回HH:mm
     */
    private String gettime(Date date) {
        // This replaces the shared format with HH:mm, so a getTimeCha call made right after parses
        // times; a date string parsed at that point would throw ParseException.
        format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    private void getCardData() {

        cardItem.clear();
        for (int n = 0; n < item.length; n++) {
            cardItem.add(new CardBean(n, item[n]));
        }
        for (int i = 0; i < cardItem.size(); i++) {
            cardItem.get(i).setCardNo(cardItem.get(i).getCardNo());
        }
    }
    /**
     * 开始时间和结束时间的差值 例如8：00，11：11
     */
    public String getTimeCha(String ks, String js) throws ParseException {
        double days = 0.0;
        // Parses both strings with the shared format, which must match them, and returns end minus
        // start in hours to one decimal. Example: "08:00" to "11:30" gives "3.5", and swapping
        // them gives "-3.5", which callers detect by the minus sign.
        long ksl = format.parse(ks).getTime();
        long jsl = format.parse(js).getTime();
        double cha = jsl - ksl;
        // 1000*60*60 is milliseconds per hour. With yyyy-MM-dd input, two dates one day apart give
        // "24.0".
        days = cha / (1000 * 60 * 60);                    //请假的小时
        return new DecimalFormat("0.0").format(days);
    }

    /**
     * 开始日期和结束日期相差几天
     */
    public String getDayCha(String ks, String js) throws ParseException {
        double days = 0.0;
        // Same parse as getTimeCha; it expects getday to have run just before, so that format is
        // yyyy-MM-dd.
        long ksl = format.parse(ks).getTime();
        long jsl = format.parse(js).getTime();
        double cha = jsl - ksl;
        // Both ends are counted: the same date gives 0 + 1 = "1.0", and two dates three days apart
        // give 3 + 1 = "4.0".
        days = (cha / (1000 * 60 * 60 * 24)) + 1;
        // The count is also stored in timelong, the duration that qingjia() sends.
        timelong = new DecimalFormat("0.0").format(days);
        return new DecimalFormat("0.0").format(days);
    }

    private void showPop() {
        // Each open inflates a new view and a new PopupWindow. The checkboxes therefore start from
        // the layout's defaults rather than the last confirmed selection, and the fields now point
        // at this view's boxes and button.
        View bottomView = View.inflate(this, R.layout.layout_top_xingqi, null);
        xingqiyi_cb = (CheckBox) bottomView.findViewById(R.id.xingqiyi_cb);
        xingqier_cb = (CheckBox) bottomView.findViewById(R.id.xingqier_cb);
        xingqisan_cb = (CheckBox) bottomView.findViewById(R.id.xingqisan_cb);
        xingqisi_cb = (CheckBox) bottomView.findViewById(R.id.xingqisi_cb);
        xingqiwu_cb = (CheckBox) bottomView.findViewById(R.id.xingqiwu_cb);
        xingqiliu_cb = (CheckBox) bottomView.findViewById(R.id.xingqiliu_cb);
        xingqiri_cb = (CheckBox) bottomView.findViewById(R.id.xingqiri_cb);
        bt_sure = (Button) bottomView.findViewById(R.id.bt_sure);

        popupWindow = new PopupWindow(bottomView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Outside touches do not dismiss the popup; the confirm button dismisses it after updating
        // the weekday label.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        //弹出时背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to half opacity while the popup shows; the dismiss
        // listener below sets alpha back to 1.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        //设置动画
        popupWindow.setAnimationStyle(R.style.main_menu_photo_anim);
        // Anchored to the decor view at the bottom, spanning the full width because of the
        // MATCH_PARENT width above.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        //设置点击事件
        xingqiyi_cb.setOnCheckedChangeListener(this);
        xingqier_cb.setOnCheckedChangeListener(this);
        xingqisan_cb.setOnCheckedChangeListener(this);
        xingqisi_cb.setOnCheckedChangeListener(this);
        xingqiwu_cb.setOnCheckedChangeListener(this);
        xingqiliu_cb.setOnCheckedChangeListener(this);
        xingqiri_cb.setOnCheckedChangeListener(this);
        // The confirm handler in onClick reads all seven boxes' isChecked at once, so no per-box
        // bookkeeping is needed.
        bt_sure.setOnClickListener(this);
    }

    /**
     * Box toggles need no immediate handling here; their state is read only when bt_sure is
     * pressed.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    }
}
