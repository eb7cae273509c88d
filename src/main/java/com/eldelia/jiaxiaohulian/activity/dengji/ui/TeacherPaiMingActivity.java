/*
 * Shows the signed-in teacher's experience level, with progress toward the next level, above a
 * ranking list. The hooks inherited from BaseActivity inflate the layout, bind the views, attach
 * the back listener, and read the intent extras and stored auth data. Every onResume then sends
 * two requests: one for the user's experience and one for the ranking. The ranking callback
 * refills the list the adapter was built over, and the experience callback sets the level label,
 * the experience fraction and the progress bar. Both requests use fields set in initSetData, so
 * that setup must run before onResume.
 */
package com.eldelia.jiaxiaohulian.activity.dengji.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.dengji.model.GetPaiMingModel;
import com.eldelia.jiaxiaohulian.activity.dengji.model.TeacherSchoolPaiMingAdapter;
import com.eldelia.jiaxiaohulian.activity.minesign.model.JingYan;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class TeacherPaiMingActivity extends BaseActivity implements View.OnClickListener {

    private TextView dengji_tv;
    private TextView jingyan_tv;
    private ListView listView;
    private TextView tv_empty;
    private ProgressBar progressBar;
    private ImageView iv_back_dengji;
    private AuthData authData;
    private String userid, type, schoolid, token;
    private Bundle bundle;
    private double prgressNum = 0;
    private String jingyanzhi;
    /**
     * The next level number, which is the reported level plus one. Each successful experience
     * response sets it, and it feeds the threshold shown in jingyan_tv.
     */
    public int dengji1;
    /**
     * Handed to the adapter once and then refilled in place with clear and addAll, so the adapter
     * always reads this same list instance.
     */
    private final List<GetPaiMingModel.DataBean.PmlistBean> dataList = new ArrayList<>();
    private TeacherSchoolPaiMingAdapter adapter;
    private String name;


    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_teacherdengji);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).statusBarColor(R.color.white).titleBarMarginTop(R.id.rl_title).init();
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        listView = findViewById(R.id.listView);
        tv_empty = findViewById(R.id.tv_empty);
        progressBar = findViewById(R.id.progressBar);
        jingyan_tv = findViewById(R.id.jingyan_tv);
        dengji_tv = findViewById(R.id.dengji_tv);
        iv_back_dengji = findViewById(R.id.iv_back_dengji);
    }

    @Override
    public void initSetListener() {
        iv_back_dengji.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        // Assumes the activity was started with extras. "level" is read later as the prefix of the
        // level label.
        bundle = getIntent().getExtras();
        name = bundle.getString("name");
        authData = new SharepreferenceUtils(this).getAuthorization();
        userid = authData.getUserId();
        type = authData.getRole();
        token = authData.getToken();
        // Falls back to an empty string when no school id has been saved yet.
        schoolid = SharepreferenceUtils.getString(this, "schoolId", "");

        adapter = new TeacherSchoolPaiMingAdapter(this, dataList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run again on every return to the screen. The experience response, on
        // success or failure, hides the progress indicator.
        showProgress();
        getjingyan();
        // Empty strings are passed for the name and des arguments.
        getPaiMingData(userid, schoolid, "", "", type, token);

    }

    public void getPaiMingData(String userid, String schoolid, String name, String des, String roleid, String token) {
        RequestCenter.userjypm(userid, schoolid, name, des, roleid, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                GetPaiMingModel model = (GetPaiMingModel) responseObj;
                String resultcode = model.getResultCode();
                if (resultcode.equals("0")) {
                    // Only a non-empty list replaces the rows. An empty list leaves any earlier
                    // rows in place and registers tv_empty as the ListView's empty view.
                    if (model.getData().getPmlist().size() > 0) {
                        dataList.clear();
                        dataList.addAll(model.getData().getPmlist());
                        adapter.notifyDataSetChanged();
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                        listView.setEmptyView(tv_empty);
                    }

                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }


    public void getjingyan() {
        RequestCenter.getjingyan(userid, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                hideProgress();
                JingYan jingyan = (JingYan) responseObj;
                String code = jingyan.getResultCode();
                if (code.equals("0")) {
                    jingyanzhi = jingyan.getData().get(0).getJingyanzhi();
                    dengji1 = Integer.valueOf(jingyan.getData().get(0).getUserlevel()) + 1;
                    dengji_tv.setText(bundle.getString("level") + "LV" + jingyan.getData().get(0).getUserlevel());
                    // The denominator is the experience needed for the next level, computed in int
                    // math. For level 2, dengji1 is 3, so (27 + 15) * 10 - 50 = 370 and the label
                    // reads "<experience>/370".
                    jingyan_tv.setText(jingyanzhi + "/" + ((dengji1 * dengji1 * dengji1 + dengji1 * 5) * 10 - 50));
                    // The level is trimmed before getProgress parses it, and the percentage is
                    // truncated to an int for the bar.
                    prgressNum = getProgress(jingyanzhi, jingyan.getData().get(0).getUserlevel().trim());
                    progressBar.setProgress((int) prgressNum);
                }
                // -1 is shown as zero experience at LV0. getProgress("0", "1") yields 0, so the
                // bar is empty. jingyan_tv is not updated in this case.
                if (code.equals("-1")) {
                    jingyanzhi = "0";
                    prgressNum = getProgress("0", "1");
                    dengji_tv.setText(bundle.getString("level") + "LV0");
                    progressBar.setProgress((int) prgressNum);
                }
                // -2 is handed to CommonExitUtils.ExitToken.
                if (code.equals("-2")) {
                    CommonExitUtils.ExitToken(TeacherPaiMingActivity.this);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    // Percentage of the experience needed to reach the next level
    public Double getProgress(String jy, String dengji) {
        // next is the target level. The threshold (next³ + 5·next)·10 − 50 matches the one in
        // jingyan_tv. For example, level 0 gives next = 1 and a threshold of 10.
        double next = Integer.valueOf(dengji) + 1;
        // jy * 100 is multiplied as an int before the division by a double. For example, jy 185 at
        // level 2 gives 18500 / 370 = 50.0.
        return Integer.valueOf(jy) * 100 / ((next * next * next + next * 5.0) * 10.0 - 50.0);
    }


    @Override
    public void onClick(View v) {
        if (v == iv_back_dengji) {
            finish();
        }
    }
}
