/*
 * Base behaviour for a view item that moves between the max screen, the main video slot, the speak
 * list and full screen. Each move detaches the item's view from its current parent, publishes the
 * item through the matching value on the RouterViewModel, and records the new SwitchableStatus
 * locally. Full screen is tracked by a separate flag, not by the status. The swap methods combine
 * these moves to exchange places between two items and the PPT view. A confirmed single tap,
 * limited to one per second, opens the subclass's option dialog.
 */
package com.baijiayun.liveuibase.speaklist;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.network.alilog.AliYunLogHelper;
import com.baijiayun.liveuibase.ppt.PadPPTView;
import com.baijiayun.liveuibase.utils.BaseUtilsKt;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

public abstract class BaseSwitchItem implements Switchable {

    public static final String TAG = "LPSpeakQueueViewModel";
    /**
     * Starts as None and is set by each switchTo method except switchToFullScreen;
     * handleSwitchable moves nothing for None.
     */
    protected SwitchableStatus status = SwitchableStatus.None;
    protected SpeakItemType itemType;
    protected RouterViewModel routerListener;
    /**
     * Independent of status: an item can be MaxScreen and full screen at once, and only
     * switchToFullScreen changes this flag.
     */
    private boolean isInFullScreen = false;

    public BaseSwitchItem(RouterViewModel routerListener) {
        this.routerListener = routerListener;
    }

    @Override
    public int getPositionInParent() {
        View view = getView();
        ViewParent parent = getView().getParent();
        if (parent == null) {
            return -1;
        }
        return ((ViewGroup) parent).indexOfChild(view);
    }

    @Override
    public SwitchableStatus getSwitchableStatus() {
        return status;
    }

    @Override
    public void setSwitchableStatus(SwitchableStatus status) {
        this.status = status;
    }

    @Override
    public void switchToMaxScreen() {
        // Detaching first lets whatever observes the router add the view to its new container;
        // Android refuses to add a view that still has a parent.
        removeSwitchableFromParent(this);
        routerListener.getSwitch2MaxScreen().setValue(this);
        status = SwitchableStatus.MaxScreen;
        LPLogger.d(TAG, "switchToMaxScreen: " + getIdentity());
    }

    @Override
    public void switchToSpeakList() {
        removeSwitchableFromParent(this);
        routerListener.getSwitch2SpeakList().setValue(this);
        status = SwitchableStatus.SpeakList;
        LPLogger.d(TAG, "switchToSpeakList: " + getIdentity());
    }

    @Override
    public void switchToFullScreen(boolean fullScreen) {
        removeSwitchableFromParent(this);
        routerListener.getSwitch2FullScreen().setValue(new Pair<>(fullScreen, this));
        isInFullScreen = fullScreen;
    }

    @Override
    public void switchToMainScreen() {
        removeSwitchableFromParent(this);
        routerListener.getSwitch2MainVideo().setValue(this);
        status = SwitchableStatus.MainVideo;
        LPLogger.d(TAG, "switchToMainScreen: " + getIdentity());
    }

    @Override
    public boolean isInFullScreen() {
        return isInFullScreen;
    }

    protected void removeSwitchableFromParent(Switchable target) {
        View view = target.getView();
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent == null) {
            return;
        }
        ((ViewGroup) parent).removeView(view);
    }

    protected void registerClickEvent(View itemView) {
        // The touch listener returns true for every event, so the detector sees the whole down/up
        // sequence it needs to confirm a single tap. As a result the view's own click handling
        // never receives these events.
        final GestureDetector mGestureDetector = new GestureDetector(itemView.getContext(), new ClickGestureDetector(this));
        itemView.setOnTouchListener((v, event) -> {
            mGestureDetector.onTouchEvent(event);
            return true;
        });
    }

    private static class ClickGestureDetector extends GestureDetector.SimpleOnGestureListener {

        /**
         * Held weakly so the listener chain set on the view does not by itself keep the item
         * reachable; once the item is collected, taps are ignored.
         */
        private WeakReference<BaseSwitchItem> baseSwitchItemWeakReference;
        Disposable subscriptionOfClickable;

        ClickGestureDetector(BaseSwitchItem baseSwitchItem) {
            baseSwitchItemWeakReference = new WeakReference<>(baseSwitchItem);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            BaseSwitchItem baseSwitchItem = baseSwitchItemWeakReference.get();
            if (baseSwitchItem == null) {
                RxUtils.dispose(subscriptionOfClickable);
                return false;
            }
            if (clickableCheck()) {
                return false;
            }
            // The dialog is skipped only when the item is on the max screen, the room is not the
            // second EE template and the item is not full screen. The tap still counts as handled.
            if (baseSwitchItem.getSwitchableStatus() != SwitchableStatus.MaxScreen || BaseUtilsKt.isLiveEETemplate2(baseSwitchItem.routerListener) || baseSwitchItem.isInFullScreen()) {
                baseSwitchItem.showOptionDialog();
            }
            return true;
        }

        // Returns true while a previous tap is still within its one-second cooldown.
        private boolean clickableCheck() {
            if (subscriptionOfClickable != null && !subscriptionOfClickable.isDisposed()) {
                return true;
            }
            // Example: a tap at 0 s starts this timer and a tap at 0.5 s finds it undisposed and
            // is ignored. A tap at 1.2 s starts a new timer.
            subscriptionOfClickable = Observable.timer(1, TimeUnit.SECONDS)
                    .subscribe(aLong -> RxUtils.dispose(subscriptionOfClickable));
            return false;
        }
    }

    /**
     * Discussion mode always forbids the switch. In the LIVE_WALL template it is allowed unless
     * the room uses the gallery layout; otherwise it is allowed for any template except VIDEO.
     */
    protected boolean canSwitchPPTAndMainVideo() {
        if (BaseUtilsKt.isInDiscussMode(routerListener)) {
            return false;
        }
        if (routerListener.getLiveRoom().getTemplateType() == LPConstants.TemplateType.LIVE_WALL) {
            return routerListener.getLiveRoom().getCurrentRoomLayout() != LPConstants.RoomLayoutMode.GALLERY;
        }
        return routerListener.getLiveRoom().getTemplateType() != LPConstants.TemplateType.VIDEO;
    }

    @Override
    public void switchPPTVideoSync() {
        // In the second EE template a max-screen item hands the max screen back to the PPT and
        // takes the main slot itself, instead of the generic swap below.
        if (BaseUtilsKt.isLiveEETemplate2(routerListener) && getSwitchableStatus() == SwitchableStatus.MaxScreen) {
            routerListener.getPpt().switchToMaxScreen();
            switchToMainScreen();
        } else {
            switchPPTVideoWithoutSync();
        }
    }

    @Override
    public void switchPPTVideoWithoutSync() {

        Switchable maxScreenItem = routerListener.getMaxScreenItem();
        if (maxScreenItem == null) {
            AliYunLogHelper.getInstance().addErrorLog("切换报错出错,ppt:" + routerListener.getPpt() + "---main:" + routerListener.getMainScreenItem());
            return;
        }
        PadPPTView ppt = routerListener.getPpt();
        // First moves the current max-screen occupant, and the PPT when needed, out of the way
        // according to this item's type. Then this item leaves full screen and takes the max
        // screen last, so its status ends as MaxScreen.
        switch (getSwitchableType()) {
            case PPT:
                handlePPT2Max(maxScreenItem);
                break;
            case SpeakItem:
                handleSpeakItem2Max((Switchable) ppt, maxScreenItem);
                break;
            case MainItem:
                handleMainItem2Max((Switchable) ppt, maxScreenItem);
                break;
            default:
                break;
        }
        if (isInFullScreen) {
            //退出全屏
            exitFullScreen(this);
        }
        switchToMaxScreen();
    }

    /**
     * Used when the PPT itself moves to the max screen: the previous occupant leaves full screen
     * and returns to the slot of its own type.
     */
    private void handlePPT2Max(Switchable maxScreenItem) {
        if (maxScreenItem.isInFullScreen()) {
            //退出全屏
            exitFullScreen(maxScreenItem);
        }
        resetSwitchableStatus(maxScreenItem);
    }

    /**
     * A speak item taking the max screen from a main item sends the PPT to the speak list and the
     * main item back to the main slot; any other occupant simply goes to the speak list. Each item
     * leaves full screen before it moves.
     */
    private void handleSpeakItem2Max(Switchable ppt, Switchable maxScreenItem) {
        if (maxScreenItem.getSwitchableType() == SwitchableType.MainItem) {
            if (ppt.isInFullScreen()) {
                exitFullScreen(ppt);
            }
            ppt.switchToSpeakList();
            if (maxScreenItem.isInFullScreen()) {
                exitFullScreen(maxScreenItem);
            }
            maxScreenItem.switchToMainScreen();
        } else {
            if (maxScreenItem.isInFullScreen()) {
                exitFullScreen(maxScreenItem);
            }
            maxScreenItem.switchToSpeakList();
        }
    }

    /**
     * A main item taking the max screen puts the PPT in the main slot. A speak-item occupant
     * returns to the speak list; a PPT occupant is already moved by ppt.switchToMainScreen.
     */
    private void handleMainItem2Max(Switchable ppt, Switchable maxScreenItem) {
        if (ppt.isInFullScreen()) {
            exitFullScreen(ppt);
        }
        ppt.switchToMainScreen();
        if (maxScreenItem.getSwitchableType() == SwitchableType.SpeakItem) {
            if (maxScreenItem.isInFullScreen()) {
                //退出全屏
                exitFullScreen(maxScreenItem);
            }
            maxScreenItem.switchToSpeakList();
        }
    }

    /**
     * Maps an item's type to its home slot: PPT to the max screen, speak items to the speak list,
     * main items to the main slot; other types stay where they are.
     */
    private void resetSwitchableStatus(Switchable maxScreenItem) {
        switch (maxScreenItem.getSwitchableType()) {
            case PPT:
                maxScreenItem.switchToMaxScreen();
                break;
            case SpeakItem:
                maxScreenItem.switchToSpeakList();
                break;
            case MainItem:
                maxScreenItem.switchToMainScreen();
                break;
            default:
                break;
        }

    }

    /**
     * Resets this item's own status to None, not the target's, before telling the target to leave
     * full screen. Every caller runs inside switchPPTVideoWithoutSync, which ends by setting this
     * status to MaxScreen.
     */
    private void exitFullScreen(Switchable maxScreenItem) {
        setSwitchableStatus(SwitchableStatus.None);
        maxScreenItem.switchToFullScreen(false);
    }

    @Override
    public void syncPPTExtCamera(Switchable item) {
        // Skipped in LiveEE rooms. Otherwise this item takes the given item's slot and also enters
        // full screen if that item is full screen; the given item keeps its own full-screen flag.
        if (routerListener.isLiveEE()) {
            return;
        }
        if (item.isInFullScreen()) {
            handleSwitchable(item.getSwitchableStatus(), this);
            switchToFullScreen(true);
        } else {
            handleSwitchable(item.getSwitchableStatus(), this);
        }
    }

    @Override
    public boolean isPlaceholderItem() {
        return false;
    }

    @Override
    public void replaceVideoSync(Switchable item) {
        if (item == null) {
            return;
        }
        LPLogger.d(TAG, "this id:" + getIdentity() + ",type:" + getSwitchableType() + ",status:" + getSwitchableStatus() + "---" + "id:" + item.getIdentity() + ",type:" + item.getSwitchableType() + ",status:" + item.getSwitchableStatus());
        if (item == this) {
            handleSwitchable(item.getSwitchableStatus(), this);
            return;
        }
        if (isPlaceholderItem() || item.isPlaceholderItem()) {
            handlePlaceholderItemSync(item);
            return;
        }
        // Saved before the first handleSwitchable overwrites it. Example: this at SpeakList and
        // item at MaxScreen ends with this on MaxScreen and item on SpeakList.
        SwitchableStatus status = this.status;
        handleSwitchable(item.getSwitchableStatus(), this);
        handleSwitchable(status, item);

        // Full screen follows the swap: whichever of the two was full screen leaves it and the
        // other enters it; if neither was, nothing changes.
        if (isInFullScreen()) {
            switchToFullScreen(false);
            item.switchToFullScreen(true);
        } else if (item.isInFullScreen()) {
            item.switchToFullScreen(false);
            switchToFullScreen(true);
        }

        if (getSwitchableType() == SwitchableType.MainItem && getSwitchableStatus() == SwitchableStatus.MaxScreen) {
            //交换数据后,发现原先是主屏的新数据是在最大屏上,此时需要将ppt切换到主屏
            LPLogger.d(TAG, "ppt switch to main");
            Switchable ppt = (Switchable) routerListener.getPpt();
            if (ppt.getSwitchableStatus() != SwitchableStatus.MainVideo) {
                ppt.switchToMainScreen();
            }
        }
    }


    private void handleSwitchable(SwitchableStatus targetStatus, Switchable target) {
        switch (targetStatus) {
            case MainVideo:
                target.switchToMainScreen();
                LPLogger.d(TAG, "addMain,id:" + target.getIdentity());
                break;
            case SpeakList:
                target.switchToSpeakList();
                LPLogger.d(TAG, "addSpeak,id:" + target.getIdentity());
                break;
            case MaxScreen:
                target.switchToMaxScreen();
                LPLogger.d(TAG, "addMax,id:" + target.getIdentity());
                break;
            default:
                break;
        }
    }

    private void handlePlaceholderItemSync(Switchable item) {
        // This item takes the other item's slot for the main and max screens; for the speak list
        // only a log line is written and nothing moves.
        switch (item.getSwitchableStatus()) {
            case MainVideo:
                //切换到主屏
                LPLogger.d(TAG, "id:" + getIdentity() + ",switch to main,type:" + getSwitchableType());
                switchToMainScreen();
                break;
            case SpeakList:
                LPLogger.d(TAG, "presenter switch2SpeakList");
                break;
            case MaxScreen:
                //切换到最大屏
                LPLogger.d(TAG, "id:" + getIdentity() + ",switch to max,type:" + getSwitchableType());
                switchToMaxScreen();
                break;
            default:
                break;
        }
        if (isInFullScreen()) {
            switchToFullScreen(false);
            item.switchToFullScreen(true);
        } else if (item.isInFullScreen()) {
            item.switchToFullScreen(false);
            switchToFullScreen(true);
        }
        // When a real item replaces a placeholder, the placeholder is sent to the main slot unless
        // either item is full screen. If this item now holds the max screen, the PPT is also sent
        // to the main slot.
        if (!isPlaceholderItem() && item.isPlaceholderItem()) {
            if (!isInFullScreen() && !item.isInFullScreen()) {
                //占位项切换到主屏
                item.switchToMainScreen();
            }

            PadPPTView ppt = routerListener.getPpt();
            if (getSwitchableStatus() == SwitchableStatus.MaxScreen) {
                ((Switchable) ppt).switchToMainScreen();
            }
        }
    }

    /**
     * Called on a confirmed single tap that passes the cooldown and the max-screen check in
     * onSingleTapConfirmed.
     */
    public abstract void showOptionDialog();
}
