package com.eldelia.jiaxiaohulian.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Compares the dates ("yyyy-MM-dd") and times of day ("HH:mm") the time-slot screens write.
 */
public class DateOrTimeCompareUtil {

    /**
     * @return below 0 when first is before second, 0 when equal, above 0 when after
     */
    public static int compareDate(String first, String second) throws ParseException {
        return compare("yyyy-MM-dd", first, second);
    }

    /**
     * @return below 0 when first is earlier in the day than second, 0 when equal, above 0 when later
     */
    public static int compareTime(String first, String second) throws ParseException {
        return compare("HH:mm", first, second);
    }

    private static int compare(String pattern, String first, String second) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        return format.parse(first).compareTo(format.parse(second));
    }
}
