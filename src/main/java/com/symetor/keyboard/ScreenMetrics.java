package com.symetor.keyboard;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Metrics of the device screen, read once from the system resources.
 */
public class ScreenMetrics {
   public static final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
}
