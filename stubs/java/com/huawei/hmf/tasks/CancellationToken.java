// Stand-in for the task library (outside code, not served): runs the registered actions once it is cancelled.
package com.huawei.hmf.tasks;

import java.util.ArrayList;
import java.util.List;

public class CancellationToken {
    private final List<Runnable> actions = new ArrayList<>();
    private boolean cancelled;

    CancellationToken() {
    }

    public boolean isCancellationRequested() {
        synchronized (actions) {
            return cancelled;
        }
    }

    public void register(Runnable action) {
        synchronized (actions) {
            if (!cancelled) {
                actions.add(action);
                return;
            }
        }
        action.run();
    }

    void cancel() {
        List<Runnable> toRun;
        synchronized (actions) {
            if (cancelled) {
                return;
            }
            cancelled = true;
            toRun = new ArrayList<>(actions);
            actions.clear();
        }
        for (Runnable action : toRun) {
            action.run();
        }
    }
}
