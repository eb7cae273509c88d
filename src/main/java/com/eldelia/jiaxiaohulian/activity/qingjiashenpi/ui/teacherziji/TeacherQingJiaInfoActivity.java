/*
 * Shows the details of one of the teacher's own leave requests and lets the teacher act on it.
 * initSetData reads the stored auth data and the "leaveId" extra, and onResume then uses them to
 * fetch the record, so initSetData must run before the first resume. The fetch callback fills the
 * views, stores the response in parentJiluInfoModel and the record's state in state, and shows or
 * hides the button bar. The two buttons read that shared data: one sends the stored state with the
 * leave id to TeacherXiaojia, the other forwards the shown values to TeacherLeaveActivity.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacherziji;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself.TeacherQingJiaZiJiInfoModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself.teazijixiaojiaList;
import com.eldelia.jiaxiaohulian.change.circledemo.utils.GlideCircleTransform;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.Random;

import org.apache.commons.lang.StringUtils;

/**
 * 功能描述 请假详情
 */

public class TeacherQingJiaInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_qingjxiangqing;
    private Button change_btn;
    private Button jujue_btn;
    /**
     * Last successful detail response, null until the first fetch succeeds; onClick reads its
     * first record when the change button is pressed.
     */
    TeacherQingJiaZiJiInfoModel parentJiluInfoModel;
    private TextView qingjianame_tv;
    private TextView qingjiaType_tv;
    private TextView createTime;
    private TextView qingjiastartTime_tv;
    private TextView qingjiaendTime_tv;
    private TextView qingjiaTime_tv;
    private TextView shenpiren_tv;
    private TextView qingjiacontent_tv;
    private ImageView image;
    private LinearLayout bottom_ll;
    private String schoolId;
    private AuthData authData;
    /**
     * Id of the leave record, taken from the launching intent's "leaveId" extra and used both to
     * fetch the record and to identify it in xiaojia.
     */
    private String leaveId;
    /**
     * State code of the loaded record, copied in the fetch callback and sent unchanged as the
     * status argument of xiaojia; it stays null until a fetch succeeds.
     */
    private String state;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_teacherzijileaveinfo);
        // Uses dark status-bar and navigation icons on a white status bar, and pushes the view
        // with id rl_title down by the status-bar height so the title is not drawn under it.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true).statusBarColor(R.color.white).titleBarMarginTop(R.id.rl_title).init();
    }

    @Override
    public void initBindWidget() {
        iv_back_qingjxiangqing = (ImageView) findViewById(R.id.iv_back_qingjxiangqing);
        image = (ImageView) findViewById(R.id.image);
        qingjianame_tv = (TextView) findViewById(R.id.qingjianame_tv);
        qingjiaType_tv = (TextView) findViewById(R.id.qingjiaType_tv);
        createTime = (TextView) findViewById(R.id.createTime);
        qingjiastartTime_tv = (TextView) findViewById(R.id.qingjiastartTime_tv);
        qingjiaendTime_tv = (TextView) findViewById(R.id.qingjiaendTime_tv);
        qingjiaTime_tv = (TextView) findViewById(R.id.qingjiaTime_tv);
        shenpiren_tv = (TextView) findViewById(R.id.shenpiren_tv);
        qingjiacontent_tv = (TextView) findViewById(R.id.qingjiacontent_tv);
        change_btn = (Button) findViewById(R.id.change_btn);
        jujue_btn = (Button) findViewById(R.id.jujue_btn);
        bottom_ll = (LinearLayout) findViewById(R.id.bottom_ll);
    }

    @Override
    public void initSetListener() {
        // All three views share this activity as their listener, so onClick tells them apart by
        // comparing view identity.
        iv_back_qingjxiangqing.setOnClickListener(this);
        change_btn.setOnClickListener(this);
        jujue_btn.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        authData = new SharepreferenceUtils(this).getAuthorization();
        // getExtras can return null, and the next lines read from it directly, so the launching
        // intent has to carry a bundle with "leaveId".
        Bundle extras1 = getIntent().getExtras();
        //学校id
        schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
        leaveId = extras1.getString("leaveId");
        String imagePath = "headerImage/jxhl/xkjy" + authData.getUserId() + ".jpeg";
        // 随机参数，避免头像缓存
        String randomStr = "?" + new Random().nextInt(99999999);
        // The user id is appended to the fixed path prefix with a ".jpeg" suffix, and a random
        // query follows, so each screen opening asks Glide for a URL it has not seen before; until
        // the load finishes, and if it fails, the default teacher image is shown, cropped to a
        // circle by GlideCircleTransform.
        String imageUrl = "http://pics.example/" + imagePath + randomStr;
        Glide.with(this).load(imageUrl).error(R.mipmap.teachermo).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.teachermo).transform(new GlideCircleTransform()).into(image);

    }

    @Override
    protected void onResume() {
        super.onResume();
        showProgress();
        // Runs on every resume, so the details and the button states are fetched again each time
        // the screen comes back to the front; the progress indicator is hidden in both callbacks.
        getDataInfo(SharepreferenceUtils.getString(this, "schoolCode", ""), authData.getToken(), authData.getUserId(), schoolId, leaveId);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_qingjxiangqing) {
            finish();
        }
        if (v == jujue_btn) {
            // The argument order follows xiaojia's parameters (school code, school id, user id,
            // token), which differ from getDataInfo's (school code, token, user id). If no fetch
            // has succeeded yet, state is still null.
            xiaojia(SharepreferenceUtils.getString(this, "schoolCode", ""), schoolId, authData.getUserId(), authData.getToken(), leaveId, state);
        }
        if (v == change_btn) {
            // Copies the displayed texts and the first record's user and approver fields into the
            // extras for TeacherLeaveActivity, so the record must already be loaded before this
            // button is pressed.
            Intent intent = new Intent(TeacherQingJiaInfoActivity.this, TeacherLeaveActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("leaveId", leaveId);
            bundle.putString("startTime", qingjiastartTime_tv.getText().toString());
            bundle.putString("endTime", qingjiaendTime_tv.getText().toString());
            bundle.putString("shichang", qingjiaTime_tv.getText().toString());
            bundle.putString("content", qingjiacontent_tv.getText().toString());
            bundle.putString("shenpiren", shenpiren_tv.getText().toString());
            bundle.putString("shenpiuserid", parentJiluInfoModel.getData().get(0).getShenpiuserid());
            bundle.putString("realname", parentJiluInfoModel.getData().get(0).getRealname());
            bundle.putString("shenpiusername", parentJiluInfoModel.getData().get(0).getShenpiusername());
            bundle.putString("shenpirealname", parentJiluInfoModel.getData().get(0).getShenpirealname());
            bundle.putString("usertype", parentJiluInfoModel.getData().get(0).getUsertype());
            bundle.putString("index", "2");
            intent.putExtras(bundle);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so leaving the edit screen does
            // not return to this detail page.
            finish();
        }
    }

    public void getDataInfo(String schoolCode, String token, String userid, String schoolId, String uuid) {
        //请求数据
        RequestCenter.GetTeacherQingjiaJiaState(schoolCode, token, userid, schoolId, uuid, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // hideProgress runs before the result code is checked, so the indicator is cleared
                // on every response; codes other than "0" and "-2" change nothing on screen.
                parentJiluInfoModel = (TeacherQingJiaZiJiInfoModel) responseObj;
                hideProgress();
                if ((parentJiluInfoModel.getResultCode()).equals("0")) {
                    qingjianame_tv.setText(parentJiluInfoModel.getData().get(0).getRealname());
                    // Only the first element of the data list is read; the list needs at least one
                    // record.
                    state = parentJiluInfoModel.getData().get(0).getState();
                    // State "0" enables both buttons and shows the bar. States "2" and "4" hide
                    // the bar. State "3" shows the bar, turns the change button gray and makes it
                    // unclickable, and leaves the other button active. Any other state keeps the
                    // previous text, colour and bar visibility.
                    if (parentJiluInfoModel.getData().get(0).getState().equals("0")) {
                        qingjiaType_tv.setTextColor((Color.GREEN));
                        change_btn.setClickable(true);
                        jujue_btn.setClickable(true);
                        qingjiaType_tv.setText("未审批");
                        bottom_ll.setVisibility(View.VISIBLE);//设置变更申请可点击
                    } else if (parentJiluInfoModel.getData().get(0).getState().equals("2")) {
                        qingjiaType_tv.setTextColor((Color.RED));
                        qingjiaType_tv.setText("已拒绝");
                        bottom_ll.setVisibility(View.GONE);//设置变更申请不可点击
                    } else if (parentJiluInfoModel.getData().get(0).getState().equals("3")) {
                        qingjiaType_tv.setTextColor((Color.GRAY));
                        qingjiaType_tv.setText("已完成");
                        bottom_ll.setVisibility(View.VISIBLE);//设置变更申请不可点击
                        change_btn.setClickable(false);
                        jujue_btn.setClickable(true);
                        change_btn.setBackground(getResources().getDrawable(R.drawable.shp_teacherpop_bg_gray));

                    } else if (parentJiluInfoModel.getData().get(0).getState().equals("4")) {
                        qingjiaType_tv.setTextColor((Color.BLUE));
                        qingjiaType_tv.setText("已销假");
                        bottom_ll.setVisibility(View.GONE);//设置变更申请不可点击
                    }
                    shenpiren_tv.setText(parentJiluInfoModel.getData().get(0).getShenpirealname());
                    // isBlank treats null, empty and whitespace-only values alike, so a missing
                    // time shows as empty text; otherwise every "T" is replaced with a space,
                    // turning a date-time such as "yyyy-MM-ddTHH:mm" into "yyyy-MM-dd HH:mm". The
                    // start and end times below follow the same rule.
                    if (StringUtils.isBlank(parentJiluInfoModel.getData().get(0).getCreatetime())) {
                        createTime.setText("");
                    } else {
                        createTime.setText(parentJiluInfoModel.getData().get(0).getCreatetime().replace("T", " "));
                    }
                    if (StringUtils.isBlank(parentJiluInfoModel.getData().get(0).getStarttime())) {
                        qingjiastartTime_tv.setText("");
                    } else {
                        qingjiastartTime_tv.setText(parentJiluInfoModel.getData().get(0).getStarttime().replace("T", " "));
                    }
                    if (StringUtils.isBlank(parentJiluInfoModel.getData().get(0).getEndtime())) {
                        qingjiaendTime_tv.setText("");
                    } else {
                        qingjiaendTime_tv.setText(parentJiluInfoModel.getData().get(0).getEndtime().replace("T", " "));
                    }
                    // The day count and remark are shown exactly as the server sends them, with no
                    // blank check.
                    qingjiaTime_tv.setText(parentJiluInfoModel.getData().get(0).getDaynum());
                    qingjiacontent_tv.setText(parentJiluInfoModel.getData().get(0).getRemark());
                } else if ((parentJiluInfoModel.getResultCode()).equals("-2")) {
                    // Result code "-2" is handed to the shared token-exit handling instead of
                    // filling the views.
                    CommonExitUtils.ExitToken(TeacherQingJiaInfoActivity.this);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // On failure only the indicator is hidden; the views keep whatever the last
                // successful fetch put there.
                hideProgress();
            }
        });
    }

    /*老师请假销假*/
    public void xiaojia(String schoolcode, String schoolid, String userid, String token, String id, String status) {
        // Sends the leave id with the state last loaded from the server. The screen is closed only
        // on a "0" result, so after a failure the teacher can press the button again.
        RequestCenter.TeacherXiaojia(schoolcode, schoolid, userid, token, id, status, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // Only result code "0" shows the toast and closes the screen. "-2" hands over to
                // the shared token-exit handling; any other code or a failure shows a message.
                String code = ((teazijixiaojiaList) responseObj).getResultCode();
                if ("0".equals(code)) {
                    showToast("销假成功！");
                    finish();
                } else if ("-2".equals(code)) {
                    CommonExitUtils.ExitToken(TeacherQingJiaInfoActivity.this);
                } else {
                    showToast("销假失败！");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast("销假失败！");
            }
        });
    }

}
