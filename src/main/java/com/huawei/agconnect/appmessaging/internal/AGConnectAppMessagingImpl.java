/*
 * Implements the app messaging service as a shared singleton that holds the enable flags, the
 * app's listeners and an optional custom display. showMessage picks the custom view or the default
 * display and hands it one shared callback. That callback forwards display, click, dismiss and
 * error events to the registered listeners, records when each message was read, and reports
 * analytics through HAReport for messages that are not test messages. On display it can also push
 * the message's A/B experiment to AGConnectABTesting. Triggers and forced fetches are passed on to
 * EventTriggerManager and StoredTestDeviceManager, which run the fetch pipeline.
 */
package com.huawei.agconnect.appmessaging.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.agconnect.abtest.ABTestException;
import com.huawei.agconnect.abtest.AGConnectABTesting;
import com.huawei.agconnect.annotation.AutoCreated;
import com.huawei.agconnect.annotation.SharedInstance;
import com.huawei.agconnect.annotation.Singleton;
import com.huawei.agconnect.appmessaging.AGConnectAppMessaging;
import com.huawei.agconnect.appmessaging.AGConnectAppMessagingCallback;
import com.huawei.agconnect.appmessaging.AGConnectAppMessagingDisplay;
import com.huawei.agconnect.appmessaging.AGConnectAppMessagingOnClickListener;
import com.huawei.agconnect.appmessaging.AGConnectAppMessagingOnDismissListener;
import com.huawei.agconnect.appmessaging.AGConnectAppMessagingOnDisplayListener;
import com.huawei.agconnect.appmessaging.AGConnectAppMessagingOnErrorListener;
import com.huawei.agconnect.appmessaging.Location;
import com.huawei.agconnect.appmessaging.display.AGConnectAppMessagingDisplayImpl;
import com.huawei.agconnect.appmessaging.internal.storage.StoredReadedManager;
import com.huawei.agconnect.appmessaging.internal.storage.StoredTestDeviceManager;
import com.huawei.agconnect.appmessaging.internal.utils.TimeUtils;
import com.huawei.agconnect.appmessaging.model.Action;
import com.huawei.agconnect.appmessaging.model.ActionType;
import com.huawei.agconnect.appmessaging.model.AppMessage;
import com.huawei.agconnect.common.api.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@AutoCreated
@SharedInstance
@Singleton
public class AGConnectAppMessagingImpl extends AGConnectAppMessaging implements OnMessageTriggered {
    private static final String TAG = "AGC_AppMessagingImpl";

    /**
     * Used only to obtain the A/B testing instance when a message carries an experiment.
     */
    private final Context context;
    /**
     * Bound to the main looper, so delayed reports run on the UI thread.
     */
    private final Handler handler;
    /**
     * Read through AGConnectAppMessaging.getInstance() in EventTriggerManager.triggerEvent, which
     * skips fetching entirely while this is false.
     */
    private boolean fetchMessageEnable = true;
    private boolean displayEnable = true;
    private boolean enableCollectUserPrivacy = true;

    /**
     * Consulted only for messages that allow a custom layout; null means the default display is
     * always used.
     */
    private AGConnectAppMessagingDisplay customView = null;
    /**
     * Each listener field holds a single listener; the matching add method replaces it rather than
     * adding to a list.
     */
    private AGConnectAppMessagingOnClickListener clickListener;
    private AGConnectAppMessagingOnDisplayListener displayListener;
    private AGConnectAppMessagingOnDismissListener dismissListener;
    private AGConnectAppMessagingOnErrorListener errorListener;

    /**
     * Created lazily on the first displayed message that carries a non-empty experiment, then
     * reused.
     */
    private AGConnectABTesting abTesting;

    public AGConnectAppMessagingImpl(Context context) {
        Logger.d(TAG, "init");
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The same callback instance is passed to every display, custom or default, so all events
     * funnel through here.
     */
    private final AGConnectAppMessagingCallback callback = new AGConnectAppMessagingCallback() {

        @Override
        public void onMessageClick(AppMessage appMessage) {
            // A click without an action is treated as a REDIRECT and goes through the same path as
            // typed clicks.
            onMessageClick(appMessage, ActionType.REDIRECT);
        }

        @Override
        public void onMessageClick(AppMessage appMessage, Action action) {
            if (clickListener != null) {
                clickListener.onMessageClick(appMessage, action);
            }
            // The analytics event is sent after the app's listener runs, and only for non-test
            // messages.
            reportEvent("$ClickAppMessaging", appMessage, action);
        }

        @Override
        public void onMessageClick(final AppMessage appMessage, ActionType actionType) {
            // Wraps the type in an Action so the two-argument overload handles both the listener
            // call and the report.
            this.onMessageClick(appMessage, new Action(actionType));
        }

        @Override
        public void onMessageDismiss(AppMessage appMessage, DismissType dismissType) {
            if (dismissListener != null) {
                dismissListener.onMessageDismiss(appMessage, dismissType);
            }
            reportEvent("$DismissAppMessaging", appMessage, null);
            // After the dismiss event is queued, a flush of the analytics report is scheduled.
            reportLater(appMessage);
        }

        @Override
        public void onMessageDisplay(AppMessage appMessage) {
            // Read records are stored with the current time; FetchMessageServer later sends these
            // records with each server request.
            StoredReadedManager.getInstance().recordRead(String.valueOf(appMessage.getId()), TimeUtils.getCurrentTime());
            if (displayListener != null) {
                displayListener.onMessageDisplay(appMessage);
            }
            reportEvent("$DisplayAppMessaging", appMessage, null);
        // Only a non-null, non-empty experiment map is forwarded, wrapped as a one-element list,
        // so replaceAllExperiments receives exactly this message's experiment.
        if (appMessage.getExperiment()!=null && appMessage.getExperiment().size()>0) {
                List<Map<String, String>> experiments = new ArrayList<Map<String, String>>();
                experiments.add(appMessage.getExperiment());
                try {
                    Logger.d(TAG,"replaceAllExperiments");
                    if (abTesting == null) {
                        abTesting = AGConnectABTesting.get(context, "IN_APP_MESSAGE");
                    }
                    abTesting.replaceAllExperiments(experiments);
                } catch (ABTestException e) {
                    Logger.e(TAG,"abTesting replaceAllExperiments error:" + e.getMessage());
                }
            }
        }

        @Override
        public void onMessageError(AppMessage appMessage) {
            // Errors reach only the app's listener; no analytics event is sent for them.
            if (errorListener != null) {
                errorListener.onMessageError(appMessage);
            }
        }
    };

    private void reportEvent(String eventName, AppMessage appMessage, Action action) {
        // Test messages are never reported to analytics.
        if (appMessage.isTestMessage()) {
            return;
        }
        if (action == null) {
            HAReport.reportEvent(eventName, String.valueOf(appMessage.getId()));
        } else {
            // The action type is reported as its enum ordinal, so the number depends on the
            // declaration order of ActionType.
            HAReport.reportEventWithType(eventName, String.valueOf(appMessage.getId()), action.getActionType().ordinal());
        }
    }

    private void reportLater(AppMessage appMessage) {
        // report after a short delay on the main thread
        if (appMessage.isTestMessage()) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HAReport.report();
            }
        }, 100);
    }

    @Override
    public void trigger(String eventId) {
        // A program trigger goes through the same fetch and filter pipeline as launch and
        // foreground triggers.
        EventTriggerManager.getInstance().triggerEvent(Trigger.TriggerType.PROGRAM, eventId);
    }

    @Override
    public AGConnectAppMessagingDisplay getDefaultView() {
        return AGConnectAppMessagingDisplayImpl.getInstance();
    }

    @Override
    public void showMessage(AppMessage appMessage) {
        AGConnectAppMessagingDisplay display = null;
        // Both conditions are required; otherwise the default display singleton is used.
        if (appMessage.allowCustomLayout() && customView != null) {
            Logger.i(TAG, "show to the custom view");
            display = customView;
        } else {
            display = getDefaultView();
        }
        display.displayMessage(appMessage, callback);
    }

    @Override
    public void setForceFetch(String eventId) {
        // The force flag is stored before triggering, so the fetch that this trigger starts
        // bypasses the cached response.
        setForceFetch();
        trigger(eventId);
    }

    @Override
    public void setForceFetch() {
        // The persisted flag is read and cleared by FetchMessageServer.shouldRefetch when it
        // reaches that check.
        StoredTestDeviceManager.getInstance().setForceFetch();
    }

    @Override
    public void addOnClickListener(AGConnectAppMessagingOnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    @Override
    public void addOnDisplayListener(AGConnectAppMessagingOnDisplayListener onDisplayListener) {
        this.displayListener = onDisplayListener;
    }

    @Override
    public void addOnDismissListener(AGConnectAppMessagingOnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    @Override
    public void addOnErrorListener(AGConnectAppMessagingOnErrorListener onErrorListener) {
        this.errorListener = onErrorListener;
    }

    @Override
    public void setDisplayEnable(boolean eanble) {
        this.displayEnable = eanble;
    }

    @Override
    public boolean isDisplayEnable() {
        return displayEnable;
    }

    @Override
    public void setDisplayLocation(Location location) {
        // The position is kept in the LocationManager singleton rather than on this instance.
        LocationManager.getInstance().setLocation(location);
    }

    @Override
    public void setFetchMessageEnable(boolean enable) {
        this.fetchMessageEnable = enable;
    }

    @Override
    public boolean isFetchMessageEnable() {
        return fetchMessageEnable;
    }

    @Override
    public void addCustomView(AGConnectAppMessagingDisplay display) {
        this.customView = display;
    }

    @Override
    public void removeCustomView() {
        // After removal, every later message uses the default display.
        this.customView = null;
    }

    @Override
    public void setEnableCollectUserPrivacy(boolean enableCollectUserPrivacy) {
        this.enableCollectUserPrivacy = enableCollectUserPrivacy;
    }

    @Override
    public boolean getEnableCollectUserPrivacy() {
        return enableCollectUserPrivacy;
    }
}
