/*
 * Filter screen that loads a school's xiaoqu list from the server each time it resumes and shows
 * it in a grid. Tapping an entry fetches the device list for that schoolnum into a second grid.
 * Both lists are owned here and shared by reference with their adapters, so every refresh clears
 * and refills the same list and then notifies the adapter. Two date fields share one date picker,
 * and the isStartTime flag, set by the click that opens it, decides which field gets the chosen
 * day. The user id, token and schoolId read in initSetData must be loaded before onResume sends
 * the first request.
 */
package com.eldelia.jiaxiaohulian.activity.bluetooth.xiaozhangactivity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.bluetooth.model.SheBei;
import com.eldelia.jiaxiaohulian.activity.bluetooth.model.XiaoQu;
import com.eldelia.jiaxiaohulian.activity.bluetooth.xiaozhangmodel.SchoolNumAdapter;
import com.eldelia.jiaxiaohulian.activity.bluetooth.xiaozhangmodel.XiaoZhangXQAdapter;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ConditionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Same instance the xiaoqu grid adapter reads, so it must be mutated in place and never
     * reassigned after initSetData.
     */
    private List<XiaoQu.DataBean> xiaoQuList;
    /**
     * Backing list of the device grid adapter, refilled in place by getDiDianlist.
     */
    private List<SheBei.DataBean> schoolNumList;
    private ImageView iv_back_tiaojian;
    private GridView xiaoqu_gv;
    private EditText daka_et;
    private GridView didian_gv;
    private TextView cancel_tv;
    private TextView reset_tv;
    private Button sure_bt;
    private TextView xiaoqu_tv;
    private TextView startdateTime, enddateTime;
    private TimePickerView pvCustomTime;
    private XiaoZhangXQAdapter xiaoZhangXQAdapter;
    private SchoolNumAdapter schoolNumAdapter;
    private String userId, token, schoolid;
    private AuthData authData;
    private ImageView left_iv;
    private ImageView right_iv;
    /**
     * Schoolnum of the last tapped xiaoqu; it is shown in xiaoqu_tv and sent as the jxid of the
     * device request.
     */
    private String schoolnum;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_condition);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        startdateTime = (TextView) findViewById(R.id.startdateTime);
        xiaoqu_tv = (TextView) findViewById(R.id.xiaoqu_tv);
        iv_back_tiaojian = (ImageView) findViewById(R.id.iv_back_tiaojian);
        xiaoqu_gv = (GridView) findViewById(R.id.xiaoqu_gv);
        daka_et = (EditText) findViewById(R.id.daka_et);
        didian_gv = (GridView) findViewById(R.id.didian_gv);
        cancel_tv = (TextView) findViewById(R.id.cancel_tv);
        reset_tv = (TextView) findViewById(R.id.reset_tv);
        sure_bt = (Button) findViewById(R.id.sure_bt);
        enddateTime = (TextView) findViewById(R.id.enddateTime);
        left_iv = (ImageView) findViewById(R.id.left_iv);
        right_iv = (ImageView) findViewById(R.id.right_iv);
    }

    @Override
    public void initSetListener() {
        iv_back_tiaojian.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
        reset_tv.setOnClickListener(this);
        sure_bt.setOnClickListener(this);
        enddateTime.setOnClickListener(this);
        startdateTime.setOnClickListener(this);
        left_iv.setOnClickListener(this);
        right_iv.setOnClickListener(this);
        xiaoqu_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips the lookup when the list is empty; position comes from the grid, which
                // shows exactly this list's entries.
                if(xiaoQuList.size()>0){
                    schoolnum = xiaoQuList.get(position).getSchoolnum();
                    xiaoqu_tv.setText(schoolnum);
                    getDiDianlist(schoolnum);
                }
            }
        });
    }

    @Override
    public void initSetData() {
        // Both lists are created before the adapters below are built, because each adapter keeps
        // the list reference it is given.
        xiaoQuList = new ArrayList<>();
        schoolNumList = new ArrayList<>();
        authData = new SharepreferenceUtils(ConditionActivity.this).getAuthorization();
        userId = authData.getUserId();
        token = authData.getToken();
        // Defaults to an empty string when no schoolId is stored; the value is passed unchanged to
        // both requests.
        schoolid = SharepreferenceUtils.getString(ConditionActivity.this, "schoolId", "");
        initCustomTimePicker();
        xiaoZhangXQAdapter = new XiaoZhangXQAdapter(ConditionActivity.this, xiaoQuList);
        xiaoqu_gv.setAdapter(xiaoZhangXQAdapter);
        schoolNumAdapter = new SchoolNumAdapter(ConditionActivity.this, schoolNumList);
        didian_gv.setAdapter(schoolNumAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume; getXiaoQu clears before adding, so repeated resumes replace the
        // list rather than duplicate it.
        getXiaoQu(schoolid);
    }

    @Override
    public void onClick(View v) {
        // The checks are independent, but the views are distinct, so one click matches at most one
        // branch.
        if (v == iv_back_tiaojian || v == cancel_tv) {
            finish();
        }
        if (v == startdateTime || v == left_iv) {
            // The flag must be set before show(), because onTimeSelect reads it only when the user
            // confirms a date later.
            isStartTime = true;
            pvCustomTime.show();
        }
        if (v == enddateTime || v == right_iv) {
            isStartTime = false;
            pvCustomTime.show();
        }
    }

    private void getXiaoQu(String schoolid) {
        RequestCenter.GetXiaoquBySchool(userId, schoolid, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                XiaoQu xiaoQu = (XiaoQu) responseObj;
                // Result code "0" replaces the whole list. Any other code, or a failed request,
                // leaves the current entries shown.
                if ("0".equals(xiaoQu.getResultCode())) {
                    xiaoQuList.clear();
                    xiaoQuList.addAll(xiaoQu.getData());
                    xiaoZhangXQAdapter.notifyDataSetChanged();
                } else if ("-1".equals(xiaoQu.getResultCode())) {
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

    private void getDiDianlist(String jxid) {
        // The device query combines the stored schoolid with the tapped schoolnum passed in as
        // jxid.
        RequestCenter.GetDeviceList(authData.getUserId(), schoolid,jxid, authData.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                SheBei shebei = (SheBei) responseObj;
                if ("0".equals(shebei.getResultCode())) {
                    // Clearing before the size check means an empty result empties the grid
                    // instead of leaving the previous xiaoqu's devices; the notify runs in both
                    // cases.
                    schoolNumList.clear();
                    if (shebei.getData().size() > 0) {
                        schoolNumList.addAll(shebei.getData());
                    }
                    schoolNumAdapter.notifyDataSetChanged();
                } else if ("-1".equals(shebei.getResultCode())) {
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

    private void initCustomTimePicker() {
        // Calendar months are zero-based, so set(2019, 1, 1) is 1 February 2019 and the end bound
        // is 1 February 2030. getInstance keeps the current time of day in both bounds.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(2019, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 1, 1);

        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Routes the picked date to the field chosen by the last opening click. The flag
                // starts false, so the end field gets it if only the end path ran.
                if (isStartTime) {
                    startdateTime.setText(getTime(date));
                } else {
                    enddateTime.setText(getTime(date));
                }

            }
        })
                .setTextColorCenter(Color.BLUE)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // The custom layout replaces the picker's default buttons, so confirm and
                        // cancel are wired here.
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData delivers the selected date to onTimeSelect before the
                                // dialog closes. Cancel only dismisses, so neither date field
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
                .setContentSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.6f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .build();
    }

    private boolean isStartTime = false;
    private SimpleDateFormat format;

    //时间格式化
    private String getTime(Date date) {
        // Builds a new formatter on each call. Single-digit months and days are zero-padded, so
        // month 3, day 5 formats as yyyy-03-05.
        format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
