/*
 * Shows the user's level, experience and progress toward the next level, then hosts three ranking
 * tabs for class, grade and school. initSetData reads auth data and the "name" extra and calls
 * getjingyan. Its success path stores experience and level, updates the labels, computes
 * prgressNum and posts message 0. The handler then sets the progress bar, creates the three
 * ranking fragments, registers the tab listener and adds the tabs, which swaps the matching
 * fragment into tab_container_sign. Because the fragments read getName and getJingyanzhi from this
 * activity, they are only created after the experience request has answered.
 */
package com.eldelia.jiaxiaohulian.activity.dengji.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.minesign.model.JingYan;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class DengJiActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView iv_back_dengji;
    private TextView dengji_tv;
    private TabLayout mTabLayout;
    /**
     * Tab position i selects fragments.get(i), so the title order must match the fragment order.
     */
    private final List<String> mTitleList = new ArrayList<>();//页卡标题集合
    private TextView jingyan_tv;
    private String userid;
    private String token;
    private AuthData authData;
    private ProgressBar progressBar;
    public String name;
    Bundle bundle;

    public String jingyanzhi;
    public String dengji;
    List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Next level, that is the current level plus one, used for the experience target shown in
     * jingyan_tv.
     */
    public int dengji1;
    /**
     * Percentage of the next level's target already earned; it is set before message 0 is posted
     * and applied to progressBar when the handler runs.
     */
    private double prgressNum = 0;
    /**
     * Created on the activity's thread, so handleMessage runs on the main thread, where view and
     * fragment changes are allowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                fragments.clear();
                progressBar.setProgress((int) prgressNum);
                fragments.add(new ClaseePaiMingFragment());
                fragments.add(new GradePaiMingFragment());
                fragments.add(new SchoolPaiMingFragment());

                // Registered before the tabs are added, so that selecting the first tab below
                // already fires onTabSelected and shows the class ranking.
                mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        int position = tab.getPosition();
                        replaceFragment(fragments.get(position));

                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });


                mTitleList.add("班级排名");
                mTitleList.add("年级排名");
                mTitleList.add("学校排名");

                // Passing true selects this tab as it is added, which fires the listener above and
                // places fragments.get(0) in the container.
                mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)), true);
                mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
                mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(2)));

            }


        }
    };


    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_dengji);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                //状态栏上图标变为深色
                .navigationBarDarkIcon(true).statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        iv_back_dengji = findViewById(R.id.iv_back_dengji);
        dengji_tv = findViewById(R.id.dengji_tv);
        mTabLayout = findViewById(R.id.tabs);
        jingyan_tv = findViewById(R.id.jingyan_tv);
        progressBar = findViewById(R.id.progressBar);
    }

    @Override
    public void initSetListener() {
        iv_back_dengji.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        authData = new SharepreferenceUtils(this).getAuthorization();
        userid = authData.getUserId();
        token = authData.getToken();
        bundle = getIntent().getExtras();
        // Both extras come from the launching intent: "name" is shown by the fragments and "level"
        // is prefixed to the level label.
        name = bundle.getString("name");
        setName(name);
        getjingyan();

    }

    public void getjingyan() {
        RequestCenter.getjingyan(userid, token, new DisposeDataListener() {


            @Override
            public void onSuccess(Object result) {
                JingYan jingYan = (JingYan) result;
                if (jingYan.getResultCode().equals("0")) {

                    // Only the first element of the returned data list is read.
                    jingyanzhi = jingYan.getData().get(0).getJingyanzhi();
                    setJingyanzhi(jingYan.getData().get(0).getJingyanzhi());
                    setDengji(jingYan.getData().get(0).getUserlevel());
                    dengji1 = Integer.valueOf(jingYan.getData().get(0).getUserlevel()) + 1;
                    dengji_tv.setText(bundle.getString("level") + "LV" + jingYan.getData().get(0).getUserlevel());
                    // The target is (n³ + 5n)·10 − 50 with n = level + 1. For level 1, n = 2 gives
                    // (8 + 10)·10 − 50 = 130, shown as, for example, "65/130".
                    jingyan_tv.setText(jingyanzhi + "/" + ((dengji1 * dengji1 * dengji1 + 5 * dengji1) * 10 - 50));

                    // userlevel is trimmed before parsing here; a non-numeric value makes
                    // Integer.valueOf throw.
                    prgressNum = getProgress(jingyanzhi, jingYan.getData().get(0).getUserlevel().trim());

                    handler.sendEmptyMessage(0);


                }
                // Code "-1" means no experience yet. The level becomes 0, experience becomes "0",
                // and progress is computed as 0 against the level-1 formula; jingyan_tv is not
                // updated in this branch.
                if (jingYan.getResultCode().equals("-1")) {
                    jingyanzhi = "0";
                    setJingyanzhi("0");
                    setDengji("0");
                    prgressNum = getProgress("0", "1");
                    dengji_tv.setText(bundle.getString("level") + "LV0");
                    handler.sendEmptyMessage(0);

                }
            }

            @Override
            public void onFailure(Object result) {
                // On failure no message is posted, so the tabs and ranking fragments are never
                // created.
                Toast.makeText(DengJiActivity.this, "获取经验失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_dengji) {
            finish();
        }
    }


    private void replaceFragment(BaseFragment fragment) {

        // replace removes whatever fragment the container held, so only one ranking list is shown
        // at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.tab_container_sign, fragment).commit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Returns experience as a percentage of the next level's target, using the same formula as the
     * label. For example, experience "65" at level "1" gives n = 2 and a target of 130, so
     * 65·100/130 = 50.0. Level 0 gives a target of 10. Experience is multiplied as an int before
     * being divided by the double target.
     */
    public Double getProgress(String JINGYAN, String userlevel) {


        double dengji2 = Integer.valueOf(userlevel) + 1;
        int jingyan1 = Integer.valueOf(JINGYAN);
        double dengji3 = (dengji2 * dengji2 * dengji2 + 5.0 * dengji2) * 10 - 50;
        double progress = (jingyan1 * 100) / dengji3;
        return progress;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJingyanzhi() {
        return jingyanzhi;
    }

    public void setJingyanzhi(String jingyanzhi) {
        this.jingyanzhi = jingyanzhi;

    }

    public String getDengji() {
        return dengji;
    }

    public void setDengji(String dengji) {
        this.dengji = dengji;
    }
}
