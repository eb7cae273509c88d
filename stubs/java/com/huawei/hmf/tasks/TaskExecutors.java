// Stand-in for the task library (outside code, not served): the executors listeners run on.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    private static final Executor IMMEDIATE = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    private static final Executor UI_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    private TaskExecutors() {
    }

    public static Executor immediate() {
        return IMMEDIATE;
    }

    public static Executor uiThread() {
        return UI_THREAD;
    }
}
