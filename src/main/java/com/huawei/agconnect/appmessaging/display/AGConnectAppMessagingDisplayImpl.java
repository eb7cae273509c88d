/*
 * Singleton that shows one in-app message at a time over the foreground activity and reports
 * display, click, dismiss and error events to the callback given with that message. displayMessage
 * stores the pair, and scheduleInflate posts inflateMessage onto the recorded activity's content
 * view. inflateMessage builds the views, wires the listeners and loads the image, and only a
 * successful load lets showMessage add the window through DisplayManager. Once the window is
 * added, a 5 s timer reports it as displayed, and banners also get a 15 s auto-dismiss. A pause
 * dismisses the window unless sharing, and a resume inflates a pending message again.
 */
package com.huawei.agconnect.appmessaging.display;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.agconnect.appmessaging.AGConnectAppMessaging;
import com.huawei.agconnect.appmessaging.AGConnectAppMessagingCallback;
import com.huawei.agconnect.appmessaging.AGConnectAppMessagingCallback.DismissType;
import com.huawei.agconnect.appmessaging.AGConnectAppMessagingDisplay;
import com.huawei.agconnect.appmessaging.CallBack;
import com.huawei.agconnect.appmessaging.display.image.ImageLoader;
import com.huawei.agconnect.appmessaging.display.inflater.InflaterWrapper;
import com.huawei.agconnect.appmessaging.display.internal.MessageLifeCycleImpl;
import com.huawei.agconnect.appmessaging.display.layout.HAMFrameLayout;
import com.huawei.agconnect.appmessaging.model.Action;
import com.huawei.agconnect.appmessaging.model.ActionType;
import com.huawei.agconnect.appmessaging.model.AppMessage;
import com.huawei.agconnect.appmessaging.model.MessageType;
import com.huawei.agconnect.common.api.Logger;

public class AGConnectAppMessagingDisplayImpl extends RecordActivityLifeCycle
    implements AGConnectAppMessagingDisplay {
    private static final AGConnectAppMessagingDisplayImpl instance = new AGConnectAppMessagingDisplayImpl();

    /**
     * Set and cleared together with callback. hasMessage needs both, so a non-null pair means a
     * message is pending or showing.
     */
    private AppMessage message;

    /**
     * 5000 ms after the window is added, the message is reported as displayed if no interaction
     * has reported it first.
     */
    private final RenewableTimer displayTimer = new RenewableTimer(5000);

    /**
     * Started only for BANNER messages. It dismisses them with AUTO after 15000 ms.
     */
    private final RenewableTimer autoDismissTimer = new RenewableTimer(15000);

    private AGConnectAppMessagingCallback callback;

    private final MessageLifeCycle lifeCycle = new MessageLifeCycleImpl();

    private AGConnectAppMessagingDisplayImpl() {}

    public static AGConnectAppMessagingDisplayImpl getInstance() {
        return instance;
    }

    private boolean hasMessage() {
        return message != null && callback != null;
    }

    /**
     * A null activity is ignored. Exceptions from startActivity, such as when no activity matches
     * the intent, are logged and not thrown.
     */
    private void startActivitySafely(Activity activity, Intent intent) {
        if (activity != null) {
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                Logger.e(AGConnectAppMessagingDisplayImpl.class.getSimpleName(),
                    "start activity error:" + e.getMessage());
            }
        }
    }

    private void launchAction(Activity activity, Action action) {
        Intent intent;
        // REDIRECT opens the content as a URI. Every other action type shares the content as plain
        // text.
        if (action.getActionType() == ActionType.REDIRECT) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action.getContent()));
        } else {
            intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, action.getContent());
        }
        startActivitySafely(activity, intent);
    }

    private void cancelTimers() {
        displayTimer.cancel();
        autoDismissTimer.cancel();
    }

    private void clearMessage() {
        lifeCycle.reset();
        message = null;
        callback = null;
    }

    @Override
    public void displayMessage(AppMessage message, AGConnectAppMessagingCallback callback) {
        Logger.d(AGConnectAppMessagingDisplayImpl.class.getSimpleName(), "displayMessage callback");
        // A second message that arrives while one is pending or shown is dropped, not queued.
        if (hasMessage()) {
            Logger.i(AGConnectAppMessagingDisplayImpl.class.getSimpleName(), "some other message is being shown");
            return;
        }
        this.message = message;
        this.callback = callback;
        lifeCycle.start();
        scheduleInflate();
    }

    /**
     * The error callback and the failed-id record run before clearMessage, because clearMessage
     * nulls message.
     */
    protected void onMessageFailed() {
        if (hasMessage()) {
            callback.onMessageError(message);
            FailMessageManager.getInstance().addFailedMessageId(message.getId());
        }
        clearMessage();
        cancelTimers();
    }

    private void notifyMessageClick(Action action) {
        if (hasMessage()) {
            Logger.d(AGConnectAppMessagingDisplayImpl.class.getSimpleName(), "onMessageClick " + message.getId());
            callback.onMessageClick(message, action);
            // The sharing flag stops onActivityPaused from dismissing the window when the share
            // target covers the app.
            lifeCycle.setSharing(action.getActionType() == ActionType.SHARE);
        }
    }

    private void dismissMessage(Activity activity, AGConnectAppMessagingCallback.DismissType type) {
        // Timers are cancelled first, so neither can fire later even when no window is removed.
        cancelTimers();
        // If DisplayManager had no window showing, nothing is reported and the message is kept.
        if (!DisplayManager.getInstance().removeMessage(activity)) {
            return;
        }
        Logger.d(AGConnectAppMessagingDisplayImpl.class.getSimpleName(),
            "dismiss message, dismissType " + type.name());
        if (hasMessage()) {
            // onMessageDismiss fires only once the message was reported displayed. Example: a
            // pause 2 s after the window appears, before the 5 s timer, removes the window with
            // UNKNOWN_DISMISS_TYPE but keeps the message, so the next resume shows it again.
            if (lifeCycle.isDisplayed()) {
                Logger.d(AGConnectAppMessagingDisplayImpl.class.getSimpleName(),
                    "onMessageDismiss " + message.getId());
                callback.onMessageDismiss(message, type);
                clearMessage();
            }
            if (type != DismissType.UNKNOWN_DISMISS_TYPE) {
                clearMessage();
            }
        }
    }

    private void notifyMessageDisplayed() {
        if (!hasMessage()) {
            return;
        }
        // Guards against reporting the display twice, once by the timer and once by a user
        // interaction.
        if (lifeCycle.isDisplayed()) {
            return;
        }
        Logger.d(AGConnectAppMessagingDisplayImpl.class.getSimpleName(), "onMessageDisplay " + message.getId());
        lifeCycle.onDisplayed();
        callback.onMessageDisplay(message);
    }

    private void inflateMessage() {
        if (!hasMessage()) {
            Logger.d(AGConnectAppMessagingDisplayImpl.class.getSimpleName(), "message has been clean");
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            Logger.d(AGConnectAppMessagingDisplayImpl.class.getSimpleName(), "activity is not in the foreground");
            return;
        }
        InflaterWrapper inflaterWrapper = InflaterWrapper.create(activity, message);
        if (inflaterWrapper == null) {
            Logger.d(AGConnectAppMessagingDisplayImpl.class.getSimpleName(), "create inflater error");
            return;
        }
        View view = inflaterWrapper.getLayout();
        view.setOnTouchListener((v, event) -> {
            // A touch outside the window first reports the display, so dismissMessage finds
            // isDisplayed true and fires onMessageDismiss with CLICK_OUTSIDE.
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                notifyMessageDisplayed();
                dismissMessage(activity, DismissType.CLICK_OUTSIDE);
                return true;
            }
            return false;
        });

        ((HAMFrameLayout) view).setOnBackButtonClickListener(() -> {
            // Same order as the outside touch: report the display, then dismiss with BACK_BUTTON.
            notifyMessageDisplayed();
            dismissMessage(activity, DismissType.BACK_BUTTON);
        });

        bindClickListeners(activity, inflaterWrapper);
        // The window is added only after the image loads. A load error goes through
        // onMessageFailed, which reports the error and clears the message.
        ImageLoader.load(message.getMessageType(), inflaterWrapper.getImageView(), inflaterWrapper.getImageUrl(),
            activity.getClass(),
            new CallBack() {
                @Override
                public void onError(Exception exception) {
                    Logger.e(AGConnectAppMessagingDisplayImpl.class.getSimpleName(), "download message image error");
                    onMessageFailed();
                }

                @Override
                public void onSuccess() {
                    Logger.i(AGConnectAppMessagingDisplayImpl.class.getSimpleName(),
                        "download image success, start to add message window");
                    showMessage(inflaterWrapper);
                }
            });
    }

    private void bindClickListeners(Activity activity, InflaterWrapper inflaterWrapper) {
        for (ActionView actionView : inflaterWrapper.getActionViews()) {
            actionView.getView().setOnClickListener(v -> {
                notifyMessageDisplayed();
                Action action = actionView.getAction();
                // An action view with no action acts as a close control. It dismisses with CLICK
                // and sends no click callback.
                if (action == null) {
                    dismissMessage(activity, DismissType.CLICK);
                    return;
                }
                notifyMessageClick(actionView.getAction());
                launchAction(activity, actionView.getAction());
                // SHARE leaves the message on screen while the share target is open. Every other
                // action dismisses it right after launching.
                if (action.getActionType() != ActionType.SHARE) {
                    dismissMessage(activity, DismissType.CLICK);
                }
            });
        }
    }

    private void showMessage(InflaterWrapper inflaterWrapper) {
        // Read again because the image loads asynchronously, and the recorded activity may have
        // paused in the meantime.
        Activity activity = getActivity();
        if (!hasMessage() || activity == null) {
            Logger.i(AGConnectAppMessagingDisplayImpl.class.getSimpleName(), "message is empty or activity is null");
            return;
        }
        // A wrapper built now for the current activity is compared with the one inflated before
        // the image load. If their orientations differ, the old layout is not added and the
        // message stays pending.
        final InflaterWrapper currentWrapper = InflaterWrapper.create(activity, message);
        if (currentWrapper != null
            && currentWrapper.getLayoutConfig().getOrientation()
                != inflaterWrapper.getLayoutConfig().getOrientation()) {
            return;
        }
        // Timers start only when a window was actually added.
        if (DisplayManager.getInstance().addMessage(inflaterWrapper, activity)) {
            displayTimer.start(() -> notifyMessageDisplayed());
            if (message.getMessageType() == MessageType.BANNER) {
                autoDismissTimer.start(() -> dismissMessage(activity, DismissType.AUTO));
            }
        }
    }

    private void scheduleInflate() {
        Logger.d(AGConnectAppMessagingDisplayImpl.class.getSimpleName(), "post message inflater");
        // With display disabled, the message stays stored but nothing is inflated until a later
        // resume calls this again.
        if (!AGConnectAppMessaging.getInstance().isDisplayEnable()) {
            Logger.i(AGConnectAppMessagingDisplayImpl.class.getSimpleName(), "displayEnable is false");
            return;
        }
        Activity activity = getActivity();
        // With no recorded activity, the stored message waits. onActivityResumed calls this method
        // again.
        if (activity == null) {
            Logger.i(AGConnectAppMessagingDisplayImpl.class.getSimpleName(),
                "activity is not in the foreground, wait activity resume");
            return;
        }
        // Inflation is posted to the content view's queue, so it runs later on the UI thread and
        // not inside this call.
        activity.findViewById(android.R.id.content).post(() -> {
            Logger.i(AGConnectAppMessagingDisplayImpl.class.getSimpleName(), "start to inflater layout");
            inflateMessage();
        });
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Context context = DisplayManager.getInstance().getContext();
        // Acts only when the destroyed activity is the one hosting the showing window. getContext
        // is null when no window is showing.
        if (context == null || context != activity) {
            return;
        }
        // Clearing sharing here means a destroyed host is handled even during a share.
        lifeCycle.setSharing(false);
        dismissMessage(activity, DismissType.UNKNOWN_DISMISS_TYPE);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The base class clears the recorded activity first, so later inflation finds no
        // foreground activity.
        super.onActivityPaused(activity);
        if (!lifeCycle.isSharing()) {
            dismissMessage(activity, DismissType.UNKNOWN_DISMISS_TYPE);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // The base call records the activity first, which scheduleInflate needs in order to find
        // it.
        if (hasMessage()) {
            Logger.d(AGConnectAppMessagingDisplayImpl.class.getSimpleName(), "continue to show message");
            scheduleInflate();
        }
    }
}
