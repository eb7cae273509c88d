/*
 * Lets a teacher file a leave request for one student: the student and school identifiers arrive
 * in the launching Intent's extras, and the teacher picks start and end times, a leave type (plus
 * a sub-type when the type is 病假), a pick-up person and a remark, then submits. One time picker
 * fills both start and end, and the isStartTime flag says which field it fills; each accepted pair
 * of times recomputes the hour and day spans held in shijian and timelong. Leave types and
 * sick-leave sub-types are fetched into the shared cardItem list and shown in one options picker,
 * and isShiYou decides which field a selection lands in. On submit, onClick validates the fields
 * in a fixed order; school id 430 first sends a time-check request before the common qingjia
 * submission, which opens StuQingJiaInfoActivity on success.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacher;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.jiesongren.ui.GetJieSongRenActivity;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.BingJiaTypeModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.NeiQiuModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.QingJia;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.QingJiaTypeModel;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.CardBean;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * 老师学生请假
 */
public class TeacherQingJiaActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_stuqingjialist;
    private TextView starttime, endtime, leixing, jiesongren_tv_choose,bingjia_tv_choose;
    private Button bt_ok;
    private EditText remake;
    private TimePickerView pvCustomTime;
    private OptionsPickerView pvCustomOptions;
    /**
     * The five jsr fields are filled only by onActivityResult from the pick-up person screen and
     * are sent as-is by qingjia, so they stay null until a person is chosen; leaityId is set when
     * a leave type is picked and is the parent id sent by GetSunleatype.
     */
    private String stuId, stuName, gradeId, userId, token,jsrxingming, jsrshouji, jsrIdcard, jsrguanxi, jsrid,leaityId;
    private String schoolCode, classId, onlyCode, schoolId,timelong;
    /**
     * Backing list for the single options picker, shared by leave types and sick-leave sub-types;
     * each fetch clears and refills it, so it only ever holds the most recently loaded set.
     */
    private final ArrayList<CardBean> cardItem = new ArrayList<>();
    /**
     * False after getLeaveType loads leave types and true after GetSunleatype loads sub-types; the
     * options callback reads it to decide whether a pick sets leixing or bingjia_tv_choose.
     */
    private boolean isShiYou =false;
    String[] item;

    public static final int REQUESTCODE = 100;//定义请求码常量
    private TextView shichang_tv;
    /**
     * Reassigned by getTime ("yyyy-MM-dd HH:mm") and getNeiQiuTime ("HH:mm"); getTimeCha and
     * getDayCha parse with whichever pattern was set last, and in the picker callback getTime
     * always runs before them.
     */
    private SimpleDateFormat format;
    /**
     * Hour span between start and end as text from getTimeCha, e.g. "72.0"; onClick parses it for
     * the school id 228 minimum-length check.
     */
    private String shijian;
    AuthData authData;
    /**
     * Set only when a start or end time is accepted by the picker callback; neiqiuqingjia formats
     * both, so both times must be chosen first.
     */
    private Date startTimeDate;
    private Date endTimeDate;
    private RelativeLayout bingjiainfo_rl;
    /**
     * Set by onClick just before the shared time picker is shown, so the selection callback knows
     * whether the chosen date is meant as the start or the end.
     */
    private boolean isStartTime=false;


    @Override
    public void initSetContentView() {
        setContentView(R.layout.fragment_teacherstuqingjia);
        // Registers this screen with the application object so it can be managed together with
        // other open activities.
        App.getInstance().addActivity(this);
        //修改沉浸式状态栏颜色为白色
        ImmersionBar.with(this).statusBarDarkFont(true)
                .navigationBarDarkIcon(true).statusBarColor(R.color.white).
                titleBarMarginTop(R.id.rl_title).init();
    }

    @Override
    public void initBindWidget() {
        bt_ok = (Button) findViewById(R.id.parent_qingjia_bt); //确定
        starttime = (TextView) findViewById(R.id.sttime_tv_choose); //请假开始时间
        shichang_tv = (TextView) findViewById(R.id.shichang_tv);
        endtime = (TextView) findViewById(R.id.enTime_tv_choose);  //结束时间
        leixing = (TextView) findViewById(R.id.reason_tv_choose);  //请假类型
        remake = (EditText) findViewById(R.id.qingjia_content_et); //备注
        jiesongren_tv_choose = (TextView) findViewById(R.id.jiesongren_tv_choose);
        iv_back_stuqingjialist = findViewById(R.id.iv_back_stuqingjialist);
        bingjia_tv_choose = findViewById(R.id.bingjia_tv_choose);
        bingjiainfo_rl = findViewById(R.id.bingjiainfo_rl);
     }

    @Override
    public void initSetListener() {
        bt_ok.setOnClickListener(this);
        starttime.setOnClickListener(this);
        endtime.setOnClickListener(this);
        leixing.setOnClickListener(this);
        jiesongren_tv_choose.setOnClickListener(this);
        iv_back_stuqingjialist.setOnClickListener(this);
        bingjia_tv_choose.setOnClickListener(this);
    }

    @Override
    public void initSetData() {

        // This preference value is replaced below by the one from the launching bundle, which is
        // the schoolCode later sent with requests.
        schoolCode = SharepreferenceUtils.getString(this, "schoolCode", "");
        if ("724".equals(schoolId)) {
            bingjiainfo_rl.setVisibility(View.VISIBLE);
        }
        authData = new SharepreferenceUtils(this).getAuthorization();
        // The launching Intent must carry extras; getExtras returns null otherwise and the
        // following getString calls would throw.
        Bundle bundle = getIntent().getExtras();
        schoolCode = bundle.getString("schoolCode");
        schoolId = bundle.getString("schoolId");
        classId = bundle.getString("classId");
        stuId = bundle.getString("stuId");
        stuName = bundle.getString("stuName");
        onlyCode = bundle.getString("onlyCode");
        gradeId =bundle.getString("gradeId");
        // userId and token come from the stored authorization, not from the bundle, and are sent
        // with each request.
        userId = authData.getUserId();
        token = authData.getToken();
        // Built once here so that pvCustomTime exists before the start or end field can be tapped.
        initCustomTimePicker();

    }

    @Override
    public void onClick(View v) {
        // Sub-types can only be fetched once the leave type text is exactly 病假; the current
        // leaityId is sent as the parent type id, and schoolCode goes into GetSunleatype's first
        // parameter.
        if (v == bingjia_tv_choose) {
            if (StringUtils.isNotBlank(leixing.getText().toString()) && "病假".equals(leixing.getText().toString())){
                GetSunleatype(schoolCode, schoolId, leaityId);
            }else {
                showToast("请先选择请假类型!");
            }
        }
        if (v == iv_back_stuqingjialist) {
            finish();
        }
        if (v == jiesongren_tv_choose) {
            // index "2" is passed to the pick-up person screen, and the result comes back through
            // onActivityResult under REQUESTCODE.
            Intent intent11 = new Intent(TeacherQingJiaActivity.this, GetJieSongRenActivity.class);
            Bundle b = new Bundle();
            b.putString("stuId", stuId);
            b.putString("index", "2");
            intent11.putExtras(b);
            startActivityForResult(intent11, REQUESTCODE);
        }

        // Checks run in order and stop at the first failure: type, start, end, then for school id
        // 228 a pick-up person and a span of at least 72 hours, then a non-blank remark.
        if (v == bt_ok) {
            //添加请假信息
            if (StringUtils.isBlank(leixing.getText().toString()) || leixing.getText().equals("请选择")) {
                showToast("类型不可为空！");
                return;//结束当前方法执行
            }
            if (StringUtils.isBlank(starttime.getText().toString()) || starttime.getText().equals("请选择")) {
                showToast("开始时间不可为空！");
                return;
            }
            if (StringUtils.isBlank(endtime.getText().toString()) || endtime.getText().equals("请选择")) {
                showToast("结束时间不可为空！");
                return;
            }
            if (schoolId.equals("228") && (StringUtils.isBlank(jiesongren_tv_choose.getText().toString()) || jiesongren_tv_choose.getText().equals("请选择"))) {
                showToast("接送人不可为空！");
                return;
            }
            // shijian is set once both times are chosen, which the earlier checks ensure; for
            // example a three-day span gives "72.0", which passes, while "71.5" is rejected.
            if (schoolId.equals("228") && (!(Double.valueOf(shijian) >= 72))) {
                showToast("请假时长必须大于等于三天");
                return;
            }
            if (StringUtils.isBlank(remake.getText().toString())) {
                showToast("请假事由不可为空！");
                return;
            }

            // School id 430 calls neiqiuqingjia, which only submits if the server accepts the time
            // range; every other school submits directly. The progress indicator shown here is
            // hidden by whichever callback finishes.
            if (schoolId.equals("430")) {
                showProgress();
                neiqiuqingjia();
            } else
            {
                showProgress();
                qingjia();
            }

        } else if (v == starttime) {
            isStartTime=true;
            pvCustomTime.show();

        } else if (v == endtime) {
            isStartTime=false;
            pvCustomTime.show();

        } else if (v == leixing) {
            // Leave types are fetched with the schoolCode stored in preferences, not the bundle
            // value held in the field.
            getLeaveType(SharepreferenceUtils.getString(this, "schoolCode", ""), schoolId);
        }
    }

    private void neiqiuqingjia() {
        // Only the hour and minute of each chosen Date are sent, because getNeiQiuTime formats
        // with "HH:mm".
        RequestCenter.CheckLeaveTime(schoolId, userId, getNeiQiuTime(startTimeDate), getNeiQiuTime(endTimeDate), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                hideProgress();
                NeiQiuModel model = (NeiQiuModel) responseObj;
                // On "0" a new progress indicator is shown and qingjia submits; any other code
                // shows the server's data text and nothing is submitted.
                if ("0".equals(model.getResultCode())) {
                    showProgress();
                    qingjia();
                } else {
                    showToast(model.getData());
                }
            }


            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    public void qingjia () {

        // timelong is the hour span last computed by getTimeCha, and the start and end are sent as
        // the "yyyy-MM-dd HH:mm" text shown in the fields; the sub-type text is sent even when
        // that row is hidden.
        RequestCenter.parentqingjia(schoolCode, stuId, stuName, classId, onlyCode, schoolId, gradeId, userId, timelong, starttime.getText().toString(), endtime.getText().toString(), leixing.getText().toString(), remake.getText().toString(), token, authData.getRole(), jsrxingming, jsrshouji, jsrIdcard, jsrguanxi, jsrid,bingjia_tv_choose.getText().toString(),  new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                hideProgress();
                QingJia qingjia = (QingJia) responseObj;
                // On success, the first entry of data supplies the leave ids passed to the detail
                // screen, and this screen is then closed so the user does not return to the filled
                // form.
                if ("0".equals(qingjia.getResultCode())) {
                    showToast("请假成功！");
                    Intent intent1 = new Intent(TeacherQingJiaActivity.this, StuQingJiaInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("leaveId", qingjia.getData().get(0).getLeaId());
                    bundle.putString("id", qingjia.getData().get(0).getId());
                    bundle.putString("schoolcode", schoolCode);
                    bundle.putString("schoolId", schoolId);
                    bundle.putString("stuId", stuId);
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                    finish();
                } else if (qingjia.getResultCode().equals("-1")) {//system error
                    showToast("出了一点小问题，请稍候重试！");
                } else if (qingjia.getResultCode().equals("-2")) {//token失效
                    CommonExitUtils.ExitToken(TeacherQingJiaActivity.this);
                } else if (qingjia.getResultCode().equals("-3")) {
                    showToast("无请假权限，请联系管理员！");
                } else if (qingjia.getResultCode().equals("-5")) {
                    showToast("不可重复请假！");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Network failures only hide the progress indicator, leaving the form as filled.
                hideProgress();
            }
        });
    }

    private void initCustomTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // The lower bound is today's date, keeping the current time of day from getInstance; the
        // upper bound is 1 February ten years ahead, since Calendar months start at 0.
        startDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        Calendar endDate = Calendar.getInstance();
        endDate.set(selectedDate.get(Calendar.YEAR) + 10, 1, 1);
        pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) throws ParseException {//选中事件回调
                if (isStartTime) {
                    // If no end time is chosen yet, any start is accepted; otherwise the new start
                    // is compared with the existing end through the sign of getTimeCha.
                    if (endtime.getText().equals("请选择")) {
                        startTimeDate = date;
                        starttime.setText(getTime(date));
                    } else {
                        String time1 = getTime(date);
                        String time2 = endtime.getText().toString().trim();
                        String timeCha = getTimeCha(time1, time2);

                        // A negative span formats with a leading minus, e.g. a start 90 minutes
                        // after the end gives "-1.5", so the start is reset to the placeholder and
                        // the callback returns before the span is recomputed.
                        if (timeCha.contains("-")) {
                            showToast("开始时间不可晚于结束时间");
                            starttime.setText("请选择");
                            return;
                        } else {
                            startTimeDate = date;
                            starttime.setText(getTime(date));
                        }
                    }
                } else {
                    // The end can only be chosen after a start, because the check needs a start
                    // time to compare against.
                    if (starttime.getText().equals("请选择")) {
                        showToast("请先选择开始时间");
                        return;
                    }
                    String time1 = starttime.getText().toString().trim();
                    String time2 = getTime(date).trim();
                    String timeCha = getTimeCha(time1, time2);

                    // A rejected end leaves the previous end text and endTimeDate unchanged, and
                    // the span below is recomputed from the unchanged fields.
                    if (timeCha.contains("-")) {
                        showToast("结束时间不可早于开始时间");
                    } else {
                        endTimeDate = date;
                        endtime.setText(getTime(date));
                    }
                }
                // Runs only once both fields hold real times; getTimeCha is called twice, and each
                // call also stores the result in timelong. For example, three days gives
                // "72.0小时(3.0天)".
                if (!starttime.getText().equals("请选择") && !endtime.getText().equals("请选择")) {
                    shijian = getTimeCha(starttime.getText().toString().trim(), endtime.getText().toString().trim());
                    shichang_tv.setText(getTimeCha(starttime.getText().toString().trim(), endtime.getText().toString().trim()) + "小时" + "(" + getDayCha(starttime.getText().toString().trim(), endtime.getText().toString().trim()) + "天)");

                }


            }
        })
                .setTextColorCenter(Color.BLUE) //设置选中文本的颜色值
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData sends the wheel's current date to the onTimeSelect
                                // callback above; cancel only dismisses the picker, so no field
                                // changes.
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
                .setContentSize(18) //滚轮文字大小
                .setType(new boolean[]{true, true, true, true, true, false})// 显示年月日时分，不显示秒
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .setLineSpacingMultiplier(1.6f)  //设置两横线之间的间隔倍数
                .setTextXOffset(0, 0, 0, 0, 0, 0)  //设置X轴倾斜角度[ -90 , 90°]
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(0xFF24AD9D)
                .build();


    }

    /**
     * Also sets the shared format to the pattern that getTimeCha and getDayCha later parse with.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    private String getNeiQiuTime(Date date) {//可根据需要自行截取数据显示
        format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    /**
     * 设置请假类型
     */
    private void initCustomOptionPicker() {//条件选择器初始化，自定义布局

        // options1 is the index into cardItem at the time of selection, so the list must not
        // change between show and confirm.
        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = cardItem.get(options1).getPickerViewText();
                if (!isShiYou) {
                    // The sick-leave detail row is shown only for 病假 at school id 724 and is
                    // hidden for every other choice.
                    if ("病假".equals(tx)) {
                        if ("724".equals(schoolId)) {
                            bingjiainfo_rl.setVisibility(View.VISIBLE);
                        } else {
                            bingjiainfo_rl.setVisibility(View.GONE);
                        }
                    }else {
                        bingjiainfo_rl.setVisibility(View.GONE);
                    }
                    leixing.setText(tx);
                    // The CardBean id, parsed from the server's id text, is turned back into a
                    // string and later used as the parent id for sub-type lookup.
                    leaityId = cardItem.get(options1).getId()+"";
                }else {
                    bingjia_tv_choose.setText(tx);
                }
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });
                        tvAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reloads the wheel from cardItem's current contents.
                                pvCustomOptions.setPicker(cardItem);
                            }

                        });
                    }
                })
                .isDialog(true)
                .setLineSpacingMultiplier(2.0f)  //设置间隔

                .build();
        // Binds the list that getLeaveType or GetSunleatype has just refilled.
        pvCustomOptions.setPicker(cardItem);//添加数据源

    }

    /**
     * @param startTime 输入的开始时间
     * @param endTime   结束时间
     * @throws ParseException
     * @discription 计算两个时间的时间差
     */
    public String getTimeCha(String startTime, String endTime) throws ParseException {
        // Both arguments must match the shared format's current pattern, or parse throws
        // ParseException. The millisecond difference is divided by 3,600,000 to give hours, so
        // 259,200,000 ms gives 72.0; the rounded text is also stored in timelong.
        long from = format.parse(startTime).getTime();
        long to = format.parse(endTime).getTime();
        double time = (to - from) / 3.6E6;//得出的数除以1000*60*60单位为h
        DecimalFormat df1 = new DecimalFormat("0.0");
        timelong = df1.format(time);
        return timelong;

    }

    public String getDayCha(String startTime, String endTime) throws ParseException {
        long from = format.parse(startTime).getTime();
        long to = format.parse(endTime).getTime();
        // Dividing by 86,400,000 ms gives days to one decimal place, e.g. 36 hours gives 1.5;
        // unlike getTimeCha, it does not touch timelong.
        double time = (to - from) / 8.64E7;//得出的数除以1000*60*60*24
        DecimalFormat df1 = new DecimalFormat("0.0");
        return df1.format(time);

    }


    public void getLeaveType(final String schoolCode, final String schoolId) {

        RequestCenter.GetLeaveType(schoolCode, schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                QingJiaTypeModel qingJiaTypeModel = (QingJiaTypeModel) o;

                // Only result code "0" loads the list; a server id that is not numeric would make
                // Integer.parseInt throw. A new options picker is built on every call and then
                // shown.
                if (qingJiaTypeModel.getResultCode().equals("0")) {
                    isShiYou = false;
                    cardItem.clear();
                    for (int i = 0; i < qingJiaTypeModel.getData().size(); i++) {
                        CardBean data = new CardBean();
                        data.setId(Integer.parseInt(qingJiaTypeModel.getData().get(i).getId()));
                        data.setCardNo(qingJiaTypeModel.getData().get(i).getLeaveType());
                        cardItem.add(data);
                    }
                    initCustomOptionPicker();
                    pvCustomOptions.show();
                }


            }

            @Override
            public void onFailure(Object o) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned Intent with data fills the pick-up person
        // fields; the "jiesongren" value is used both as the label and as the name sent with the
        // request.
        if (requestCode == REQUESTCODE && data != null) {
            jiesongren_tv_choose.setText(data.getExtras().getString("jiesongren"));
            jsrxingming = data.getExtras().getString("jiesongren");
            jsrshouji = data.getExtras().getString("jsrshouji");
            jsrIdcard = data.getExtras().getString("jsrIdcard");
            jsrguanxi = data.getExtras().getString("jsrguanxi");
            jsrid = data.getExtras().getString("jsrid");
        }
    }

    /**
     * On "0" this sets isShiYou so the next selection fills the sub-type field; it reuses an
     * existing options picker if one exists and builds one only if none has been made yet.
     */
    private void GetSunleatype(String token,String schoolId,String leatypeid){
        RequestCenter.GetSunleatype(token,schoolId,leatypeid, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                BingJiaTypeModel model = (BingJiaTypeModel) o;
                if (model.getResultCode().equals("0")) {

                    isShiYou=true;
                    cardItem.clear();
                    for (int i = 0; i < model.getData().size(); i++) {
                        CardBean data = new CardBean();
                        // Each sub-type's leatypeid must be numeric text for Integer.parseInt, and
                        // typename becomes the text shown in the picker.
                        data.setId(Integer.parseInt(model.getData().get(i).getLeatypeid()));
                        data.setCardNo(model.getData().get(i).getTypename());
                        cardItem.add(data);
                    }
                    if (pvCustomOptions==null){
                        initCustomOptionPicker();
                    }
                    pvCustomOptions.show();
                }
            }

            @Override
            public void onFailure(Object o) {

            }
        });
    }

}
