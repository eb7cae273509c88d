/*
 * Holds one process-wide Location setting, starting at Location.CENTER, which callers read and
 * replace through the shared instance.
 */
package com.huawei.agconnect.appmessaging.internal;

import com.huawei.agconnect.appmessaging.Location;

public class LocationManager {
    private static final LocationManager instance = new LocationManager();
    private Location location = Location.CENTER;

    private LocationManager() {
    }

    public static LocationManager getInstance() {
        return instance;
    }

    /**
     * There is no null check, so passing null makes getLocation return null.
     */
    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
