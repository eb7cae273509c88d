package com.eldelia.jiaxiaohulian.change.circledemo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time stamps for upload file names. */
public class DateUtil {

    /** The current time to the second, as yyyyMMddHHmmss. */
    public static String getCurrentDatemiao() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
