// Plain stand-in for the bridge to the analytics kit (a service that can't be had here): events are logged and
// held until onReport flushes them; there is no advertising id (OAID) and no user profile.
package com.huawei.agconnect.common.api;

import android.os.Bundle;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HaBridge {
    private final String tag;

    private final List<String> pendingEvents = new ArrayList<>();

    public HaBridge(String tag) {
        this.tag = tag;
    }

    public Task<Void> syncOAID(HaSyncCallBack callBack) {
        callBack.syncCallBack(1, "");
        return done(null);
    }

    public Task<Void> onEvent(String name, Bundle bundle) {
        synchronized (pendingEvents) {
            pendingEvents.add(name + " " + bundle);
        }
        Logger.i(tag, "event " + name + " " + bundle);
        return done(null);
    }

    public Task<Map<String, String>> getUserProfiles(boolean refresh) {
        return done(new HashMap<String, String>());
    }

    public Task<Void> onReport() {
        synchronized (pendingEvents) {
            Logger.i(tag, "report " + pendingEvents.size() + " events");
            pendingEvents.clear();
        }
        return done(null);
    }

    private static <T> Task<T> done(T value) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setResult(value);
        return source.getTask();
    }
}
