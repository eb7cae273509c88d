/*
 * Switches among the three tabs by hiding the fragment on screen and showing or adding the chosen
 * one in main_content; current tracks the fragment on screen. Each tab fragment is kept in its own
 * field once made, so later switches reuse it. onNewIntent drops them all and starts again from
 * the home tab. The result of the home tab's permission request lands here and is answered only
 * with a toast.
 */
package com.eldelia.jiaxiaohulian.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.fragment.main.HomeFragment;
import com.eldelia.jiaxiaohulian.fragment.main.MineFragment;
import com.eldelia.jiaxiaohulian.fragment.main.ShareFragment;

/**
 * The main screen of a main account (parent or teacher): the home, share and mine tabs. A tab is
 * made when first chosen; coming back to the mine tab refreshes it. Opening, it closes the screens
 * before it (login, identity and child choice); reached again (a new login, identity or child), it
 * makes its tabs anew.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /** The request code the home tab asks for the Bluetooth and location permissions with. */
    public static final int REQUEST_BLE_PERMISSIONS = 2;

    private TextView tabHome;
    private TextView tabShare;
    private TextView tabMine;
    private HomeFragment homeFragment;
    private ShareFragment shareFragment;
    private MineFragment mineFragment;
    private Fragment current;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_main);
        // Registers with App so that App.exit can finish this screen. The broadcast reaches only
        // receivers that hold the named permission.
        App.getInstance().addActivity(this);
        sendBroadcast(new Intent("com.zenvitia.jiaxiaohulian.isfinish"), "com.eldelia.jiaxiaohulian.permission");
    }

    @Override
    public void initBindWidget() {
        tabHome = findViewById(R.id.main_tab_home);
        tabShare = findViewById(R.id.main_tab_share);
        tabMine = findViewById(R.id.main_tab_mine);
    }

    @Override
    public void initSetListener() {
        tabHome.setOnClickListener(this);
        tabShare.setOnClickListener(this);
        tabMine.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        showHome();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls see it rather than the one the
        // screen was first started with.
        setIntent(intent);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Removes every fragment the manager holds and clears the fields so that showHome below
        // makes a fresh HomeFragment instead of showing a removed one.
        for (Fragment each : getSupportFragmentManager().getFragments()) {
            transaction.remove(each);
        }
        transaction.commitAllowingStateLoss();
        homeFragment = null;
        shareFragment = null;
        mineFragment = null;
        current = null;
        showHome();
    }

    @Override
    public void onClick(View v) {
        if (v == tabHome) {
            showHome();
        } else if (v == tabShare) {
            if (shareFragment == null) {
                shareFragment = new ShareFragment();
            }
            switchTo(shareFragment, tabShare);
        } else if (v == tabMine) {
            if (mineFragment == null) {
                mineFragment = new MineFragment();
            } else if (current != mineFragment) {
                mineFragment.refreshUi();
            }
            switchTo(mineFragment, tabMine);
        }
    }

    private void showHome() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        switchTo(homeFragment, tabHome);
    }

    private void switchTo(Fragment fragment, TextView tab) {
        // Tapping the tab already shown does nothing: no transaction and no colour change.
        if (fragment == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        // A fragment added earlier is only shown again and keeps its state. One not yet added is
        // put into main_content.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_content, fragment);
        }
        // commitAllowingStateLoss lets the switch go through even after the state was saved,
        // though the change may then be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
        current = fragment;
        // Exactly one tab, the chosen one, is selected and gets the first colour. The others are
        // unselected and get the second.
        for (TextView each : new TextView[]{tabHome, tabShare, tabMine}) {
            each.setSelected(each == tab);
            each.setTextColor(each == tab ? 0xff3f88f0 : 0xff666666);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_BLE_PERMISSIONS) {
            return;
        }
        // One denied permission is enough for the refusal toast. Otherwise the user is asked to
        // tap again, because nothing here retries the action.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showToast("需要位置和蓝牙权限才能使用巡查");
                return;
            }
        }
        showToast("权限已开启，请再次点击");
    }
}
