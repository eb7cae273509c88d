// Stand-in of the live SDK's Kotlin helpers (the SDK is not served): dp conversion and masking.
@file:JvmName("UtilsKt")

package com.baijiayun.bjyutils.kt

import android.content.res.Resources

private val density: Float
    get() = Resources.getSystem().displayMetrics.density

/** dp to pixels, rounded; called from Java as UtilsKt.getDp(int). */
fun getDp(value: Int): Int = (value * density + 0.5f).toInt()

@JvmName("intGetDp")
fun Int.getDp(): Int = getDp(this)

val Int.dp: Int
    @JvmName("intDp") get() = getDp(this)

val Float.dp: Float
    @JvmName("floatDp") get() = this * density

/** Masks the middle of an 11-digit phone number ("13812345678" becomes "138****5678"); other text is kept. */
fun getEncodePhoneNumber(text: String): String {
    return if (text.length == 11 && text.all { it.isDigit() }) {
        text.substring(0, 3) + "****" + text.substring(7)
    } else {
        text
    }
}
