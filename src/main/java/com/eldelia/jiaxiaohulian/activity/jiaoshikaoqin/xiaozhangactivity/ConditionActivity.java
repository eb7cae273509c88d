/*
 * Builds a filter screen that lists the school's campuses in one grid and, once a campus is
 * tapped, that campus's locations in a second grid. The activity owns both lists and hands the
 * same list objects to the two adapters, so each network callback clears and refills a list in
 * place and then notifies its adapter. User id, token and school id are read from shared
 * preferences in initSetData and sent with every request. One shared date picker serves both the
 * start and end date fields; the isStartTime flag, set just before the picker is shown, decides
 * which field receives the chosen day.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshikaoqin.xiaozhangactivity;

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
import com.eldelia.jiaxiaohulian.activity.jiaoshikaoqin.xiaozhangmodel.SchoolNumAdapter;
import com.eldelia.jiaxiaohulian.activity.jiaoshikaoqin.xiaozhangmodel.XiaoZhangXQAdapter;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.SheBei1;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.XiaoQu1;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ConditionActivity extends BaseActivity implements View.OnClickListener {
    private String userId;
    private String token;
    private ImageView iv_back_tiaojian;
    private TextView startdateTime;
    private TextView enddateTime;
    private GridView xiaoqu_gv;
    private EditText daka_et;
    private GridView didian_gv;
    private TextView cancel_tv;
    private TextView reset_tv;
    private Button sure_bt;
    private ImageView left_iv;
    private ImageView right_iv;
    private TextView xiaoqu_tv;
    /**
     * Campus entries shown in xiaoqu_gv; XiaoZhangXQAdapter holds this same object, so it is only
     * cleared and refilled, never replaced, or the grid would stop seeing updates.
     */
    private List<XiaoQu1.DataBean> xiaoQuList;
    /**
     * Location entries shown in didian_gv, shared with SchoolNumAdapter in the same way as
     * xiaoQuList.
     */
    private List<SheBei1.DataBean> schoolNumList;
    /**
     * Campus number of the most recently tapped campus item, used as the key for the location
     * request.
     */
    private String schoolnum;
    private String schoolid;
    private AuthData authData;
    private XiaoZhangXQAdapter xiaoZhangXQAdapter;
    private SchoolNumAdapter schoolNumAdapter;
    /**
     * Tells onTimeSelect which field to write: onClick sets it to true for the start controls and
     * false for the end controls right before calling show().
     */
    private boolean isStartTime = false;
    /**
     * Built once in initCustomTimePicker and reused for both date fields.
     */
    private TimePickerView pvCustomTime;
    private SimpleDateFormat format;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_condition);
        ImmersionBar.with(this).statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title).init();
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
                // The position comes from an item the adapter is showing, so it indexes into this
                // list; the size check only skips a tap while the list is empty.
                if (xiaoQuList.size()>0){
                    schoolnum = xiaoQuList.get(position).getSchoolnum();
                    xiaoqu_tv.setText(schoolnum);
                    // Each tap starts a new location request, and its reply replaces whatever
                    // locations the previous campus had loaded.
                    getDiDianlist(schoolnum);
                }
            }
        });
    }

    @Override
    public void initSetData() {
        xiaoQuList = new ArrayList<>();
        schoolNumList = new ArrayList<>();
        // The authorization is read once here; userId and token are copied from it, and
        // getDiDianlist reads the same two values from authData directly.
        authData = new SharepreferenceUtils(this).getAuthorization();//获取authorization
        userId = authData.getUserId();
        token = authData.getToken();
        // Falls back to an empty string when nothing is stored under this key.
        schoolid = SharepreferenceUtils.getString(this, "schoolId", "");
        //时间选择器
        initCustomTimePicker();
        //校区
        xiaoZhangXQAdapter = new XiaoZhangXQAdapter(this, xiaoQuList);
        // The adapter wraps xiaoQuList itself, which stays empty until getXiaoQu gets a successful
        // reply.
        xiaoqu_gv.setAdapter(xiaoZhangXQAdapter);
        //地点
        schoolNumAdapter = new SchoolNumAdapter(this, schoolNumList);
        didian_gv.setAdapter(schoolNumAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the campus list is fetched again after
        // returning from another screen; the clear in the callback keeps repeated loads from
        // adding duplicates.
        getXiaoQu(schoolid);
    }

    @Override
    public void onClick(View v) {
        // finish() does not return early, but the later checks cannot match the same view, so
        // nothing else runs.
        if (v == iv_back_tiaojian || v == cancel_tv) {
            finish();
        }
        //起止时间弹出框
        if (v == startdateTime || v == left_iv) {
            // The start text and the left arrow both open the picker for the start date.
            isStartTime = true;
            pvCustomTime.show();
        }
        if (v == enddateTime || v == right_iv) {
            isStartTime = false;
            pvCustomTime.show();
        }
    }

    //查询校区
    private void getXiaoQu(String schoolid) {
        RequestCenter.GetXiaoquBySchool(userId, schoolid, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                XiaoQu1 xiaoQu1 = (XiaoQu1) responseObj;
                // Only result code "0" touches the list; "-1", any other code, or a failure leaves
                // the entries already shown unchanged.
                if ("0".equals(xiaoQu1.getResultCode())) {
                    xiaoQuList.clear();
                    xiaoQuList.addAll(xiaoQu1.getData());
                    xiaoZhangXQAdapter.notifyDataSetChanged();

                } else if ("-1".equals(xiaoQu1.getResultCode())) {

                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    private void getDiDianlist(String xiaoquNum) {
        RequestCenter.GetDeviceList_xq(authData.getUserId(), schoolid, xiaoquNum, authData.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                SheBei1 sheBei = (SheBei1) responseObj;
                if ("0".equals(sheBei.getResultCode())) {
                    // The list is cleared even when the reply has no entries, so the grid empties
                    // instead of keeping the previous campus's locations.
                    schoolNumList.clear();
                    if (sheBei.getData().size() > 0) {
                        schoolNumList.addAll(sheBei.getData());
                    }
                    // Notifying outside the size check is what makes an empty reply visibly clear
                    // the grid.
                    schoolNumAdapter.notifyDataSetChanged();
                } else if ("-1".equals(sheBei.getResultCode())) {

                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    private void initCustomTimePicker() {

        /**
         * 注意事项：
         * 因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
         * setRangDate方法控制起始终止时间
         */
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months count from 0, so month 1 here is February: the picker spans 1 February
        // 2019 to 1 February 2030.
        startDate.set(2019, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 1, 1);
        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (isStartTime) {
                    startdateTime.setText(getTime(date));
                } else {
                    enddateTime.setText(getTime(date));
                }
            }
        }).setTextColorCenter(Color.BLUE)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the current wheel values to the
                                // OnTimeSelectListener above; it must run before dismiss so the
                                // selection is delivered before the dialog closes.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes without returnData, so neither date field changes.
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
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(0xFF24AD9D)
                .build();
    }

    private String getTime(Date date) {
        // Builds a new formatter on each call and stores it in the field; months and days are
        // zero-padded, so month 3 day 5 becomes "-03-05".
        format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
