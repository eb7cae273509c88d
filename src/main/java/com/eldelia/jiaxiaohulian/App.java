/*
 * Keeps the application object in a static field and a list of open activities so that exit() can
 * finish them all at once. Activities join the list only by calling addActivity themselves. The
 * lifecycle callback registered in onCreate drops each activity when it is destroyed.
 */
package com.eldelia.jiaxiaohulian;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用对象：保存打开的页面，exit 时全部关闭。
 */
public class App extends Application {
    /**
     * Set in onCreate, so getInstance returns null before the application is created, and
     * getContext called then throws a NullPointerException.
     */
    private static App instance;
    private final List<Activity> activityList = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public void addActivity(Activity activity) {
        // Adding the same activity twice is ignored, so the list holds each activity at most once.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /** 关闭所有页面 */
    public void exit() {
        // Loops over a copy so that removals from the list, such as by the destroy callback,
        // cannot disturb the iteration. Activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
