/*
 * Tracks whether the app is in the foreground by listening to activity lifecycle callbacks on one
 * shared instance, and tells a ForeGroundListener each time the app moves from background to
 * foreground. A resume marks the app foreground and cancels any pending timer. A pause starts a
 * one-second timer on the main looper that clears the foreground flag unless a resume arrives
 * first. Resume, pause and destroy events also go to an optional LifeCycleListener before the
 * flags change. The instance gets events only once it is registered with an Application.
 */
package com.huawei.agconnect.appmessaging.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class ForegroundNotifier implements Application.ActivityLifecycleCallbacks {
    private static final ForegroundNotifier instance = new ForegroundNotifier();

    private ForeGroundListener foreGroundListener;

    private LifeCycleListener lifeCycleListener;

    /**
     * Bound to the main looper so the delayed check runs on the same thread as the lifecycle
     * callbacks, and the flags need no locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Holds the last scheduled background check, so a later resume or pause can cancel it.
     */
    private Runnable pendingRunnable;

    /**
     * Starts false, so the very first resume counts as a move to the foreground and fires
     * onForeground.
     */
    private boolean foreground = false;

    /**
     * True between a pause and the next resume; the delayed check reads it.
     */
    private boolean paused = true;

    private ForegroundNotifier() {
    }

    public static ForegroundNotifier getInstance() {
        return instance;
    }

    public void setForeGroundListener(ForeGroundListener foreGroundListener) {
        this.foreGroundListener = foreGroundListener;
    }

    public void setLifeCycleListener(LifeCycleListener lifeCycleListener) {
        this.lifeCycleListener = lifeCycleListener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (lifeCycleListener != null) {
            lifeCycleListener.onActivityResumed(activity);
        }
        paused = false;
        // Read before the flag is set. Switching between activities keeps foreground true, so only
        // a resume after the background check has run reports onForeground.
        boolean wasBackground = !foreground;
        foreground = true;
        if (pendingRunnable != null) {
            // Cancels the check from the previous pause. For example, if activity A pauses and
            // activity B resumes within 1000 ms, the foreground state is never dropped.
            handler.removeCallbacks(pendingRunnable);
        }
        if (wasBackground && foreGroundListener != null) {
            foreGroundListener.onForeground();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (lifeCycleListener != null) {
            lifeCycleListener.onActivityPaused(activity);
        }
        paused = true;
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        // leave the foreground state if no activity resumed within the delay
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                // Works the same as foreground = foreground && !paused: the flag stays true only
                // if a resume cleared paused, and becomes false otherwise.
                foreground = foreground && !paused ? foreground : false;
            }
        };
        // Grace period of 1000 ms before the app counts as backgrounded.
        handler.postDelayed(pendingRunnable, 1000);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (lifeCycleListener != null) {
            lifeCycleListener.onActivityDestroyed(activity);
        }
    }


    public interface ForeGroundListener {
        void onForeground();
    }

    public interface LifeCycleListener {
        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityDestroyed(Activity activity);
    }
}
