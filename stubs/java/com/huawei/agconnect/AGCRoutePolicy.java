// Stand-in for the AGConnect data-region setting (outside code, not served).
package com.huawei.agconnect;

public enum AGCRoutePolicy {
    UNKNOWN("UNKNOWN"),
    CHINA("CN"),
    GERMANY("DE"),
    RUSSIA("RU"),
    SINGAPORE("SG");

    private final String routeName;

    AGCRoutePolicy(String routeName) {
        this.routeName = routeName;
    }

    public String getRouteName() {
        return routeName;
    }

    static AGCRoutePolicy fromRouteName(String name) {
        for (AGCRoutePolicy policy : values()) {
            if (policy.routeName.equalsIgnoreCase(name)) {
                return policy;
            }
        }
        return UNKNOWN;
    }
}
