// Stand-in for the cloud storage SDK (outside code, not served): drops a listener registered for an Activity when that
// Activity is destroyed.
package com.huawei.agconnect.cloud.storage.internal.common.basetask;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.huawei.hmf.tasks.ExecuteResult;

public final class LifecycleCallbackFragment {
    private LifecycleCallbackFragment() {
    }

    public static void registerCallback(final Activity activity, final ExecuteResult<?> executeResult) {
        if (activity == null) {
            return;
        }
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed == activity) {
                    executeResult.cancel();
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle bundle) {
            }
        });
    }
}
