/*
 * Lets a teacher fill in and submit a leave request, either as a new request or, when
 * TeacherLeaveActivity.index is "2", as an edit of an existing one prefilled from that activity's
 * static fields. Each resume fetches the teacher's base info, which supplies the morning and
 * afternoon work periods and the approver list that drive the time checks and the approver picker.
 * Start and end times come from one shared hour-and-minute picker, with isStartTime telling its
 * callback which field to fill, and the duration in hours is recomputed whenever both are set.
 * Submitting validates the fields, sends the create or update request, and on success opens
 * TeacherQingJiaInfoActivity and finishes the host activity.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacherziji;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.TiXingXiaojiaModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself.TeacherBaseInfoModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself.TeacherQingJiaZiJiModel;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.CardBean;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.Base64Utils;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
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

/**
 * 教师请假申请界面
 */
public class TeacherQingJiaFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Sent unchanged as the state argument of both the create and the update request.
     */
    private final String state="0";//默认请求状态
    /**
     * Sent unchanged as the type argument of both requests.
     */
    private final String type="0";
    private String token;
    private String userId;
    private String schoolId;
    private String schoolCode;
    private String realname;
    private String username;
    private String usertype;
    /**
     * Chosen approver's id and user name; set by the options picker or, in edit mode, copied from
     * TeacherLeaveActivity in initSetData.
     */
    private String shenpiuserid;
    private String shenpiusername;
    /**
     * Set only by the options picker, so in edit mode it stays null and the update request takes
     * the approver's name from the approver text view instead.
     */
    private String shenpirealname;

    private Button bt_ok;

    private TextView reason_tv_choose;
    private TextView shichang_tv;

    private TextView shijianduan_tv;
    private EditText remake;
    private TextView starttime;
    private TextView endtime;
    /**
     * Created by getTime and then reused by getTimeCha and isContain, so those two parse with the
     * same yyyy-MM-dd HH:mm pattern the text views are filled with.
     */
    private SimpleDateFormat format;
    private TimePickerView pvCustomTime;
    /**
     * Holds the last duration string getTimeCha produced; the picker callback declares its own
     * local variables of the same name.
     */
    String timelong;
    private OptionsPickerView pvCustomOptions;
    /**
     * Tells the shared time picker's callback whether the selection goes to the start or the end
     * field; onClick sets it just before showing the picker.
     */
    private boolean isStartTime = false;
    /**
     * Picker entries built from item, index-aligned with shenpiPeopleList so a selected position
     * maps to the same approver in both.
     */
    private final ArrayList<CardBean> cardItem = new ArrayList<>();
    /**
     * Approver display names parallel to shenpiPeopleList; null until base info loads, which
     * getCardData treats as no entries.
     */
    String[] item;

    private final List<TeacherBaseInfoModel.DataBean.ApproverListInfoBean> shenpiPeopleList = new ArrayList<>();

    /**
     * Morning work period start and end, then afternoon start and end, as returned by base info;
     * null until that request succeeds.
     */
    private  String leadateamst;
    private  String leadateamet;
    private  String leadatepmst;
    private  String leadatepmet;
    AuthData authData;
    @Override
    public void initGetDataFromParent(Bundle bundle) {

    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public int initSetContentView() {
        return R.layout.fragment_teacherqingjia;
    }

    @Override
    public void initBindWidget(Bundle bundle) {
        bt_ok =(Button)rootView.findViewById(R.id.parent_qingjia_bt);
        reason_tv_choose =(TextView) rootView.findViewById(R.id.reason_tv_choose);
        shichang_tv =(TextView) rootView.findViewById(R.id.shichang_tv);
        remake =(EditText)rootView.findViewById(R.id.qingjia_content_et);
        endtime =(TextView)rootView.findViewById(R.id.enTime_tv_choose);
        shijianduan_tv =(TextView)rootView.findViewById(R.id.shijianduan_tv);
        starttime =(TextView)rootView.findViewById(R.id.sttime_tv_choose);

    }

    @Override
    public void initSetListener() {
        bt_ok.setOnClickListener(this);
        reason_tv_choose.setOnClickListener(this);
        starttime.setOnClickListener(this);
        endtime.setOnClickListener(this);


    }

    /**
     * In edit mode copies the earlier request's times, approver, duration and content into the
     * form; the time picker is built here once and reused for both time fields.
     */
    @Override
    public void initSetData() {
         authData = new SharepreferenceUtils(getActivity()).getAuthorization();
        if(TeacherLeaveActivity.index.equals("2")){
            starttime.setText(TeacherLeaveActivity.startTime);
            endtime.setText(TeacherLeaveActivity.endTime);
            reason_tv_choose.setText(TeacherLeaveActivity.shenpiren);
            // The stored duration has no unit, so the hour suffix is appended to match what the
            // picker callback writes and what the submit step strips off.
            shichang_tv.setText(TeacherLeaveActivity.shichang+"小时");
            remake.setText(TeacherLeaveActivity.content);
            shenpiuserid = TeacherLeaveActivity.shenpiuserid;
            shenpiusername =TeacherLeaveActivity.shenpiusername;
            remake.setText(TeacherLeaveActivity.content);

        }

        initCustomTimePicker();
    }

    /**
     * Reloads the stored credentials and school ids and requests base info on every resume, so the
     * work periods and approver list are refreshed each time the fragment returns; the progress
     * shown here is hidden in either callback of getBaseData.
     */
    @Override
    public void onResume() {
        super.onResume();
        showProgress();
        schoolCode = SharepreferenceUtils.getString(getActivity(), "schoolCode", "");
        schoolId = SharepreferenceUtils.getString(getActivity(), "schoolId", "");
        userId = SharepreferenceUtils.getString(getActivity(), "userId", "");
        token = SharepreferenceUtils.getString(getActivity(), "token", "");
        getBaseData(schoolCode, token, userId, schoolId);

    }

    /**
     * 所有点击跳转都在这写
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v == starttime) {
            isStartTime = true;
            pvCustomTime.show();
        } else if (v == endtime) {
            isStartTime = false;
            pvCustomTime.show();
        }

        // A new options picker is built on each tap, then the shared cardItem list is refilled
        // from the latest approver names before it is shown.
        if (v == reason_tv_choose) {
            initCustomOptionPicker();
            getCardData();
            pvCustomOptions.show();
        }
        if (v == bt_ok) {
            // Checks run in the order start, end, approver, content, and only the first failing
            // one is reported; "请选择" is the placeholder the picker callback writes back when it
            // resets a field.
            if (StringUtils.isBlank(starttime.getText().toString()) || starttime.getText().equals("请选择")) {
                showToast("开始时间不可为空！");
            } else if (StringUtils.isBlank(endtime.getText().toString()) || endtime.getText().equals("请选择")) {
                showToast("结束时间不可为空！");
            } else if (StringUtils.isBlank(reason_tv_choose.getText().toString()) || reason_tv_choose.getText().equals("请选择")) {
                showToast("审批人不可为空！");
            } else if (StringUtils.isBlank(remake.getText().toString())) {
                showToast("请假事由不可为空！");
            } else {
                // index "1" creates a new request and "2" updates TeacherLeaveActivity.leaveId;
                // the duration argument is the displayed text without its unit, so "3.5小时" is sent
                // as "3.5".
                if (TeacherLeaveActivity.index.equals("1")){
                    // In create mode the username from base info fills the phone parameter, and
                    // the leave type is always the fixed string shown.
                    qingjia(schoolCode, token, userId, schoolId, username,realname,usertype,shichang_tv.getText().toString().replace("小时", ""), starttime.getText().toString(), endtime.getText().toString(), "事假", remake.getText().toString(), state, type, shenpiuserid, shenpiusername,shenpirealname);
                }else if (TeacherLeaveActivity.index.equals("2")){
                    // In update mode the phone argument is the Base64 encoding of the stored
                    // phone, the name and user type come from TeacherLeaveActivity rather than
                    // base info, and the approver real name is the trimmed visible approver text.
                    qingjiaChange(schoolCode, token, userId, schoolId,Base64Utils.encodeToString(SharepreferenceUtils.getString(getActivity(),"phone","")),TeacherLeaveActivity.realname,TeacherLeaveActivity.usertype,shichang_tv.getText().toString().replace("小时", ""), starttime.getText().toString(), endtime.getText().toString(), "事假", remake.getText().toString(), state, type, shenpiuserid, shenpiusername,reason_tv_choose.getText().toString().trim(),TeacherLeaveActivity.leaveId);
                }

            }

        }
    }

    /**
     * Sends a new leave request; result "0" opens the detail screen with the leave id the server
     * returns in data and closes the host activity, "-2" hands off to CommonExitUtils.ExitToken,
     * "-4" and "-6" show their messages, and any other code or a failure shows nothing.
     */
    private void qingjia(String schoolCode, String token, String id, String schoolId, String phone, String realname, String usertype, String daynum, String startTime, String endTime, String leaveType, String content, String state, String type, String shenpiuserid, String shenpiusername , String shenpirealname) {
        RequestCenter.TeacherQingjia(schoolCode, token, id, schoolId,phone,realname,usertype,daynum, startTime, endTime, leaveType, content, state, type, shenpiuserid, shenpiusername,shenpirealname,new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                TeacherQingJiaZiJiModel model = (TeacherQingJiaZiJiModel) responseObj;

                if (model.getResultCode().equals("0")) {
                    Intent intent =new Intent(getActivity(),TeacherQingJiaInfoActivity.class);
                    Bundle bundle =new Bundle();
                    bundle.putString("leaveId",model.getData());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().finish();
                } else if(model.getResultCode().equals("-2")){
                    CommonExitUtils.ExitToken(getActivity());
                }else if (model.getResultCode().equals("-4")){
                    showToast("当前还有审批未完成，不能重复申请!");
                }else if (model.getResultCode().equals("-6")){
                    showToast("请假时间必须大于当前时间!");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

    /**
     * 获取下拉options数据
     *
     */
    private void getCardData() {
        // Rebuilds cardItem from item on every call, so entries never pile up across taps; each
        // CardBean gets its array index as id, so names {A, B} give (0, A) and (1, B).
        cardItem.clear();
        // 审批人列表尚未加载
        if (item == null) {
            return;
        }
        for (int i = 0; i < item.length; i++) {
            cardItem.add(new CardBean(i, item[i]));
        }
        for (int j = 0; j < cardItem.size(); j++) {
            cardItem.get(j).setCardNo(cardItem.get(j).getCardNo());
        }

    }

    /**
     * 时间自定义选择
     */
    private void initCustomTimePicker() {

       // The picker opens on the current time; the range bounds use Calendar's zero-based months,
       // so each month argument is one less than the calendar month it means.
       Calendar selectedDate = Calendar.getInstance();
       Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
       endDate.set(2027, 2, 28);
       startDate.set(2015, 1, 23);

        pvCustomTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                // Choosing a start: with no end set it is simply accepted; otherwise a negative
                // difference to the current end clears both fields. Start times are not checked
                // against work periods here, only when an end is chosen, and then both times are
                // checked together.
                if (isStartTime == true) {
                    if (endtime.getText().equals("请选择")) {
                        starttime.setText(getTime(date));
                    } else {
                        String timelong = getTimeCha(getTime(date), endtime.getText().toString().trim());// 获取时长
                        if (timelong.contains("-")){
                            showToast("开始时间不可晚于结束时间");
                            starttime.setText("请选择");
                            endtime.setText("请选择");
                            return;
                        }else {
                            starttime.setText(getTime(date));
                        }

                    }

                } else {
                    // An end needs a start first; a negative span clears both times and the
                    // duration, and a span outside both work periods clears both times.
                    if (starttime.getText().equals("请选择")) {
                        showToast("请先选择开始时间");
                    } else {
                        String timelong = getTimeCha(starttime.getText().toString().trim(), getTime(date).trim());// 获取时长
                        if (timelong.contains("-")){
                            showToast("结束时间不可早于开始时间");
                            shichang_tv.setText("--");
                            starttime.setText("请选择");
                            endtime.setText("请选择");
                        }else {
                            if (isContain(starttime.getText().toString().trim(),getTime(date),leadateamst,leadateamet,leadatepmst,leadatepmet)){
                                endtime.setText(getTime(date));
                            }else {
                                starttime.setText("请选择");
                                endtime.setText("请选择");showToast("请在上班时间段内选择!");
                            }

                        }

                    }

                }

                // Recomputes the duration whenever both fields hold times, e.g. 08:00 to 11:30 on
                // the same day gives 12,600,000 ms / 3,600,000 = "3.5小时".
                if (!starttime.getText().equals("请选择")&&!endtime.getText().equals("请选择")){
                    shichang_tv.setText(getTimeCha(starttime.getText().toString().trim(), endtime.getText().toString().trim()) + "小时");
                }
            }
        }).setTextColorCenter(Color.BLUE).setDate(selectedDate).setRangDate(startDate,endDate)// 起始终止年月日设定
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {// 自定义布局

                    @Override
                    public void customLayout(View v) {

                        final TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                        final ImageView iv_cancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tv_finish.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // returnData runs before dismiss so the wheel values reach
                                // onTimeSelect; the cancel icon below only dismisses, leaving the
                                // fields unchanged.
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
                }).setContentSize(18)// 滚轮文字大小
                .setType(new boolean[]{false, false, false, true, true, false})// 只显示时和分
                .setLabel("年", "月", "日", "时", "分", "秒")// 设置显示单位，单位对应：年月日时分秒
                .setLineSpacingMultiplier(1.6f)// 行间距倍率
                .setTextXOffset(0, 0, 0, 0, 0, 0).isCenterLabel(false) // 设置是否居中
                .setDividerColor(0xff24ad9d).build();
    }

    /**
     * Builds an approver picker over cardItem; a selection copies the id, user name and real name
     * of the approver at the same index in shenpiPeopleList and shows the picker text.
     */
    private void initCustomOptionPicker() {// 条件选择器初始化，自定义布局
        pvCustomOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int b, int c, View v) {
                // Ignores positions outside either list, which can occur when the lists change
                // between building the entries and selecting, such as after a resume reload.
                if (options1 < 0 || options1 >= cardItem.size() || options1 >= shenpiPeopleList.size()) {
                    return;
                }

                String tx = cardItem.get(options1).getPickerViewText();
                shenpiuserid = shenpiPeopleList.get(options1).getUserid();
                shenpiusername = shenpiPeopleList.get(options1).getUsername();
                shenpirealname = shenpiPeopleList.get(options1).getTeachername();
                reason_tv_choose.setText(tx);
            }

        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {

                final TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                final TextView tv_add = (TextView) v.findViewById(R.id.tv_add);
                final ImageView iv_cancel = (ImageView) v.findViewById(R.id.iv_cancel);
                tv_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    }
                });

                iv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptions.dismiss();
                    }
                });

                // The add view refills cardItem from item and hands it to the picker again,
                // picking up approvers loaded after the picker was built.
                tv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCardData();
                        pvCustomOptions.setPicker(cardItem);//添加数据
                    }
                });

            }
        }).isDialog(true).setLineSpacingMultiplier(2f).build();

        pvCustomOptions.setPicker(cardItem);//单级选择器

    }

    /**
     * Formats to minute precision as yyyy-MM-dd HH:mm and also sets format, which getTimeCha and
     * isContain parse with.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示、
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Returns the signed difference time2 minus time1 in hours to one decimal; callers read a
     * leading minus as end before start, e.g. 10:00 to 09:00 gives "-1.0". If parsing fails the
     * exception is printed and the unparsed value stays 0, so the result is computed from that
     * zero.
     */
    public String getTimeCha(String time1, String time2) {
        long end = 0;
        long begin = 0;
        try {
            begin = format.parse(time1).getTime();
            end = format.parse(time2).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 3.6E06 is the number of milliseconds in one hour.
        double time = (end - begin) / 3.6E06;// 算出小时。
        return timelong = new DecimalFormat("0.0").format(time);//格式化小数，不足的补0

    }

    /**
     * Loads teacher base info: a blank result disables approver choice, "0" stores the work
     * periods and identity, shows the periods and replaces the approver list, and "-2" exits via
     * CommonExitUtils.ExitToken.
     */
    private void getBaseData(String schoolCode, String token, String id, String schoolId) {
        RequestCenter.GetTeacherBaseInfo(schoolCode, token, id, schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                TeacherBaseInfoModel model = (TeacherBaseInfoModel) responseObj;
                String resultCode = model.getResultCode();
                // Progress is hidden before the result code is examined so every success path
                // clears it, and onFailure hides it too.
                hideProgress();
                if (StringUtils.isBlank(resultCode)){
                    showToast("该老师不可请假");
                    reason_tv_choose.setClickable(false);
                }else {
                    if (resultCode.equals("0")) {
                        reason_tv_choose.setClickable(true);
                        leadateamst = model.getData().getLeadateamst();
                        leadateamet=model.getData().getLeadateamet();
                        leadatepmst=model.getData().getLeadatepmst();
                        leadatepmet=model.getData().getLeadatepmet();
                        realname =model.getData().getRealname();
                        usertype=model.getData().getUsertype();
                        username=model.getData().getUsername();
                        String shijian= shijianduan(leadateamst,leadateamet,leadatepmst,leadatepmet);
                        shijianduan_tv.setText(shijian);
                        shenpiPeopleList.clear();
                        shenpiPeopleList.addAll(model.getData().getApproverListInfo());
                        // item is replaced with a new array sized to the new list, keeping names
                        // index-aligned with shenpiPeopleList for the picker.
                        item=null;
                        item=new String[shenpiPeopleList.size()];
                        for (int i = 0; i < shenpiPeopleList.size(); i++) {
                            item[i] =shenpiPeopleList.get(i).getTeachername();
                        }

                    } else if(model.getResultCode().equals("-2")){
                        CommonExitUtils.ExitToken(getActivity());
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    /**
     * Updates an existing leave with the same result codes as qingjia, but on success opens the
     * detail screen with TeacherLeaveActivity.leaveId, since this response's data is not read.
     */
    private void qingjiaChange(String schoolCode, String token, String id, String schoolId, String phone, String realname, String usertype, String daynum, String startTime, String endTime, String leaveType, String content, String state, String type, String shenpiuserid, String shenpiusername, String shenpirealname,String leaveid) {
        RequestCenter.PutTeacherQingjia(schoolCode, token, id, schoolId,phone,realname,usertype,daynum, startTime, endTime, leaveType, content, state, type, shenpiuserid, shenpiusername,shenpirealname,leaveid,new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                TiXingXiaojiaModel model = (TiXingXiaojiaModel) responseObj;
                if (model.getResultCode().equals("0")) {
                    Intent intent = new Intent(getActivity(), TeacherQingJiaInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("leaveId",  TeacherLeaveActivity.leaveId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().finish();
                } else if (model.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(getActivity());
                }else if (model.getResultCode().equals("-4")){
                    showToast("当前还有审批未完成，不能重复申请!");
                }else if (model.getResultCode().equals("-6")){
                    showToast("请假时间必须大于当前时间!");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }
    //判断请假区间是否在上午或下午上班时间段内
    public boolean isContain(String time1, String time2,String time3,String time4,String time5,String time6) {
        // True when the leave lies wholly inside the morning period or wholly inside the afternoon
        // period, bounds inclusive. With morning 08:00–11:30, leave 09:00–11:00 gives scc3 of -1h
        // and se4 of +0.5h, so true; leave 11:00–14:30 with afternoon 14:00–17:30 fails both,
        // ending after 11:30 and starting before 14:00. Times are compared as full timestamps,
        // date part included.
        boolean aBoolean =false;
        long begin = 0;
        long end = 0;
        long begin3= 0;
        long end4 = 0;
        long begin5= 0;
        long end6 = 0;
        try {
            begin = format.parse(time1).getTime();//请假开始时间
            end = format.parse(time2).getTime();//请假结束时间
            begin3 = format.parse(time3).getTime();//上午上班开始时间
            end4 = format.parse(time4).getTime();//上午上班结束时间
            begin5 = format.parse(time5).getTime();
            end6 = format.parse(time6).getTime();
            double scc1 = begin-begin5;//请假开始时间减下午上班开始时间
            double scc2 =end6-end;


            double scc3 = begin3-begin;//上班时间减请假时间
            double se4 =end4-end;
            if (scc3<=0&&se4>=0){
                aBoolean =true;
            }
            if (scc1>=0&&scc2>=0){
                aBoolean=true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return aBoolean;
    }
    // 拼接上班时间
    public String shijianduan(String time1, String time2,String time3,String time4){

        // Each value is cut with substring(10,16), which for a yyyy-MM-dd HH:mm string is the
        // space plus HH:mm, dropping the date; a value shorter than 16 characters throws
        // StringIndexOutOfBoundsException, and a null value throws on trim.
        StringBuilder sb=new StringBuilder();
        String begin = time1.trim().substring(10,16);//上午上班开始时间
        String end = time2.trim().substring(10,16);//上午上班结束时间
        String begin3 = time3.trim().substring(10,16);
        String end4 = time4.trim().substring(10,16);
          sb.append(begin).append("-").append(end).append(" ").append(begin3).append("-").append(end4);

        return sb.toString();
    }


}
