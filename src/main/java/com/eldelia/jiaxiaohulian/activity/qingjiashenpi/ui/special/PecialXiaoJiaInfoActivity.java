/*
 * Shows one leave record's detail and lets the user cancel it. initSetData reads leaveId and id
 * from the launching intent. onResume then calls getDataInfo, which fetches the detail with those
 * ids and fills the text views from the first entry of the response. Tapping xiaojiateacher_btn
 * sends xiaoJia with the same ids, stored school values and the saved authorization, and a
 * successful answer closes the screen. Both requests branch on the result code, and "-2" in either
 * hands the activity to CommonExitUtils.ExitToken.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.special;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.XiaoJiaModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself.PecialXiangXi;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;

/**
 * 特殊请假
 */
public class PecialXiaoJiaInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * leaveId and id come from the intent extras and are sent unchanged with both the detail
     * request and the cancel request.
     */
    private String leaveId, id;
    private ImageView iv_back_teach_xiaojia;
    private TextView xiaojiaInfoname_tv, xiangqing_type, createTime,qingjiabanji_tv,qingjiananji_tv,shijianduan_tv,xiashijianduan_tv,qingjiastartTime_tv,qingjiaendTime_tv,
            qingjiaTime_tv,qingjiacontent_tv,weekday;
    /**
     * Authorization read once in initSetData; only the cancel request takes its token and user id
     * from here.
     */
    private AuthData authData;
    private Button xiaojiateacher_btn;


    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_pecial_xiaojiainfo);
        App.getInstance().addActivity(this);
        ImmersionBar.with(this).statusBarDarkFont(true)
                .navigationBarDarkIcon(true).statusBarColor(R.color.white).titleBarMarginTop(R.id.rl_title).init();

    }

    @Override
    public void initBindWidget() {

        iv_back_teach_xiaojia = (ImageView) findViewById(R.id.iv_back_teach_xiaojia);
        xiaojiaInfoname_tv = (TextView) findViewById(R.id.xiaojiaInfoname_tv);
        xiangqing_type = (TextView) findViewById(R.id.xiangqing_type);
        createTime = (TextView) findViewById(R.id.createTime);
        qingjiabanji_tv = (TextView) findViewById(R.id.qingjiabanji_tv);
        qingjiananji_tv = (TextView) findViewById(R.id.qingjiananji_tv);
        shijianduan_tv = (TextView) findViewById(R.id.shijianduan_tv);
        xiashijianduan_tv = (TextView) findViewById(R.id.xiashijianduan_tv);
        qingjiastartTime_tv = (TextView) findViewById(R.id.qingjiastartTime_tv);
        qingjiaendTime_tv = (TextView) findViewById(R.id.qingjiaendTime_tv);
        qingjiaTime_tv = (TextView) findViewById(R.id.qingjiaTime_tv);
        qingjiacontent_tv = (TextView) findViewById(R.id.qingjiacontent_tv);
        xiaojiateacher_btn=(Button)findViewById(R.id.xiaojiateacher_btn);
        weekday=(TextView)findViewById(R.id.qingjia_weekday);

    }

    @Override
    public void initSetListener() {

        iv_back_teach_xiaojia.setOnClickListener(this);
        xiaojiateacher_btn.setOnClickListener(this);
    }

    @Override
    public void initSetData() {

        SharepreferenceUtils sharepreferenceUtils = new SharepreferenceUtils(this);
        authData = sharepreferenceUtils.getAuthorization();
        Bundle extras = getIntent().getExtras();
        // Both ids should be set before onResume runs getDataInfo, since that request sends them
        // as they are; a missing key leaves the field null.
        leaveId = extras.getString("leaveId");
        id  = extras.getString("id");

    }


    /**
     * 点击事件
     */


    @Override
    public void onClick(View view) {
        // The two checks are separate ifs, but a view can match at most one of them, so each tap
        // runs at most one branch.
        if (view == iv_back_teach_xiaojia) {
            finish();
        }
        if(view==xiaojiateacher_btn){
            // School values are read from preferences at tap time, while token and user id come
            // from the authData loaded in initSetData.
            String schoolCode= SharepreferenceUtils.getString(getApplicationContext(), "schoolCode", "");
            String schoolId= SharepreferenceUtils.getString(getApplicationContext(), "schoolId", "");
            String token= authData.getToken();
            String userId=authData.getUserId();
            xiaoJia(schoolCode,token,userId,id,leaveId,schoolId);

        }

    }

    /**
     * The detail is reloaded each time the screen returns to the foreground. The progress
     * indicator is hidden when the request answers or fails.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showProgress();
        getDataInfo();
    }

    /**
     * Parameters arrive as (schoolCode, token, userId, id, leaveId, schoolId), but
     * RequestCenter.PostSickSLeave takes them as (schoolCode, schoolId, leaveId, id, userId,
     * token); keep that order when editing the call.
     */
    public void xiaoJia(String schoolCode, String token, String userId, String id,String leaveId,String schoolId){
        RequestCenter.PostSickSLeave(schoolCode, schoolId, leaveId, id, userId,  token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                XiaoJiaModel model = (XiaoJiaModel) responseObj;
                // "0" confirms the cancellation and closes the screen, "-3" reports no permission,
                // "-2" goes to CommonExitUtils.ExitToken, and "-5" says a record still under
                // approval cannot be revoked; any other code gives no feedback.
                if (model.getResultCode().equals("0")) {
                    showToast("销假成功!");
                    finish();
                } else if (model.getResultCode().equals("-3")) {
                    showToast("无权限销假!");
                } else if (model.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(PecialXiaoJiaInfoActivity.this);
                }else if (model.getResultCode().equals("-5")){
                    showToast("审批中无法撤销!");
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                // A failed request only shows a failure toast; the screen stays open, so the
                // button can be tapped again.
                showToast("销假失败!");
            }
        });
    }

    /**
     * 页面加载的接口
     */
    public void getDataInfo() {

        // Unlike xiaoJia, this request reads the token and user id straight from preferences under
        // the keys "token" and "userId" rather than from authData.
        String schoolCode= SharepreferenceUtils.getString(this, "schoolCode", "");
        String schoolId= SharepreferenceUtils.getString(this, "schoolId", "");
        String userId=SharepreferenceUtils.getString(this, "userId", "");
        String token=SharepreferenceUtils.getString(this, "token", "");

        RequestCenter.GetSLeaveDetailed(schoolCode, schoolId, leaveId, id, userId, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                PecialXiangXi model = (PecialXiangXi) responseObj;
                // The indicator is hidden before the result code is checked, so it goes away on
                // every answer, including codes that have no branch.
                hideProgress();
                if (model.getResultCode().equals("0")) {
                    // The button is made clickable and given its normal background only after a
                    // detail has loaded with code "0".
                    xiaojiateacher_btn.setClickable(true);
                    xiaojiateacher_btn.setBackground(getResources().getDrawable(R.mipmap.ic_common_button));
                    // Every field reads entry 0 of the data list; any further entries are not
                    // shown.
                    xiaojiaInfoname_tv.setText(model.getData().get(0).getStuname());
                    xiangqing_type.setText(model.getData().get(0).getGradeType());
                    createTime.setText(model.getData().get(0).getCreatime());
                    qingjiabanji_tv.setText(model.getData().get(0).getClassName());
                    qingjiananji_tv.setText(model.getData().get(0).getGradeName());
                    // Each range is the start and end joined by " — "; for example, start 08:00
                    // and end 12:00 show as 08:00 — 12:00.
                    shijianduan_tv.setText(model.getData().get(0).getAstartTime()+" — "+model.getData().get(0).getAendTime());
                    xiashijianduan_tv.setText(model.getData().get(0).getPstartTime()+ " — "+model.getData().get(0).getPendTime());
                    // StringUtils.isBlank treats null, empty and whitespace-only values as blank,
                    // so any of these shows an empty start day; the end day below works the same
                    // way.
                    if (StringUtils.isBlank(model.getData().get(0).getStartday())){
                        qingjiastartTime_tv.setText("");
                    }else {
                        qingjiastartTime_tv.setText(model.getData().get(0).getStartday());
                    }
                    if (StringUtils.isBlank(model.getData().get(0).getEndday())){
                        qingjiaendTime_tv.setText("");
                    }else {
                        qingjiaendTime_tv.setText(model.getData().get(0).getEndday());
                    }
                    qingjiaTime_tv.setText(model.getData().get(0).getDayNum());
                    qingjiacontent_tv.setText(model.getData().get(0).getRemark());

                    // A week day of "-1" is shown as "每一天" (every day); any other value is shown
                    // unchanged.
                    if("-1".equals(model.getData().get(0).getWeekDay())){
                        weekday.setText("每一天");
                    }else{
                        weekday.setText(model.getData().get(0).getWeekDay());
                    }


                } else if (model.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(PecialXiaoJiaInfoActivity.this);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Failure hides the indicator and shows a load-failure toast; the button keeps
                // whatever state it had.
                hideProgress();
                showToast("加载失败!");
            }
        });


    }

}
