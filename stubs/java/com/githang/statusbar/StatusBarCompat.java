// Stand-in for the statusbar-compat library (com.githang:status-bar-compat, not served): only the call the app makes,
// done with the platform's window API.
package com.githang.statusbar;

import android.app.Activity;

public final class StatusBarCompat {

    private StatusBarCompat() {
    }

    public static void setStatusBarColor(Activity activity, int statusColor) {
        activity.getWindow().setStatusBarColor(statusColor);
    }
}
