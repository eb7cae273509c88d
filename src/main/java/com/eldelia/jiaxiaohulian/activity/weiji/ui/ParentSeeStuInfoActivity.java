/*
 * Switches between two fragments with a TabLayout. Tab position indexes the fragments array, so
 * position 0 shows WeiJiFragment and position 1 shows RongYUFragment. Tab order in initSetData
 * must match the array order. The first tab is added as selected, which fires onTabSelected and
 * shows the first fragment, but only if the listener from initSetListener is already registered by
 * then.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.ui;

import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;

/**
 * The parent's conduct file of the chosen child (德育档案): conduct records and honours on two tabs.
 * The fragments read the child from the stored choice (stuId, schoolId, onlyCode).
 */
public class ParentSeeStuInfoActivity extends BaseActivity {
    private ImageView ivBack;
    private TabLayout tabs;
    /**
     * Created once per activity and reused on every switch, so a fragment is not rebuilt when its
     * tab is chosen again.
     */
    private final BaseFragment[] fragments = {new WeiJiFragment(), new RongYUFragment()};

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_parent_see_stuinfo);
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        ivBack = findViewById(R.id.iv_back);
        tabs = findViewById(R.id.tabs);
    }

    @Override
    public void initSetListener() {
        ivBack.setOnClickListener(v -> finish());
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // replace removes the current fragment, so only one is in the container at a time.
                // Reselecting the same tab does nothing because onTabReselected is empty.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.tab_container_sign, fragments[tab.getPosition()]).commit();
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
    public void initSetData() {
        // Added as selected, which triggers the listener for position 0.
        tabs.addTab(tabs.newTab().setText("违纪"), true);
        tabs.addTab(tabs.newTab().setText("荣誉"));
    }
}
