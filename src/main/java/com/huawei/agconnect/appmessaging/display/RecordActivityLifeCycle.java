/*
 * Base lifecycle listener that remembers the most recently resumed activity through a weak
 * reference and clears it on any pause. getActivity therefore returns the foreground activity, or
 * null between a pause and the next resume. The weak reference does not keep the activity from
 * being collected.
 */
package com.huawei.agconnect.appmessaging.display;

import android.app.Activity;

import com.huawei.agconnect.appmessaging.internal.ForegroundNotifier;
import com.huawei.agconnect.common.api.Logger;

import java.lang.ref.WeakReference;

public abstract class RecordActivityLifeCycle implements ForegroundNotifier.LifeCycleListener {
    private WeakReference<Activity> activityRef;

    protected Activity getActivity() {
        // Null before the first resume, after a pause, or once the activity has been collected.
        return activityRef != null ? activityRef.get() : null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.d(RecordActivityLifeCycle.class.getSimpleName(), "onActivityPaused：" + activity.getLocalClassName());
        if (activityRef != null) {
            // Cleared on every pause, whichever activity is pausing.
            activityRef.clear();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.d(RecordActivityLifeCycle.class.getSimpleName(), "onActivityResumed：" + activity.getLocalClassName());
        activityRef = new WeakReference<>(activity);
    }
}
