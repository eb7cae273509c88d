/*
 * Shows one student at a time from a list passed in by intent, and hosts three evaluation input
 * fragments, one per tab, swapped into a single container. The current index drives the header
 * (name, class and avatar). It is also written to shared preferences under "stuid", which the
 * fragments read when they submit, so the student on screen is the one evaluated. Previous and
 * next buttons move the index, and the record button opens StudentAssessActivity.
 */
package com.eldelia.jiaxiaohulian.activity.pingjia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.pingjia.fragment.DeYuFragment;
import com.eldelia.jiaxiaohulian.activity.pingjia.fragment.XueKeFragment;
import com.eldelia.jiaxiaohulian.activity.pingjia.fragment.ZuoYeFragment;
import com.eldelia.jiaxiaohulian.activity.pingjia.parent.StudentAssessActivity;
import com.eldelia.jiaxiaohulian.change.circledemo.utils.GlideCircleTransform;
import com.eldelia.jiaxiaohulian.util.GsonUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 学生评价
 */
public class StuEvaluateActivity extends BaseActivity  implements View.OnClickListener  {

    private TabLayout mTabLayout;
    private ImageView iv_back_back;
    private RelativeLayout beijing;
    private TextView tv_up,tv_down;
    private TextView tv_name,tv_class;
    private ImageView ig_pingjia;
    private TextView tv_pingjia_jilu;
    /**
     * Students parsed from the "stulist" extra; every access goes through postion, so the list
     * must hold at least the entry that index names.
     */
    private List<ContactModel.StulistBean> stuList;
    private final List<String> mTitleList = new ArrayList<>();
    Bundle bundle;
    List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Index of the displayed student in stuList; the up and down handlers keep it between 0 and
     * size minus 1, provided it starts in that range.
     */
    int postion;
    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_stuealuate);
        // Dark status bar icons on a white bar, with rl_title pushed down by the status bar height
        // so the title is not drawn under it.
        ImmersionBar.with(this).statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }
    @Override
    public void initBindWidget() {
        mTabLayout = findViewById(R.id.tabs);
        iv_back_back = findViewById(R.id.iv_back_pingjia);
        beijing = findViewById(R.id.beijing);
        tv_up = findViewById(R.id.tv_up);
        tv_down = findViewById(R.id.tv_down);
        ig_pingjia = findViewById(R.id.ig_pngjia);
        tv_name = findViewById(R.id.tv_name_pingjia);
        tv_class = findViewById(R.id.tv_class_pingjia);
        tv_pingjia_jilu = findViewById(R.id.tv_pingjia_jilu);
        // The order here must match tab positions 0, 1 and 2, because onTabSelected indexes this
        // list by tab position.
        fragments.add(new DeYuFragment());
        fragments.add(new XueKeFragment());
        fragments.add(new ZuoYeFragment());

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The same three fragment instances are reused on every switch, and the background
                // image changes with the tab.
                replaceFragment(fragments.get(tab.getPosition()));

                switch (tab.getPosition()){
                    case 0:
                        beijing.setBackgroundResource(R.drawable.deyu);
                        break;
                    case 1:
                        beijing.setBackgroundResource(R.drawable.xueke);
                        break;
                    case 2:
                        beijing.setBackgroundResource(R.drawable.zuoye);
                        break;
                }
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
        iv_back_back.setOnClickListener(this);
        tv_down.setOnClickListener(this);
        tv_up.setOnClickListener(this);
        tv_pingjia_jilu.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        ContactModel mModel = GsonUtils.parse(ContactModel.class,getIntent().getStringExtra("stulist"));
        stuList = mModel.getStulist();
        // The extra arrives as a string; Integer.parseInt throws if it is absent or not a decimal
        // integer.
        postion = Integer.parseInt(getIntent().getStringExtra("postion"));
        // Runs before any tab is added, so "stuid" is stored before a fragment can submit.
        settext();
        mTitleList.add("德育");
        mTitleList.add("学科");
        mTitleList.add("作业");

        // Adding the first tab as selected fires the listener already registered in
        // initBindWidget, which puts the first fragment in the container; the other two tabs are
        // added unselected.
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)), true);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(2)));

    }

    private void replaceFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.tab_container_evaluate, fragment).commit();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_pingjia:
                finish();
                break;
            case R.id.tv_up:
                // Example: at index 0 a tap only shows the toast; at index 2 it moves to 1 and
                // refreshes the header and the stored id.
                if (postion >0){
                    postion--;
                    settext();
                }else {
                    showToast("没有上一个了");
                }
                break;
            case R.id.tv_down:
                // With three students, index 2 is the last, so a tap there only shows the toast.
                if (postion < stuList.size()-1){
                    postion++;
                    settext();
                }else {
                    showToast("没有下一个了");
                }
                break;
            case R.id.tv_pingjia_jilu:
                // Stores the current id under the key "stuId", separate from the "stuid" key set
                // by settext, then starts StudentAssessActivity with no extras.
                SharepreferenceUtils.saveString(this, "stuId", stuList.get(postion).getStuid());
                startActivity(new Intent(this, StudentAssessActivity.class));
                break;

        }
    }

    private void settext(){
        // Refreshes everything tied to the current index; this preference write is what the
        // fragments' add methods later read as the student id.
        SharepreferenceUtils.saveString(this, "stuid", stuList.get(postion).getStuid());
        tv_name.setText(stuList.get(postion).getStudentName());
        tv_class.setText(stuList.get(postion).getClassname()+"班");
        // The avatar is drawn circular, with headimage shown while loading and on error, and
        // cached on disk in both source and transformed form.
        Glide.with(this).load(stuList.get(postion).getIcon())
                .error(R.drawable.headimage).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.headimage).transform(new GlideCircleTransform()).into(ig_pingjia);

    }
}
