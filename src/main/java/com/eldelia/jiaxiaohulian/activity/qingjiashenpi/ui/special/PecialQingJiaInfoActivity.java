/*
 * Shows one leave request in detail and lets the user approve or refuse it. initSetData reads the
 * token and user id from the saved authorization, takes the record ids from the intent extras, and
 * loads the head image. onResume fetches the details through GetSLeaveDetailed and fills the text
 * views from the first data row; it also keeps the day count in leaveDay. The agree button sends
 * that leaveDay with PostAgreeAskLeave, so a useful approval depends on the detail response having
 * arrived first. Each request shows the progress indicator before it starts, and both callbacks
 * hide it again.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.special;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.XiaoJiaModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself.PecialXiangXi;
import com.eldelia.jiaxiaohulian.change.circledemo.utils.GlideCircleTransform;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;

public class PecialQingJiaInfoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout isVisible_ll;
    private ImageView iv_back_qingjxiangqing;
    private ImageView image;
    private TextView qingjianame_tv, createTime, qingjiabanji_tv, qingjiananji_tv,
            qingjiatype_tv, qingjiastartTime_tv, qingjiaendTime_tv, qingjiaTime_tv,
            qingjiacontent_tv, xiaqingjiatype_tv, xiangqing_type;
    private Button agree_btn, stujuue_btn;
    /**
     * leaveDay starts out null and is set only by a successful detail response in getDataInfo;
     * agreeQingJia sends whatever value it holds at click time.
     */
    private String schoolcode, schoolId, token, userId, leaveId, leaveDay, id;
    private AuthData authData;
    private TextView weekday;

    /**
     * Registers the screen with the App instance and sets up ImmersionBar. The status bar is white
     * with dark icons, and the title bar is pushed below it by a top margin.
     */
    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_pecialleaveinfo);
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
        isVisible_ll = (LinearLayout) findViewById(R.id.isVisible_ll);
        iv_back_qingjxiangqing = (ImageView) findViewById(R.id.iv_back_qingjxiangqing);
        image = (ImageView) findViewById(R.id.image);
        qingjianame_tv = (TextView) findViewById(R.id.qingjianame_tv);
        xiangqing_type = (TextView) findViewById(R.id.xiangqing_type);
        createTime = (TextView) findViewById(R.id.createTime);
        qingjiabanji_tv = (TextView) findViewById(R.id.qingjiabanji_tv);
        qingjiananji_tv = (TextView) findViewById(R.id.qingjiananji_tv);
        qingjiatype_tv = (TextView) findViewById(R.id.qingjiatype_tv);
        xiaqingjiatype_tv = (TextView) findViewById(R.id.xiaqingjiatype_tv);
        qingjiastartTime_tv = (TextView) findViewById(R.id.qingjiastartTime_tv);
        qingjiaendTime_tv = (TextView) findViewById(R.id.qingjiaendTime_tv);
        qingjiaTime_tv = (TextView) findViewById(R.id.qingjiaTime_tv);
        qingjiacontent_tv = (TextView) findViewById(R.id.qingjiacontent_tv);
        agree_btn = (Button) findViewById(R.id.agree_btn);
        stujuue_btn = (Button) findViewById(R.id.stujuue_btn);
        weekday = findViewById(R.id.qingjia_weekday);
    }

    @Override
    public void initSetListener() {
        iv_back_qingjxiangqing.setOnClickListener(this);
        agree_btn.setOnClickListener(this);
        stujuue_btn.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        // The token and user id come from the stored authorization. id, leaveId, schoolId and
        // imageUrl come from the launching intent's extras.
        SharepreferenceUtils util = new SharepreferenceUtils(this);
        authData = util.getAuthorization();
        token = authData.getToken();
        userId = authData.getUserId();
        Bundle extras = getIntent().getExtras();
        id = extras.getString("id");
        leaveId = extras.getString("leaveId");
        // The school code is read from shared preferences under "schoolCode" with an empty
        // default, not from the intent extras.
        schoolcode = SharepreferenceUtils.getString(this, "schoolCode", "");
        schoolId = extras.getString("schoolId");
        String imageUrl = extras.getString("imageUrl");

        // Shows the head image cropped to a circle, with headimage as the placeholder while
        // loading and as the fallback when loading fails.
        Glide.with(this)
                .load(imageUrl).error(R.drawable.headimage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.headimage)
                .transform(new GlideCircleTransform())
                .into(image);

    }

    /**
     * Views are matched by reference. The three checks are independent, but a click comes from one
     * view, so at most one branch runs.
     */
    @Override
    public void onClick(View v) {
        if (v == iv_back_qingjxiangqing) {
            finish();
        }
        // Sends leaveDay as last set by getDataInfo. Before the first detail response it is still
        // null.
        if (v == agree_btn) {
            showProgress();
            agreeQingJia(schoolcode, token, userId, id, leaveId, leaveDay, schoolId);
        }
        if (v == stujuue_btn) {
            showProgress();
            jujueQingJia(schoolcode, token, userId, id, leaveId, schoolId);
        }
    }

    @Override
    protected void onResume() {
        // A fresh detail request runs each time the screen resumes.
        super.onResume();
        // This is paired with hideProgress in getDataInfo's callbacks. Reloading on every resume
        // keeps the fields current after returning to this screen.
        showProgress();
        getDataInfo(schoolcode, token, userId, id, leaveId, schoolId);
    }

    //拒绝请假
    public void jujueQingJia(String code, String token, String userId, String id, String leaid, String schoolId) {

        // Refusal sends no day count. Only result code "0" shows the toast and closes the screen;
        // any other code just hides the progress indicator and leaves the screen open.
        RequestCenter.PostRefusingAskLeave(code, token, userId, id, leaid, schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                final XiaoJiaModel xiaoJiaModel = (XiaoJiaModel) responseObj;
                hideProgress();
                if (xiaoJiaModel.getResultCode().equals("0")) {
                    showToast("已拒绝！");
                    PecialQingJiaInfoActivity.this.finish();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    //同意请假
    public void agreeQingJia(String code, String token, String userId, String id, String leaid, String leaveDay, String schoolId) {

        // Same flow as refusal, plus the day count. Result "0" shows a toast and finishes; other
        // codes keep the screen open.
        RequestCenter.PostAgreeAskLeave(code, token, userId, id, leaid, leaveDay, schoolId, new DisposeDataListener() {

            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                final XiaoJiaModel xiaoJiaModel = (XiaoJiaModel) responseObj;
                hideProgress();
                if (xiaoJiaModel.getResultCode().equals("0")) {
                    showToast("已同意！");
                    PecialQingJiaInfoActivity.this.finish();

                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    //    获取详细信息
    public void getDataInfo(String code, String token, String id, String id1, String leaveid,
                            String schoolId) {

        // The parameter named id holds the caller's userId and id1 holds the record id. The
        // request therefore gets (schoolcode, schoolId, leaveId, record id, userId, token) in that
        // order.
        RequestCenter.GetSLeaveDetailed(code, schoolId, leaveid, id1, id, token, new DisposeDataListener() {

            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                final PecialXiangXi xiaojiaXiangxiModel = (PecialXiangXi) responseObj;
                hideProgress();
                // Every field is taken from the first element of the data list; any further
                // elements are ignored.
                if (xiaojiaXiangxiModel.getResultCode().equals("0")) {
                    qingjianame_tv.setText(xiaojiaXiangxiModel.getData().get(0).getStuname());
                    xiangqing_type.setText(xiaojiaXiangxiModel.getData().get(0).getGradeType());
                    createTime.setText(xiaojiaXiangxiModel.getData().get(0).getCreatime());
                    qingjiabanji_tv.setText(xiaojiaXiangxiModel.getData().get(0).getClassName());
                    qingjiananji_tv.setText(xiaojiaXiangxiModel.getData().get(0).getGradeName());
                    // Both of these fields join a start and an end value with an em dash, for
                    // example "08:00 — 12:00".
                    qingjiatype_tv.setText(xiaojiaXiangxiModel.getData().get(0).getAstartTime() + " — " + xiaojiaXiangxiModel.getData().get(0).getAendTime());
                    xiaqingjiatype_tv.setText(xiaojiaXiangxiModel.getData().get(0).getPstartTime() + " — " + xiaojiaXiangxiModel.getData().get(0).getPendTime());
                    // isBlank treats null, empty and whitespace-only values alike, so each of them
                    // shows as an empty field rather than the raw value.
                    if (StringUtils.isBlank(xiaojiaXiangxiModel.getData().get(0).getStartday())) {
                        qingjiastartTime_tv.setText("");
                    } else {
                        qingjiastartTime_tv.setText(xiaojiaXiangxiModel.getData().get(0).getStartday());
                    }
                    if (StringUtils.isBlank(xiaojiaXiangxiModel.getData().get(0).getEndday())) {
                        qingjiaendTime_tv.setText("");
                    } else {
                        qingjiaendTime_tv.setText(xiaojiaXiangxiModel.getData().get(0).getEndday());
                    }

                    qingjiaTime_tv.setText(xiaojiaXiangxiModel.getData().get(0).getDayNum());
                    // Kept so that a later agree click sends the same day count that is displayed.
                    leaveDay = xiaojiaXiangxiModel.getData().get(0).getDayNum();
                    qingjiacontent_tv.setText(xiaojiaXiangxiModel.getData().get(0).getRemark());

                    // A weekday of "-1" is shown as "每一天" (every day); any other value is shown as
                    // received.
                    if ("-1".equals(xiaojiaXiangxiModel.getData().get(0).getWeekDay())) {
                        weekday.setText("每一天");
                    } else {
                        weekday.setText(xiaojiaXiangxiModel.getData().get(0).getWeekDay());
                    }

                } else if (xiaojiaXiangxiModel.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(PecialQingJiaInfoActivity.this);
                }

            }

            // A failed request only hides the progress indicator; the fields keep any values from
            // an earlier load.
            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }
}
