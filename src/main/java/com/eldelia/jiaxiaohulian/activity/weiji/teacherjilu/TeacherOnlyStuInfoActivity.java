/*
 * Shows one student's header (photo, name, class and remark) above two tabs, each of which swaps a
 * fragment into a single container. initSetData reads the school, class and code from the
 * launching intent's extras and then adds the tabs. Selecting the first tab triggers the listener
 * registered in initBindWidget, so that method must run first. Each onResume shows progress and
 * fetches the student record. On success the record fills the header and the public static stuId
 * and stuName fields.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.teacherjilu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.weiji.model.GetStuInfoModell;
import com.eldelia.jiaxiaohulian.activity.weiji.ui.TeacherRongYUFragment;
import com.eldelia.jiaxiaohulian.activity.weiji.ui.TeacherWeiJiFragment;
import com.eldelia.jiaxiaohulian.change.circledemo.utils.GlideCircleTransform;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class TeacherOnlyStuInfoActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout mTabLayout;
    private final List<String> mTitleList = new ArrayList<>();
    /**
     * Index 0 is the violation fragment and index 1 the honor fragment, matching the tab order.
     * The two instances are created once and reused on every tab switch.
     */
    List<BaseFragment> fragments = new ArrayList<>();
    private ImageView imageView4;
    private TextView clssName_tv;
    private TextView stuName_tv;
    private TextView beizhu;
    private ImageView iv_back_weiji_teacher;
    private AuthData authData;
    /**
     * These fields are public static, so any code in the process sees the most recently loaded
     * values, and another instance of this screen overwrites them.
     */
    public static String stuId;
    public static String stuName;
    public static String onlycode;
    public static String schoolid;
    public static String classid;
    private String index;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_teacherjilu);
        App.getInstance().addActivity(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white) //统一修改状态栏颜色
                .titleBarMarginTop(R.id.rl_title) //确定titleBar的位置
                .init();
    }

    @Override
    public void initBindWidget() {
        imageView4 = findViewById(R.id.imageView4);
        clssName_tv = findViewById(R.id.clssName_tv);
        stuName_tv = findViewById(R.id.textView8);
        beizhu = findViewById(R.id.beizhu);

        iv_back_weiji_teacher = findViewById(R.id.iv_back_weiji_teacher);
        mTabLayout = findViewById(R.id.tabs);
        TeacherWeiJiFragment teacherWeiJiFragment = new TeacherWeiJiFragment();
        TeacherRongYUFragment teacherRongYUFragment = new TeacherRongYUFragment();
        fragments.add(teacherWeiJiFragment);
        fragments.add(teacherRongYUFragment);
        // Must be registered before initSetData adds the tabs; otherwise the first tab's automatic
        // selection would fire no callback and the container would stay empty.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                replaceFragment(fragments.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void initSetListener() {
        iv_back_weiji_teacher.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        authData = new SharepreferenceUtils(this).getAuthorization();
        Bundle extras = getIntent().getExtras();
        // This requires the launching intent to carry extras. index has no default, so it is null
        // when absent, while the other three fall back to "".
        index = extras.getString("index");
        schoolid = extras.getString("schoolid", "");
        onlycode = extras.getString("onlycode", "");
        classid = extras.getString("classid", "");

        mTitleList.add("违纪");
        mTitleList.add("荣誉");
        // Adding with selected set to true fires onTabSelected for position 0, which puts the
        // first fragment in the container.
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)), true);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen refreshes the header; both
        // callbacks hide the progress again.
        showProgress();
        getStuInfoByOnlycode(schoolid, authData.getToken(), onlycode);
    }


    @Override
    public void onClick(View v) {
        if (v == iv_back_weiji_teacher) {
            finish();
        }
    }

    /**
     * replace leaves only one fragment in the container; switching back reattaches the same
     * instance that was created in initBindWidget.
     */
    private void replaceFragment(BaseFragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.tab_container_sign, fragment)
                .commit();
    }

    public void getStuInfoByOnlycode(String schoolId, String token, String onlycode) {
        RequestCenter.GetHonorsStulist(schoolId, token, onlycode, new DisposeDataListener() {
            @Override
            public void onSuccess(Object object) throws UnsupportedEncodingException {
                GetStuInfoModell getHonorsStulistModel = (GetStuInfoModell) object;
                hideProgress();
                // Only result code "0" updates the header; any other code only hides progress.
                // get(0) assumes the data list is not empty.
                if (getHonorsStulistModel.getResultCode().equals("0")) {//判断返回结果
                    GetStuInfoModell.DataBean dataBean = getHonorsStulistModel.getData().get(0);
                    stuId = dataBean.getStuId();
                    stuName = dataBean.getStuName();
                    stuName_tv.setText(stuName);
                    beizhu.setText("备注:" + dataBean.getXkremark());
                    // Example: grade "7" and class "3" display as "7级3班".
                    clssName_tv.setText(dataBean.getGradeName() + "级" + dataBean.getClassName() + "班");
                    Glide.with(TeacherOnlyStuInfoActivity.this).load(dataBean.getImageUrl())
                            .error(R.drawable.headimage).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.headimage).transform(new GlideCircleTransform()).into(imageView4);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    /**
     * Returns the index extra as read in initSetData, which is null if the intent did not carry
     * it.
     */
    public String getIndex() {
        return index;
    }

    public String getClassId() {
        return classid;
    }


}
