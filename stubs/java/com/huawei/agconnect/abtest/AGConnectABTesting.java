// Plain stand-in for the A/B-testing service (a service that can't be had here): keeps the experiments it is
// given per name for this process.
package com.huawei.agconnect.abtest;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AGConnectABTesting {
    private static final Map<String, AGConnectABTesting> INSTANCES = new HashMap<>();

    private final List<Map<String, String>> experiments = new ArrayList<>();

    public static synchronized AGConnectABTesting get(Context context, String name) {
        AGConnectABTesting testing = INSTANCES.get(name);
        if (testing == null) {
            testing = new AGConnectABTesting();
            INSTANCES.put(name, testing);
        }
        return testing;
    }

    public synchronized void replaceAllExperiments(List<Map<String, String>> newExperiments) throws ABTestException {
        if (newExperiments == null) {
            throw new ABTestException("experiments is null");
        }
        experiments.clear();
        experiments.addAll(newExperiments);
    }
}
