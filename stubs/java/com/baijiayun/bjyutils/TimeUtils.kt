// Stand-in of the live SDK's time helpers (the SDK is not served).
package com.baijiayun.bjyutils

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Formats a duration in seconds with the pattern, e.g. ("HH:mm:ss", 3725) gives "01:02:05". */
fun getDateFromSecond(pattern: String, seconds: Long): String {
    val format = SimpleDateFormat(pattern, Locale.US)
    format.timeZone = TimeZone.getTimeZone("UTC")
    return format.format(seconds.coerceAtLeast(0) * 1000)
}

/** Seconds from now until the given epoch second; negative once it has passed. */
fun getSecondsBetweenCurrent(epochSecond: Long): Long {
    return epochSecond - System.currentTimeMillis() / 1000
}
