// Stand-in for the in-app messaging core (outside code, not served): clock helpers.
package com.huawei.agconnect.appmessaging.internal.utils;

import java.util.Calendar;

public final class TimeUtils {
    private TimeUtils() {
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Whether the time falls on today's calendar day. */
    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /** Whether the time (the last fetch) was on the same day as now. */
    public static boolean isSameDay(long time) {
        return isToday(time);
    }
}
