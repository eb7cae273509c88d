/*
 * Turns trigger events into displayed messages through a process-wide singleton.
 * initForegroundTrigger registers a ForegroundNotifier for activity lifecycle callbacks; the first
 * foreground after that fires #AppLaunch and each later one fires #AppOnForeground. triggerEvent
 * checks that fetching is enabled and network access is allowed, asks FetchMessageServer for a
 * message, and on the UI thread hands any non-null result to the OnMessageTriggered service for
 * display.
 */
package com.huawei.agconnect.appmessaging.internal;

import android.app.Application;
import android.content.Context;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.appmessaging.AGConnectAppMessaging;
import com.huawei.agconnect.appmessaging.display.AGConnectAppMessagingDisplayImpl;
import com.huawei.agconnect.appmessaging.model.AppMessage;
import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.common.network.AccessNetworkManager;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskExecutors;

public class EventTriggerManager {
    private static final String TAG = "EventTriggerManager";
    private static final EventTriggerManager instance = new EventTriggerManager();

    /**
     * Resolved lazily from AGConnectInstance on the first dispatch and cached afterwards.
     */
    private OnMessageTriggered messageHandler;
    /**
     * Stays false until the first foreground event, so only that first event counts as an app
     * launch.
     */
    private boolean appLaunched = false;

    public static EventTriggerManager getInstance(){
        return instance;
    }

    private void dispatchMessage(AppMessage message) {
        if (messageHandler == null) {
            messageHandler = AGConnectInstance.getInstance().getService(OnMessageTriggered.class);
        }
        messageHandler.showMessage(message);
    }

    public void initForegroundTrigger(Context app) {
        Context applicationContext = app.getApplicationContext();
        Application application;
        if (applicationContext != null) {
            application = (Application) applicationContext;
        } else {
            // Falls back to the given context itself, which must then be an Application or the
            // cast throws.
            application = (Application) app;
        }
        ForegroundNotifier foregroundNotifier = ForegroundNotifier.getInstance();
        foregroundNotifier.setForeGroundListener(new ForegroundNotifier.ForeGroundListener() {
            @Override
            public void onForeground() {
                if (!appLaunched) {
                    triggerEvent(Trigger.TriggerType.APP_LAUNCH, "#AppLaunch");
                    appLaunched = true;
                } else {
                    triggerEvent(Trigger.TriggerType.APP_ON_FOREGROUND, "#AppOnForeground");
                }
            }
        });
        application.registerActivityLifecycleCallbacks(foregroundNotifier);
        // The default display receives the notifier's lifecycle events as well.
        foregroundNotifier.setLifeCycleListener(AGConnectAppMessagingDisplayImpl.getInstance());
    }

    public void triggerEvent(Trigger.TriggerType trigger, String event) {
        Logger.i(TAG, "triggerEvent: " + event);
        if (!AGConnectAppMessaging.getInstance().isFetchMessageEnable()) {
            Logger.i(TAG, "fetchMessageEnable is false");
            return;
        }
        // Without network permission the trigger is dropped, even though cached messages could
        // exist.
        if (!AccessNetworkManager.getInstance().canAccessNetwork()) {
            Logger.i(TAG, "please call setAccessNetwork(true) by AccessNetworkManager");
            return;
        }
        FetchMessageServer.getInstance()
            .fetchMessage(event)
            .addOnCompleteListener(TaskExecutors.uiThread(), new OnCompleteListener<AppMessage>() {
                // A failed fetch or a null result, meaning no message matched, ends silently with
                // nothing shown.
                @Override public void onComplete(Task<AppMessage> task) {
                    if (task.isSuccessful()) {
                        if (task.getResult() != null) {
                            dispatchMessage(task.getResult());
                        }
                    }
                }
            });
    }
}
