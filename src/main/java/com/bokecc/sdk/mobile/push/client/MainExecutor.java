/*
 * Hands runnables to the Android main thread through a Handler bound to the main Looper, shared
 * through one lazily created instance.
 */
package com.bokecc.sdk.mobile.push.client;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainExecutor {
    private static MainExecutor instance;
    private final Handler handler;
    private final Executor executor;

    private MainExecutor() {
        handler = new Handler(Looper.getMainLooper());
        executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                // The command is queued for a later loop pass, even when this is called on the
                // main thread itself.
                handler.post(command);
            }
        };
    }

    public static MainExecutor getInstance() {
        MainExecutor localInstance = instance;
        if (localInstance == null) {
            localInstance = new MainExecutor();
            instance = localInstance;
        }

        return localInstance;
    }

    public void post(Runnable run) {
        executor.execute(run);
    }
}
