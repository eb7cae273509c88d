/*
 * Filter screen where the user picks a campus from one grid and dates from a date picker. The
 * campus list is loaded from the server each time the screen resumes, using the school id kept in
 * shared preferences. Tapping a campus shows its number and loads that campus's devices into the
 * second grid. One date picker serves both the start and end date labels, and the shared
 * isStartTime flag, set just before the picker opens, decides which label gets the chosen date.
 * Both grids show lists that their adapters read live, so every refresh refills those lists in
 * place.
 */
package com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.xiaozhangactivity;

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
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.SheBei1;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.XiaoQu1;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.xiaozhangmodel.SchoolNumAdapter;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.xiaozhangmodel.XiaoZhangXQAdapter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ConditionActivity extends BaseActivity implements View.OnClickListener {

    private GridView xiaoqu_gv;
    private GridView didian_gv;
    /**
     * The same list instance is passed to xiaoZhangXQAdapter, so it must be cleared and refilled
     * rather than reassigned, or the grid would keep showing the old list.
     */
    private List<XiaoQu1.DataBean> xiaoQuList;
    private XiaoZhangXQAdapter xiaoZhangXQAdapter;
    private String userId;
    private String token;
    private String schoolid;
    private TextView xiaoqu_tv;
    private TextView cancel_tv;
    private TextView reset_tv;
    private Button sure_bt;
    /**
     * Shared with schoolNumAdapter in the same way as xiaoQuList, and refilled in place by
     * getDiDianlist.
     */
    private List<SheBei1.DataBean> schoolNumList;
    private SchoolNumAdapter schoolNumAdapter;
    /**
     * Campus number from the last tap on xiaoqu_gv; null until a campus has been tapped.
     */
    private String schoolnum;
    private EditText daka_et;
    private TextView startdateTime;
    private TextView enddateTime;
    private SimpleDateFormat format;
    /**
     * Written in onClick right before pvCustomTime.show() and read in onTimeSelect, so a picked
     * date goes to the label whose click opened the picker.
     */
    private boolean isStartTime = false;
    private AuthData authData;
    /**
     * Built once by initCustomTimePicker and reused for every show; it must exist before any date
     * label or arrow is clicked.
     */
    private TimePickerView pvCustomTime;
    private ImageView iv_back_tiaojian;
    private ImageView left_iv;
    private ImageView right_iv;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_condition);
        // Dark status and navigation icons on a white status bar; titleBarMarginTop pushes
        // rl_title below the status bar.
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
                // Position comes from the adapter over this same list, and the size check keeps
                // get() from running on an empty list.
                if (xiaoQuList.size() > 0) {
                    schoolnum = xiaoQuList.get(position).getSchoolnum();
                    xiaoqu_tv.setText(schoolnum);
                    // Each tap reloads the device grid for the tapped campus, replacing whatever
                    // the previous campus showed.
                    getDiDianlist(schoolnum);
                }
            }
        });
    }

    @Override
    public void initSetData() {
        xiaoQuList = new ArrayList<>();
        schoolNumList = new ArrayList<>();
        // The stored authorization supplies the user id and token; getXiaoQu uses the cached
        // userId and token, while getDiDianlist reads them from authData again.
        authData = new SharepreferenceUtils(ConditionActivity.this).getAuthorization();
        userId = authData.getUserId();
        token = authData.getToken();
        // Defaults to an empty string when no school id has been stored; the value is passed
        // unchanged to both server requests.
        schoolid = SharepreferenceUtils.getString(ConditionActivity.this,"schoolId","");
        initCustomTimePicker();
        // The adapters keep references to the lists created above, which is why the lists are
        // created first.
        xiaoZhangXQAdapter = new XiaoZhangXQAdapter(ConditionActivity.this, xiaoQuList);
        xiaoqu_gv.setAdapter(xiaoZhangXQAdapter);
        schoolNumAdapter = new SchoolNumAdapter(ConditionActivity.this, schoolNumList);
        didian_gv.setAdapter(schoolNumAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the campus grid is refetched each time, not
        // only on first launch.
        getXiaoQu(schoolid);
    }

    @Override
    public void onClick(View v) {
        // Back arrow and cancel close the screen; the start label and left arrow open the picker
        // for the start date; the end label and right arrow open it for the end date.
        switch (v.getId()){
            case R.id.iv_back_tiaojian :
            case R.id.cancel_tv:
                finish();
                break;
            case R.id.startdateTime:
            case R.id.left_iv:
                isStartTime = true;
                pvCustomTime.show();
                break;
            case R.id.enddateTime:
            case R.id.right_iv:
                isStartTime = false;
                pvCustomTime.show();
                break;

        }
    }

    //获取校区号
    private void getXiaoQu(String num) {
        // On resultCode "0" the campus list is replaced wholesale; on "-1", any other code, or a
        // failure the grid keeps its current contents.
        RequestCenter.GetXiaoquBySchool(userId, num, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                XiaoQu1 xiaoQuResponse = (XiaoQu1) responseObj;
                if ("0".equals(xiaoQuResponse.getResultCode())){
                    xiaoQuList.clear();
                    xiaoQuList.addAll(xiaoQuResponse.getData());
                    xiaoZhangXQAdapter.notifyDataSetChanged();
                }
                else if ("-1".equals(xiaoQuResponse.getResultCode())){

                }
            }
            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }


    //获取地点楼号
    private void getDiDianlist(String schoolnum) {
        // Needs schoolid for the school and schoolnum for the tapped campus; the result goes to
        // the device grid.
        RequestCenter.GetDeviceList_xq(authData.getUserId(), schoolid, schoolnum,
                authData.getToken(), new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                        SheBei1 sheBeiResponse = (SheBei1) responseObj;
                        if ("0".equals(sheBeiResponse.getResultCode())) {
                            // Cleared before the size check so that a campus with zero devices
                            // leaves an empty grid instead of the previous campus's entries;
                            // getData() is assumed non-null when the code is "0".
                            schoolNumList.clear();
                            if (sheBeiResponse.getData().size() > 0) {
                                schoolNumList.addAll(sheBeiResponse.getData());
                            }
                            schoolNumAdapter.notifyDataSetChanged();
                        }
                        else if ("-1".equals(sheBeiResponse.getResultCode())) {

                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                    }
                });
    }

    private void initCustomTimePicker() {

        // Starts the picker on today's date.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so this is 1 February 2019 and the end below is 1
        // February 2030; together they bound how far the wheels scroll.
        startDate.set(2019, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 1, 1);

        pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Chooses the target label from the flag set by the click that opened the picker.
                if (isStartTime){
                    startdateTime.setText(getTime(date));
                } else {
                    enddateTime.setText(getTime(date));
                }
            }
        })
                .setTextColorCenter(Color.BLUE) //设置选中项的颜色
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own buttons. Finish calls returnData,
                        // which passes the current wheel date to onTimeSelect, before dismiss
                        // closes the picker. Cancel only dismisses, so no label changes.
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
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.6f)//设置文字行间距
                .setTextXOffset(0,0, 0, 0, 0, 0)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(0xFF24AD9D)
                .build();

    }

    /**
     * Formats as year-month-day, e.g. 5 March 2020 gives "2020-03-05". A new SimpleDateFormat is
     * created on each call and stored in format.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
