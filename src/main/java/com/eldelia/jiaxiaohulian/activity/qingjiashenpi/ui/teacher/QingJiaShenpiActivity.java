/*
 * Hosts two tabs, pending approvals and on leave, that swap a fragment in tab_container_sign. The
 * fragments are created once in initBindWidget in the same order as the tab titles added in
 * initSetData, so a tab's position indexes the fragments list. Tapping the title text opens
 * GradeListActivity.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacher;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.jiaxiaohulian.R;

import java.util.ArrayList;
import java.util.List;

public class QingJiaShenpiActivity extends BaseActivity implements
		View.OnClickListener {
	private TabLayout mTabLayout;
	private final List<String> mTitleList = new ArrayList<>();
	private ImageView iv_back_qingjiashenpi;
	private TextView title_qingjia;
	/**
	 * Positions 0 and 1 must line up with the titles added to mTitleList.
	 */
	List<BaseFragment> fragments=new ArrayList<>();

	@Override
	public void initSetContentView() {
		setContentView(R.layout.activity_teachershenpi);
		ImmersionBar.with(this).statusBarDarkFont(true)
				.navigationBarDarkIcon(true).statusBarColor(R.color.white).titleBarMarginTop(R.id.rl_title).init();
	}

	@Override
	public void initBindWidget() {
		mTabLayout = (TabLayout) findViewById(R.id.tabs);
		iv_back_qingjiashenpi = (ImageView) findViewById(R.id.iv_back_qingjiashenpi);
		title_qingjia = (TextView) findViewById(R.id.title_qingjia);

		fragments.add(new DaiShenPiFragment());
		fragments.add(new QingJiazhongFragment());

		//Tab标题改变监听
		mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				tab.getPosition();
				// Showing the first fragment on open depends on this listener being registered
				// before initSetData adds the first tab with selected set to true, which fires
				// onTabSelected.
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
		iv_back_qingjiashenpi.setOnClickListener(this);
		title_qingjia.setOnClickListener(this);
	}

	@Override
	public void initSetData() {
		mTitleList.add("待审批");
		mTitleList.add("请假中");

		mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)), true);
		mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));

	}


	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		if (view == iv_back_qingjiashenpi) {
			finish();
		}
		if (view == title_qingjia) {
			// No "timeslot" extra is added, so GradeListActivity takes its leave list path.
			Intent intent=new Intent(this,GradeListActivity.class);
			startActivity(intent);

		}

	}


	//切换Tab对应的Fragment
	private void replaceFragment(BaseFragment fragment) {
		// replace removes whatever fragment the container holds; the same fragment instances are
		// reused on every tab switch.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.tab_container_sign, fragment).commit();
	}

}
