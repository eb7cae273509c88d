/*
 * onCreate builds the pad live-room layout and enters the room through a RouterViewModel that
 * outlives activity recreation. It adds the fixed fragments only on a first creation, then wires
 * the entry buttons and the view model's LiveData actions. Every panel request, from a button or
 * from the router, goes through showPanel, which swaps fragments in one container; close requests
 * go through closePanel. A class-start subscription removes the preview fragment, and the web-page
 * window lives in browserWindow until closeBrowser clears it. onDestroy disposes that subscription
 * and closes any open window.
 */
package com.eldelia.jiaxiaohulian.activity.baijiayun;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.live.ui.databinding.ActivityLiveRoomPadBinding;
import com.baijiayun.live.ui.preview.VideoPreviewFragment;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.liveuibase.liveshow.coupon.CouponDialogFragment;
import com.baijiayun.liveuibase.liveshow.coupon.CouponListFragment;
import com.baijiayun.liveuibase.liveshow.reward.RewardDialogFragment;
import com.baijiayun.liveuibase.liveshow.reward.RewardListFragment;
import com.baijiayun.liveuibase.liveshow.reward.RewardTaskListFragment;
import com.baijiayun.liveuibase.liveshow.shop.ShopExplainFragment;
import com.baijiayun.liveuibase.liveshow.shop.ShopFragment;
import com.baijiayun.liveuibase.ppt.PadPPTView;
import com.baijiayun.liveuibase.toolbox.browser.BrowserWindow;
import com.baijiayun.liveuibase.utils.BaseUtilsKt;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;
import com.eldelia.jiaxiaohulian.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The live class of the web page's "baijiayun" command: enters room roomId of the live-room
 * server and hosts the live-show pieces: the camera preview before class (teachers), the
 * explained-product card and the coupon card, and the shop, coupon, reward and web-page entries.
 * Extra userType "teacher" or "assistant" enters with that role; students otherwise.
 */
public class BaiJiaYunActivity extends AppCompatActivity {
    /**
     * Every panel is added under this one tag, and the class-start handler looks the preview up by
     * the PREVIEW tag.
     */
    private static final String PANEL = "panel";
    private static final String PREVIEW = "preview";
    private ActivityLiveRoomPadBinding binding;
    private RouterViewModel routerViewModel;
    private BrowserWindow browserWindow;
    /**
     * Kept so onDestroy can dispose it, which stops the class-start callback from touching this
     * activity's fragment manager after it is gone.
     */
    private Disposable disposableOfClassStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLiveRoomPadBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String roomId = getIntent().getStringExtra("roomId");
        // ViewModelProvider returns the same RouterViewModel after a rotation, so the room is
        // entered and the PPT view built only the first time; a recreated activity reuses them.
        routerViewModel = new ViewModelProvider(this).get(RouterViewModel.class);
        if (!routerViewModel.isLiveRoomInitialized()) {
            // The extra userType chooses the role through user(); a missing extra gives a student.
            routerViewModel.liveRoom = LiveRoom.enterRoom(roomId, user(getIntent().getStringExtra("userType")));
            routerViewModel.ppt = new PadPPTView(this, routerViewModel);
        }
        LiveRoom liveRoom = routerViewModel.getLiveRoom();
        ((TextView) findViewById(R.id.live_room_title)).setText(roomId);

        // savedInstanceState is null only on a first creation; after recreation the fragment
        // manager restores these fragments itself, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            // commitNow attaches both fragments before onCreate goes on.
            getSupportFragmentManager().beginTransaction()
                    .add(binding.activityLiveRoomPadShopExplainContainer.getId(), ShopExplainFragment.Companion.newInstance())
                    .add(binding.activityLiveRoomPadRoomInteractionContainer.getId(), CouponDialogFragment.Companion.newInstance())
                    .commitNow();
            if (BaseUtilsKt.enableVideoPreviewBeforeClass(routerViewModel)) {
                getSupportFragmentManager().beginTransaction()
                        .add(binding.activityLiveRoomVideoPreview.getId(), VideoPreviewFragment.Companion.newInstance(), PREVIEW)
                        .commitNow();
            }
        }
        // observeOn moves each class-start event to the main thread, where fragment transactions
        // must run.
        disposableOfClassStart = liveRoom.getObservableOfClassStart()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(started -> {
                    Fragment preview = getSupportFragmentManager().findFragmentByTag(PREVIEW);
                    // The preview is absent when it was never added or an earlier event already
                    // removed it, so later emissions do nothing.
                    if (preview != null) {
                        // commitAllowingStateLoss lets the removal through even if the event
                        // arrives after the state has been saved, where commit would throw.
                        getSupportFragmentManager().beginTransaction().remove(preview).commitAllowingStateLoss();
                    }
                });

        findViewById(R.id.live_room_entry_shop).setOnClickListener(v -> showPanel(new ShopFragment()));
        // Opens the coupon list with 0, the same list a true value from getAction2CouponList
        // opens.
        findViewById(R.id.live_room_entry_coupon).setOnClickListener(v -> showPanel(CouponListFragment.Companion.newInstance(0)));
        findViewById(R.id.live_room_entry_reward).setOnClickListener(v -> showPanel(RewardTaskListFragment.Companion.newInstance()));
        findViewById(R.id.live_room_entry_browser).setOnClickListener(v -> openBrowser());
        observeRouter();
        routerViewModel.getActionNavigateToMain().setValue(true);
    }

    /**
     * Each role gets a fixed id and number; any other userType, including null, falls through to
     * the student.
     */
    private static LPUserModel user(String userType) {
        if ("teacher".equals(userType)) {
            return new LPUserModel("t1", "t1", "老师", LPConstants.LPUserType.Teacher);
        }
        if ("assistant".equals(userType)) {
            return new LPUserModel("a1", "a1", "助教", LPConstants.LPUserType.Assistant);
        }
        return new LPUserModel("s1", "s1", "学生", LPConstants.LPUserType.Student);
    }

    /** The panels (shop, coupon list, rewards) take turns in the shop container. */
    private void showPanel(Fragment panel) {
        // replace removes whatever panel sits in the shop container before adding the new one, so
        // at most one panel shows. commitAllowingStateLoss keeps a click or a router event that
        // arrives after onSaveInstanceState from throwing.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.live_dialog_send_msg_enter, R.anim.live_dialog_send_msg_exit)
                .replace(binding.activityLiveRoomPadShopContainer.getId(), panel, PANEL)
                .commitAllowingStateLoss();
    }

    private void closePanel(Fragment panel) {
        // Skips a null fragment and one that is no longer added, so closing an already-closed
        // panel through either close action does nothing.
        if (panel != null && panel.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.live_dialog_send_msg_enter, R.anim.live_dialog_send_msg_exit)
                    .remove(panel)
                    .commitAllowingStateLoss();
        }
    }

    private void observeRouter() {
        routerViewModel.getActionCloseFragmentWithAnim().observe(this, this::closePanel);
        routerViewModel.getActionCloseShopFragment().observe(this, this::closePanel);
        // true opens the unclaimed coupons, false the claimed ones.
        routerViewModel.getAction2CouponList().observe(this, waitGain ->
                showPanel(CouponListFragment.Companion.newInstance(waitGain ? 0 : 1)));
        // The product list travels to the new ShopFragment in its arguments under
        // ShopFragment.PRODUCT_LIST.
        routerViewModel.getAction2ProductList().observe(this, products -> {
            ShopFragment shop = new ShopFragment();
            Bundle args = new Bundle();
            args.putSerializable(ShopFragment.PRODUCT_LIST, products);
            shop.setArguments(args);
            showPanel(shop);
        });
        // The emitted value is ignored; any emission opens the panel.
        routerViewModel.getAction2RewardList().observe(this, open -> showPanel(RewardListFragment.Companion.newInstance()));
        routerViewModel.getAction2RewardTaskList().observe(this, open -> showPanel(RewardTaskListFragment.Companion.newInstance()));
        routerViewModel.getShowRewardDialog().observe(this, reward -> {
            // A null reward is skipped; otherwise a new dialog is shown under the tag reward.
            if (reward != null) {
                RewardDialogFragment.Companion.newInstance(reward).show(getSupportFragmentManager(), "reward");
            }
        });
        routerViewModel.getActionShowToast().observe(this, message -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
    }

    /** The class's shared web page, in the toolbox layer; closing it from the window removes it. */
    private void openBrowser() {
        // Only one window at a time: a click while one is open is ignored until closeBrowser
        // clears the field.
        if (browserWindow != null) {
            return;
        }
        browserWindow = new BrowserWindow(this);
        // Both the close callback and the open callback end in closeBrowser; the two webpage
        // callbacks do nothing.
        browserWindow.setBrowserChangeListener(new BrowserWindow.BrowserChangeListener() {
            @Override
            public void onCloseBrowser() {
                closeBrowser();
            }

            @Override
            public void onOpenBrowser(boolean canceled) {
                closeBrowser();
            }

            @Override
            public void onOpenWebpage(BrowserWindow window) {
            }

            @Override
            public void onRepositionWebpage(BrowserWindow.Tuple data) {
            }
        });
        // The window's view goes into the toolbox layer, which is then made visible.
        binding.activityLiveToolbox.addView(browserWindow.getView());
        binding.activityLiveToolbox.setVisibility(View.VISIBLE);
    }

    private void closeBrowser() {
        // The null check makes repeated calls harmless, for example onDestroy after the window was
        // already closed, and clearing the field lets openBrowser build a new window.
        if (browserWindow != null) {
            browserWindow.onDestroy();
            browserWindow = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposableOfClassStart.dispose();
        closeBrowser();
    }
}
