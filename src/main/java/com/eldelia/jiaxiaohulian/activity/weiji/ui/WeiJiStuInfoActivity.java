/*
 * Shows one student's details in a teacher view, with a header filled from the server and two tabs
 * that swap between violation and honor record fragments. initSetData copies the intent extras
 * into static fields, fills the fragment and title lists, and then adds the tabs. Adding the first
 * tab as selected fires the tab listener from initBindWidget, which shows fragment 0. Each
 * onResume fetches the student by onlycode and stores stuId and imageUrl, which the record button
 * and the avatar tap later read. For index "3", the record button stays hidden until a
 * head-teacher check on the server succeeds.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.base.PictureLarge;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.ResultModel;
import com.eldelia.jiaxiaohulian.activity.weiji.model.GetStuInfoModell;
import com.eldelia.jiaxiaohulian.activity.weiji.teacherjilu.TeacherOnlyStuInfoActivity;
import com.eldelia.jiaxiaohulian.activity.weiji.teacherjilu.TeacherRongYUJiLuFragment;
import com.eldelia.jiaxiaohulian.activity.weiji.teacherjilu.TeacherWeiJiJiLuFragment;
import com.eldelia.jiaxiaohulian.change.circledemo.utils.GlideCircleTransform;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 教师微纪录--学生详情
 */

public class WeiJiStuInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back_weiji_teacher,imageView4;

    private TextView clssName_tv,stuName_tv,text_jilu,beizhu;

    //教师上方tablayout
    private TabLayout mTabLayout;
    /**
     * Titles run parallel to fragments, so position 0 is 违纪 and position 1 is 荣誉.
     */
    private final List<String> mTitleList = new ArrayList<>();
    /**
     * A tab's position is used directly as an index into this list.
     */
    List<BaseFragment> fragments = new ArrayList<>();
    private AuthData authData;


    /**
     * Static, so the values are shared by every instance of this activity and hold the last opened
     * screen's values until initSetData overwrites them.
     */
    public static String onlycode,schoolid,classId,stuId;

    /**
     * imageUrl stays null until a fetch succeeds, which keeps the avatar tap inert until then.
     */
    private String index, className, stuName,imageUrl;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_weijiinfo);
        App.getInstance().addActivity(this);
        // Dark status and navigation icons on a white status bar, with rl_title pushed down below
        // the status bar.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        imageView4 =findViewById(R.id.imageView4);
        clssName_tv = findViewById(R.id.clssName_tv);
        stuName_tv = findViewById(R.id.textView8);
        text_jilu = findViewById(R.id.text_jilu);
        beizhu = findViewById(R.id.beizhu);
        iv_back_weiji_teacher = findViewById(R.id.iv_back_weiji_teacher);
        mTabLayout = findViewById(R.id.tabs);//上方tablayout
        //设置tab切换监听
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 shows TeacherWeiJiJiLuFragment and position 1 shows
                // TeacherRongYUJiLuFragment, each replacing whatever is in the container.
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
        text_jilu.setOnClickListener(this);
        imageView4.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        authData = new SharepreferenceUtils(this).getAuthorization();
        // Cleared because the field is static. Without this, the record button would pass the
        // previous student's id until this screen's fetch succeeds.
        stuId = null;
        // Assumes the extras exist and contain "index"; when it is "1", classId is null unless
        // classid was passed.
        if(getIntent().getExtras().getString("index").equals("1"))
        {

            index=getIntent().getExtras().getString("index");
            schoolid=getIntent().getExtras().getString("schoolid");
            classId=getIntent().getExtras().getString("classid");
            onlycode= getIntent().getExtras().getString("onlycode");

        }else {
            index=getIntent().getExtras().getString("index");
            schoolid=getIntent().getExtras().getString("schoolid");
            classId=getIntent().getExtras().getString("classid");
            onlycode= getIntent().getExtras().getString("onlycode");

            if("3".equals(index)){
                // This reads the extra "classId", which is a separate key from the lowercase
                // "classid" read above.
                String teacherId = getIntent().getExtras().getString("classId","");
                if(!TextUtils.isEmpty(teacherId)){
                    // INVISIBLE keeps the button's layout space. requestCanAdd shows it again only
                    // on resultCode "0".
                    text_jilu.setVisibility(View.INVISIBLE);
                   requestCanAdd(teacherId);
                }
            }


        }


        // index must be a numeric string, for example "3" gives 3. Each fragment receives the same
        // number.
        fragments.add(new TeacherWeiJiJiLuFragment(Integer.parseInt(index)));
        fragments.add(new TeacherRongYUJiLuFragment(Integer.parseInt(index)));
        mTitleList.add("违纪");
        mTitleList.add("荣誉");
        // Passing true selects this tab as it is added, which triggers onTabSelected(0). The
        // fragments list must therefore be filled before this line.
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)), true);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
    }

    @Override
    protected void onResume() {
        // This runs on every resume, so the header is reloaded each time the screen comes back
        // into view.
        super.onResume();
        //通过accessToken和学生扫描到的标识码获得学生信息
        this.showProgress();
        // authData is set in initSetData, so that method must have run before the first onResume.
        getStuInfoByOnlycode( schoolid,authData.getToken(), onlycode);
    }

    @Override
    public void onClick(View view) {
        if (view == iv_back_weiji_teacher) {
            //返回
            finish();
        }
        if (view == text_jilu) {
            //查看单个学生的微纪录
            Intent intent =new Intent(this,TeacherOnlyStuInfoActivity.class);
            Bundle bundle =new Bundle();
            // stuId is null here if the info request has not succeeded yet.
            bundle.putString("index",index);//节点 是哪个节点跳转过来的
            bundle.putString("onlycode",onlycode);//onlycode 学生标识码
            bundle.putString("schoolid",schoolid);//schoolid 学校id
            bundle.putString("stuId",stuId);//stuid 学生id
            bundle.putString("classid",classId);//classid 班级id
            intent.putExtras(bundle);
            startActivity(intent);

        }
        if (view == imageView4) {
            // isBlank covers null, empty and whitespace-only URLs.
            if (StringUtils.isBlank(imageUrl)) {
                //没有设置头像，点击无效
            } else {
                //点击查看学生头像大图
                Intent intent = new Intent(this, PictureLarge.class);
                intent.putExtra("imageurl", imageUrl);
                startActivity(intent);
            }
        }

    }

    /**
     * 切换tab栏
     * @param fragment
     */
    private void replaceFragment(BaseFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The transaction is not added to the back stack, so Back leaves the activity rather than
        // reverting a tab switch.
        transaction.replace(R.id.tab_container_sign, fragment).commit();
    }



    /**
     * 通过accessToken和学生扫描到的标识码获得学生信息
     * @param schoolId,accesstoken,onlycode
     */
    public void getStuInfoByOnlycode(String schoolId,String accesstoken, String onlycode) {
        RequestCenter.GetHonorsStulist(schoolId,accesstoken, onlycode, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                // The listener hands back a parsed GetStuInfoModell, which is cast directly.
                GetStuInfoModell getStuInfoModell = (GetStuInfoModell) responseObj;
                WeiJiStuInfoActivity.this.hideProgress();
                // Only resultCode "0" updates the views. Any other code just hides the progress
                // and leaves the previous header in place.
                if (getStuInfoModell.getResultCode().equals("0")) {

                    // Only the first entry of the data list is used.
                    GetStuInfoModell.DataBean dataBean = getStuInfoModell.getData().get(0);
                    stuId = dataBean.getStuId();
                    stuName_tv.setText(dataBean.getStuName());//学生姓名
                    // Grade and class are joined with 级 and 班, for example "2020" and "3" give
                    // "2020级3班".
                    clssName_tv.setText(dataBean.getGradeName()+"级"+dataBean.getClassName() +"班");//年级和班级
                    beizhu.setText("备注:"+dataBean.getXkremark());//备注

                    imageUrl=dataBean.getImageUrl();
                    // While loading, and on error, Glide shows the headimage drawable. The result
                    // is cropped to a circle and cached on disk.
                    Glide.with(WeiJiStuInfoActivity.this)
                            .load(dataBean.getImageUrl())
                            .error(R.drawable.headimage)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.headimage)
                            .transform(new GlideCircleTransform())
                            .into(imageView4);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                WeiJiStuInfoActivity.this.hideProgress();
            }
        });
    }

    /**
     * 班主任可以添加微纪录，不是班主任添加不了
     * @param classIds
     */
    private void requestCanAdd(String classIds){
        // The check covers the current user for this school and the id taken from the "classId"
        // extra.
        RequestCenter.getIsHeadClassTeacher(authData.getUserId(), authData.getToken(), schoolid, classIds, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                ResultModel resultModel = (ResultModel) o;
                // On any other result code, or on failure, the record button stays invisible.
                if (resultModel.getResultCode().equals("0")) {
                    text_jilu.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                WeiJiStuInfoActivity.this.hideProgress();
            }
        });
    }


}
