/*
 * Lets a parent fill in and submit a leave request, either new or an edit of an existing one
 * (ParentLeaveActivity.index "2"), through RequestCenter. Widgets are bound in initBindWidget and
 * wired to onClick in initSetListener. initSetData reads school and auth data from preferences,
 * builds the time picker and, in edit mode, prefills every field from ParentLeaveActivity's static
 * values. The time picker, the shared options picker and GetJieSongRenActivity each write both a
 * TextView and backing fields, and the submit button validates those before calling neiqiuqingjia,
 * qingjia or changeQingjia. Durations come from getTimeCha and getDayCha, which parse the two time
 * texts with the shared format field, so getTime must have set its pattern first.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.parent;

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
import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.jiesongren.ui.GetJieSongRenActivity;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.BingJiaTypeModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.ChangeQingJiaModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.NeiQiuModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.QingJia;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.QingJiaTypeModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.utils.SoftHideKeyBoardUtil;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.utils.TimeUtil;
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
 * @describe 家长请假
 */
public class QingJiaFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Several of these views also act as state: submit and the duration math read their current
     * text, and "请选择" is treated as the not-yet-chosen value.
     */
    private Button bt_ok;
    private TextView starttime;
    private TextView shichang_tv;
    private TextView endtime;
    private TextView leixing;
    private TextView jiesongren_tv_choose;
    /**
     * Hours between start and end as one-decimal text. Every getTimeCha call overwrites it,
     * including the validation calls inside the time picker. qingjia and changeQingjia send it as
     * the leave length.
     */
    String timelong;
    private EditText remake;
    String[] item;
    /**
     * Loaded in initSetData. It supplies the role for new requests and the user id and token for
     * edits.
     */
    AuthData authData;
    private TextView bingjia_tv_choose;
    String tx;
    /**
     * Backs the options picker and is refilled in place: getLeaveType fills it with leave types,
     * GetSunleatype with sick-leave details.
     */
    private final ArrayList<CardBean> cardItem = new ArrayList<>();
    private RelativeLayout bingjiainfo_rl;
    /**
     * False after getLeaveType fills cardItem and true after GetSunleatype does, so the selection
     * callback knows which TextView receives the chosen text.
     */
    private boolean isShiYou = false;

    /**
     * Cached once in initSetData and used for the sick-leave detail request. The submit path
     * rereads schoolId from preferences instead.
     */
    private String schoolId, schoolCode;
    /**
     * Set only when the time picker accepts a value. neiqiuqingjia formats both as HH:mm, so for
     * school "430" they must have been picked before submitting.
     */
    private Date startTimeDate;
    private Date endTimeDate;
    /**
     * The five jsr fields are filled from the extras returned by GetJieSongRenActivity or, in edit
     * mode, from ParentLeaveActivity. They stay null if neither happened.
     */
    private String jsrxingming;
    private String jsrshouji;
    private String jsrIdcard;
    private String jsrguanxi;
    private String jsrid;
    /**
     * Hour duration text, compared as a Double against 72 on submit for school "228": "71.5" is
     * rejected, "72.0" passes.
     */
    private String shijian;

    /**
     * The time picker is built once in initSetData. The options picker is built lazily once a list
     * arrives.
     */
    private TimePickerView pvCustomTime;
    private OptionsPickerView pvCustomOptions;
    /**
     * Set by onClick just before the shared time picker opens, so onTimeSelect knows which side
     * the chosen date belongs to.
     */
    private boolean isStartTime = false;

    /**
     * Request code for GetJieSongRenActivity, matched again in onActivityResult.
     */
    public static final int REQUESTCODE = 100;
    /**
     * Shared between formatting and parsing. getTime sets the pattern "yyyy-MM-dd HH:mm" and
     * getNeiQiuTime sets "HH:mm"; getTimeCha and getDayCha parse with whichever pattern was set
     * last.
     */
    private SimpleDateFormat format;
    /**
     * Id of the chosen leave type, as text. It is the key for fetching sick-leave details and is
     * handed on to ParentQingJiaInfoActivity.
     */
    private String leaityId;

    /**
     * initSetListener and initSetData dereference these fields, so they rely on this lookup having
     * run on rootView.
     */
    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        bt_ok = rootView.findViewById(R.id.parent_qingjia_bt);
        starttime = rootView.findViewById(R.id.sttime_tv_choose);
        shichang_tv = rootView.findViewById(R.id.shichang_tv);
        endtime = rootView.findViewById(R.id.enTime_tv_choose);
        leixing = rootView.findViewById(R.id.reason_tv_choose);
        jiesongren_tv_choose = rootView.findViewById(R.id.jiesongren_tv_choose);
        remake = rootView.findViewById(R.id.qingjia_content_et);
        bingjia_tv_choose = rootView.findViewById(R.id.bingjia_tv_choose);
        bingjiainfo_rl = rootView.findViewById(R.id.bingjiainfo_rl);
    }

    @Override
    public void initGetDataFromParent(Bundle arguments) {

    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public void initSetListener() {
        // All clickable views share one listener, and onClick tells them apart by identity.
        bt_ok.setOnClickListener(this);
        starttime.setOnClickListener(this);
        endtime.setOnClickListener(this);
        leixing.setOnClickListener(this);
        jiesongren_tv_choose.setOnClickListener(this);
        bingjia_tv_choose.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        schoolId = SharepreferenceUtils.getString(getActivity(), "schoolId", "");
        schoolCode = SharepreferenceUtils.getString(getActivity(), "schoolCode", "");
        // School "724" shows the sick-leave detail row from the start. For other schools the row
        // appears only when "病假" is picked as the type.
        if ("724".equals(schoolId)) {
            bingjiainfo_rl.setVisibility(View.VISIBLE);
        }
        SharepreferenceUtils sharepreferenceUtils = new SharepreferenceUtils(getActivity());
        authData = sharepreferenceUtils.getAuthorization();
        // Built here so that the start and end views can show it on click.
        initCustomTimePicker();

        // Edit mode: every form field and backing field is copied from ParentLeaveActivity's
        // static values.
        if (ParentLeaveActivity.index.equals("2")) {
            // The formatted result is discarded. The call only sets format to the full date-time
            // pattern so getTimeCha below can parse the prefilled texts.
            getTime(new Date());
            // The prefilled texts must match "yyyy-MM-dd HH:mm". Otherwise getTimeCha throws, the
            // catch prints it, and shichang_tv keeps ParentLeaveActivity.shichang.
            starttime.setText(TimeUtil.formatSelectTime(ParentLeaveActivity.startime));
            endtime.setText(TimeUtil.formatSelectTime(ParentLeaveActivity.endTime));
            shichang_tv.setText(ParentLeaveActivity.shichang);
            remake.setText(ParentLeaveActivity.content);
            leixing.setText(ParentLeaveActivity.type);
            // Carried over so the sick-leave detail list can be requested without choosing the
            // type again.
            leaityId = ParentLeaveActivity.leaityId;
            jiesongren_tv_choose.setText(ParentLeaveActivity.jsrxingming);
            bingjia_tv_choose.setText(ParentLeaveActivity.sunleatype);
            jsrxingming = ParentLeaveActivity.jsrxingming;
            jsrshouji = ParentLeaveActivity.jsrshouji;
            jsrIdcard = ParentLeaveActivity.jsrIdcard;
            jsrguanxi = ParentLeaveActivity.jsrguanxi;
            jsrid = ParentLeaveActivity.jsrid;
            try {
                // Filling shijian here lets the school "228" length check pass in edit mode
                // without picking the times again. As a side effect it also sets timelong.
                shijian = getTimeCha(starttime.getText().toString().trim(), endtime.getText().toString().trim());
                // Example: 08:00 to 20:30 on the same day is 12.5 hours and 0.52 days, shown as
                // "12.5小时(0.5天)".
                shichang_tv.setText(getTimeCha(starttime.getText().toString().trim(), endtime.getText().toString().trim()) + "小时" + "(" + getDayCha(starttime.getText().toString().trim(), endtime.getText().toString().trim()) + "天)");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int initSetContentView() {
        return R.layout.fragment_parentqingjia;
    }

    @Override
    public void onClick(View v) {
        // Sick-leave details are offered only once the type text is "病假". They are fetched with
        // that type's leaityId.
        if (v == bingjia_tv_choose) {
            if (StringUtils.isNotBlank(leixing.getText().toString()) && "病假".equals(leixing.getText().toString())) {
                GetSunleatype(schoolCode, schoolId, leaityId);
            } else {
                showToast("请先选择请假类型!");
            }
        }
        // Opens GetJieSongRenActivity with index "2". Its result lands in onActivityResult.
        if (v == jiesongren_tv_choose) {
            Intent intent = new Intent(getActivity(), GetJieSongRenActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("index", "2");
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUESTCODE);

        }
        // Checks run in a fixed order, and the first failing one shows its toast and stops the
        // submit.
        if (v == bt_ok) {
            // Read from preferences at click time instead of using the cached schoolId field.
            String school = SharepreferenceUtils.getString(getActivity(), "schoolId", "");
            if (StringUtils.isBlank(leixing.getText().toString()) || leixing.getText().equals("请选择")) {
                showToast("类型不可为空！");
                return;
            }
            if ("724".equals(school) && (StringUtils.isBlank(bingjia_tv_choose.getText().toString()) || bingjia_tv_choose.getText().equals("请选择"))) {
                showToast("病假详情不可为空！");
                return;
            }
            if (StringUtils.isBlank(starttime.getText().toString()) || starttime.getText().equals("请选择")) {
                showToast("开始时间不可为空！");
                return;
            }
            if (StringUtils.isBlank(endtime.getText().toString()) || endtime.getText().equals("请选择")) {
                showToast("结束时间不可为空！");
                return;
            }
            // Only schools "228" and "362" require a jsr choice.
            if ((school.equals("228") || school.equals("362")) && (StringUtils.isBlank(jiesongren_tv_choose.getText().toString()) || jiesongren_tv_choose.getText().equals("请选择"))) {
                showToast("接送人不可为空！");
                return;
            }
            if (school.equals("228")) {
                // Uses shijian, the hour difference from the last accepted pick or the edit
                // prefill: at least 72 hours, e.g. "72.0" passes.
                if (!(Double.valueOf(shijian) >= 72)) {
                    showToast("请假时长必须大于等于三天");
                    return;
                }
            }
            // New request: a reason is required, and school "430" first goes through the
            // server-side time check in neiqiuqingjia.
            if (ParentLeaveActivity.index.equals("1")) {
                if (StringUtils.isBlank(remake.getText().toString().trim())) {
                    showToast("请假理由不可为空！");
                    return;
                }
                if (school.equals("430")) {
                    //内求请假
                    neiqiuqingjia();
                } else {
                    //走正常流程
                    qingjia();
                }
            } else if (ParentLeaveActivity.index.equals("2")) {
                // Edit: a reason is required here too, then every current value is sent to
                // changeQingjia.
                if (StringUtils.isBlank(remake.getText().toString().trim())) {
                    showToast("请假理由不可为空！");
                    return;
                }
                // Sends the type text instead of leaityId, and the jsr name as shown in the
                // TextView.
                changeQingjia(SharepreferenceUtils.getString(getActivity(), "schoolCode", ""),
                        SharepreferenceUtils.getString(getActivity(), "stuId", ""),
                        ParentLeaveActivity.leaveId,
                        authData.getUserId(),
                        timelong,
                        starttime.getText().toString(),
                        endtime.getText().toString(),
                        leixing.getText().toString(),
                        remake.getText().toString(),
                        authData.getToken(),
                        SharepreferenceUtils.getString(getActivity(), "schoolId", ""),
                        jiesongren_tv_choose.getText().toString().trim(),
                        jsrshouji,
                        jsrIdcard,
                        jsrguanxi,
                        bingjia_tv_choose.getText().toString());
            }
        } else if (v == starttime) {
            // Both time views share one picker; isStartTime is set before showing it so
            // onTimeSelect picks the right branch.
            isStartTime = true;
            SoftHideKeyBoardUtil.hideSoftInputMethod(getActivity());
            pvCustomTime.show();
        } else if (v == endtime) {
            isStartTime = false;
            SoftHideKeyBoardUtil.hideSoftInputMethod(getActivity());

            pvCustomTime.show();
        } else if (v == leixing) {
            // Leave types are fetched again on every tap. The picker is shown from the response
            // callback.
            getLeaveType(SharepreferenceUtils.getString(getActivity(), "schoolCode", ""),
                    SharepreferenceUtils.getString(getActivity(), "schoolId", ""));
        }

    }

    /**
     * 内求学校先校验请假时间，校验通过后再走正常请假流程
     */
    private void neiqiuqingjia() {
        // Sends "430", the user id and both picked times as HH:mm. Result code "0" continues to
        // qingjia, any other code shows the server's data text, and a failure only hides the
        // progress.
        RequestCenter.CheckLeaveTime("430",
                SharepreferenceUtils.getString(getActivity(), "userId", ""),
                getNeiQiuTime(startTimeDate),
                getNeiQiuTime(endTimeDate),
                new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        hideProgress();
                        NeiQiuModel model = (NeiQiuModel) responseObj;
                        if ("0".equals(model.getResultCode())) {
                            showProgress();
                            //走正常流程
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

    /**
     * 转为时分的格式
     *
     * @param time
     * @return
     */
    private String getNeiQiuTime(Date time) {
        // Replaces the shared pattern with "HH:mm". The time picker's getTime calls run before any
        // parse, which restores the full pattern.
        format = new SimpleDateFormat("HH:mm");
        return format.format(time);
    }

    /**
     * 请假
     */
    public void qingjia() {
        // All identity values come from preferences at call time, not from the fields cached in
        // initSetData.
        showProgress();
        String schoolCode = SharepreferenceUtils.getString(getActivity(), "schoolCode", "");
        String schoolId = SharepreferenceUtils.getString(getActivity(), "schoolId", "");
        String stuid = SharepreferenceUtils.getString(getActivity(), "stuId", "");
        String stuName = SharepreferenceUtils.getString(getActivity(), "stuName", "");
        String classId = SharepreferenceUtils.getString(getActivity(), "classId", "");
        String gradeId = SharepreferenceUtils.getString(getActivity(), "gradeId", "");
        String onlyCode = SharepreferenceUtils.getString(getActivity(), "onlyCode", "");
        String userId = SharepreferenceUtils.getString(getActivity(), "userId", "");
        String token = SharepreferenceUtils.getString(getActivity(), "token", "");
        // Sends timelong as the length, the raw text of the time, type, reason and detail views,
        // and the jsr fields as they stand.
        RequestCenter.parentqingjia(schoolCode, stuid, stuName, classId, onlyCode, schoolId, gradeId, userId, timelong,
                starttime.getText().toString(), endtime.getText().toString(), leixing.getText().toString(),
                remake.getText().toString(), token, authData.getRole(), jsrxingming, jsrshouji, jsrIdcard, jsrguanxi, jsrid, bingjia_tv_choose.getText().toString(), new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                        hideProgress();
                        QingJia qingJia = (QingJia) responseObj;
                        // Code "0" navigates, "-1" and "-5" show toasts, and "-2" goes to
                        // CommonExitUtils.ExitToken. Any other code does nothing beyond hiding the
                        // progress.
                        if ("0".equals(qingJia.getResultCode())) {
                            showToast("请假成功！");
                            Intent intent = new Intent(getActivity(), ParentQingJiaInfoActivity.class);
                            Bundle bundle = new Bundle();
                            // Only the first data entry is read. Its ids go to the detail screen,
                            // and finishing the host activity takes the form away.
                            bundle.putString("leaveId", qingJia.getData().get(0).getLeaId());
                            bundle.putString("id", qingJia.getData().get(0).getId());
                            bundle.putString("leaityId", leaityId);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().finish();
                        } else if (qingJia.getResultCode().equals("-1")) {
                            showToast("请假失败！");
                        } else if (qingJia.getResultCode().equals("-2")) {
                            CommonExitUtils.ExitToken(getActivity());
                        } else if (qingJia.getResultCode().equals("-5")) {
                            showToast("不可重复请假！");
                        }

                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // A transport failure shows the same toast as result code "-1".
                        hideProgress();
                        showToast("请假失败！");
                    }
                });

    }


    private void initCustomTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // set(year, month, day) keeps the current time fields, so the earliest selectable date is
        // today.
        startDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        Calendar endDate = Calendar.getInstance();
        // The upper bound is ten years ahead, at calendar month index 1, day 1.
        endDate.set(selectedDate.get(Calendar.YEAR) + 10, 1, 1);

        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) throws ParseException {//选中事件回调
                if (isStartTime) {
                    // With no end chosen yet, any start is accepted without a comparison.
                    if (endtime.getText().equals("请选择")) {
                        startTimeDate = date;
                        starttime.setText(getTime(date));
                    } else {
                        // getTime runs before the parse, so format holds the full pattern. A
                        // negative hour difference formats with a leading "-", which means start
                        // is after end. Equal times give "0.0" and are accepted.
                        if (getTimeCha(getTime(date), endtime.getText().toString().trim()).contains("-")) {
                            //开始时间晚于结束时间，不可以请假
                            showToast("开始时间不可晚于结束时间");
                            // A rejected start resets the start text to the placeholder, and the
                            // duration below is not recomputed.
                            starttime.setText("请选择");
                            return;
                        } else {
                            //开始时间不晚于结束时间，正常请假
                            startTimeDate = date;
                            starttime.setText(getTime(date));
                        }
                    }
                } else {//结束时间
                    // The end side needs a start first, because the check below parses the start
                    // text.
                    if (starttime.getText().equals("请选择")) {
                        showToast("请先选择开始时间");
                        return;
                    } else {
                        // Argument order matters: starttime's text is read first, then
                        // getTime(date) sets the pattern before getTimeCha parses. A rejected end
                        // leaves the previous end text unchanged.
                        if (getTimeCha(starttime.getText().toString().trim(), getTime(date).trim()).contains("-")) {
                            //结束时间早于开始时间，不可以请假
                            showToast("结束时间不可早于开始时间");
                            return;
                        } else {
                            //说明结束时间大于或者等于开始时间，正常请假
                            endTimeDate = date;
                            endtime.setText(getTime(date));
                        }
                    }
                }
                // The duration is recomputed only when both sides hold a real time. shijian is
                // also written when edit mode prefills the times, and the school "228" check on
                // submit reads it.
                if (!starttime.getText().equals("请选择") && !endtime.getText().equals("请选择")) {
                    shijian = getTimeCha(starttime.getText().toString().trim(), endtime.getText().toString().trim());
                    shichang_tv.setText(getTimeCha(starttime.getText().toString().trim(), endtime.getText().toString().trim()) + "小时(" + getDayCha(starttime.getText().toString().trim(), endtime.getText().toString().trim()) + "天)");
                }
            }
        })
                .setTextColorCenter(Color.BLUE)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData delivers the wheel selection to onTimeSelect, then
                                // the dialog closes. Cancel only closes it.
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
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.6f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .build();
    }

    /**
     * 返回格式化后的时间格式
     *
     * @param date
     * @return
     */
    private String getTime(Date date) {
        // Also resets the shared format, which getTimeCha and getDayCha parse with afterwards.
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Builds a new options picker over the current cardItem contents. The options picker's finish
     * button works like the time picker's.
     */
    private void initCustomOptionPicker() {
        //条件选择器初始化，自定义布局
        pvCustomOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tx = cardItem.get(options1).getPickerViewText();
                // Picking a leave type (isShiYou false) toggles the detail row: for school "724"
                // too, a non-"病假" type hides it.
                if (!isShiYou) {
                    if ("病假".equals(tx)) {
                        bingjiainfo_rl.setVisibility(View.VISIBLE);
                    } else {
                        bingjiainfo_rl.setVisibility(View.GONE);
                    }
                    leixing.setText(tx);
                    // The type id is kept as text for GetSunleatype and the detail screen. A
                    // sick-leave detail choice keeps only its text.
                    leaityId = cardItem.get(options1).getId() + "";
                } else {
                    bingjia_tv_choose.setText(tx);
                }

            }
        })

                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(v1 -> {
                            pvCustomOptions.returnData();
                            pvCustomOptions.dismiss();
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });

                        tvAdd.setOnClickListener(new View.OnClickListener() {
                            // Resets the picker's data to the current cardItem.
                            @Override
                            public void onClick(View v) {
                                //添加数据源
                                pvCustomOptions.setPicker(cardItem);
                            }
                        });

                    }
                })

                .isDialog(true)
                .setLineSpacingMultiplier(2.0f)
                .build();
        // Hands the current list to the new picker.
        pvCustomOptions.setPicker(cardItem);//添加数据源
    }

    /**
     * 算出时间差（小时）
     *
     * @param stratTime
     * @param endTime
     * @return
     * @throws ParseException
     */
    public String getTimeCha(String stratTime, String endTime) throws ParseException {
        // Parses both texts with the shared format and returns the hour difference. Example: 08:00
        // to 09:30 is 5,400,000 ms / 3,600,000 = 1.5, giving "1.5".
        long start = format.parse(stratTime).getTime();
        long cha = format.parse(endTime).getTime() - start;

        double result = cha * 1.0 / (1000 * 60 * 60);
        // "0.0" keeps one decimal with half-even rounding: 100 minutes is 1.666… hours and gives
        // "1.7". The same text is stored in the timelong field.
        DecimalFormat df = new DecimalFormat("0.0");
        timelong = df.format(result);
        return timelong;
    }

    /**
     * 算出时间差（天）
     *
     * @param stratTime
     * @param endTime
     * @return
     */
    public String getDayCha(String stratTime, String endTime) {
        // This local shadows the field, so the day value never overwrites the hour duration in
        // timelong. It returns null if parsing fails.
        String timelong = null;
        try {
            long start = format.parse(stratTime).getTime();
            long cha = format.parse(endTime).getTime() - start;

            // Divides by 86,400,000 ms per day: 36 hours gives "1.5".
            double result = cha * 1.0 / (1000 * 60 * 60 * 24);
            DecimalFormat df = new DecimalFormat("0.0");
            timelong = df.format(result);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timelong;
    }

    public void getLeaveType(String schoolCode, String schoolId) {
        RequestCenter.GetLeaveType(schoolCode, schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                QingJiaTypeModel typeModel = (QingJiaTypeModel) responseObj;
                // Only result code "0" is handled. Other codes and failures leave the picker
                // closed with no message.
                if (typeModel.getResultCode().equals("0")) {
                    isShiYou = false;
                    // Marks the list as leave types before refilling, so the selection callback
                    // writes leixing.
                    cardItem.clear();
                    for (int i = 0; i < typeModel.getData().size(); i++) {
                        CardBean card = new CardBean();
                        // Ids are parsed as int, so a non-numeric id throws NumberFormatException.
                        card.setId(Integer.parseInt(typeModel.getData().get(i).getId()));
                        card.setCardNo(typeModel.getData().get(i).getLeaveType());
                        cardItem.add(card);
                    }
                    // Schools "233" and "413" get one extra entry with id 1000 and the text
                    // "家庭教育".
                    if ("233".equals(schoolId) || "413".equals(schoolId)) {
                        cardItem.add(new CardBean(1000, "家庭教育"));
                    }
                    // The picker is rebuilt on every type fetch, unlike in GetSunleatype.
                    initCustomOptionPicker();
                    pvCustomOptions.show();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });

    }

    /**
     * 修改请假
     *
     * @param schoolCode
     * @param stuid
     * @param leaveiId
     * @param userId
     * @param length
     * @param startTime
     * @param endTime
     * @param type
     * @param reason
     * @param rolegroup
     * @param schoolId
     * @param jsr
     * @param jsrshouji
     * @param jsrIdcard
     * @param jsrguanxi
     * @param sunleatype
     */
    public void changeQingjia(String schoolCode, String stuid, String leaveiId,
                              String userId, String length, String startTime, String endTime,
                              String type, String reason, String rolegroup, String schoolId, String jsr, String jsrshouji, String jsrIdcard, String jsrguanxi, String sunleatype) {
        // jsrid is taken from the field, not from a parameter. The success callback shows "修改成功！"
        // and navigates only when the result code is "0".
        RequestCenter.PostModifyLeave(schoolCode, stuid, leaveiId, userId,
                length, startTime, endTime, type, reason, rolegroup, schoolId, jsr, jsrshouji, jsrIdcard, jsrguanxi, jsrid, sunleatype, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                        ChangeQingJiaModel qingJiaModel = (ChangeQingJiaModel) responseObj;
                        // Any code other than "0" shows a failure toast. A transport failure is
                        // silent.
                        if (!"0".equals(qingJiaModel.getResultCode())) {
                            showToast("修改失败！");
                            return;
                        }
                        showToast("修改成功！");
                        Intent intent = new Intent(getActivity(), ParentQingJiaInfoActivity.class);
                        Bundle bundle = new Bundle();
                        // The ids for the detail screen come from ParentLeaveActivity, since an
                        // edit has no new ids in its response.
                        bundle.putString("leaveId", ParentLeaveActivity.leaveId);
                        bundle.putString("id", ParentLeaveActivity.id);
                        bundle.putString("leaityId", leaityId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().finish();
                    }

                    @Override
                    public void onFailure(Object reasonObj) {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is left unchecked: any non-null data for this request code updates the
        // jsr fields.
        if (requestCode == REQUESTCODE) {
            if (null != data) {
                // The "jiesongren" extra fills both the visible text and jsrxingming.
                jiesongren_tv_choose.setText(data.getExtras().getString("jiesongren"));
                jsrxingming = data.getExtras().getString("jiesongren");
                jsrshouji = data.getExtras().getString("jsrshouji");
                jsrIdcard = data.getExtras().getString("jsrIdcard");
                jsrguanxi = data.getExtras().getString("jsrguanxi");
                jsrid = data.getExtras().getString("jsrid");
            }
        }
    }

    private void GetSunleatype(String schoolCode, String schoolId, String leaityId) {
        // Fetches sick-leave details for the current type and shows them in the shared options
        // picker.
        RequestCenter.GetSunleatype(schoolCode, schoolId, leaityId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                BingJiaTypeModel typeModel = (BingJiaTypeModel) responseObj;
                if (typeModel.getResultCode().equals("0")) {
                    // Marks the list as sick-leave details, so the selection callback writes
                    // bingjia_tv_choose instead of the type.
                    isShiYou = true;
                    cardItem.clear();
                    for (int i = 0; i < typeModel.getData().size(); i++) {
                        CardBean card = new CardBean();
                        card.setId(Integer.parseInt(typeModel.getData().get(i).getLeatypeid()));
                        card.setCardNo(typeModel.getData().get(i).getTypename());
                        cardItem.add(card);
                    }
                    // An existing picker is reused as is. Only when none exists yet is one built
                    // over the refilled list.
                    if (pvCustomOptions == null) {
                        initCustomOptionPicker();
                    }
                    pvCustomOptions.show();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }
}
