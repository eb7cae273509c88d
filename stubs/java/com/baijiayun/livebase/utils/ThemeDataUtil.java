package com.baijiayun.livebase.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

/**
 * Stand-in of the live SDK's theme helper (the SDK is not served): the colour the theme gives the
 * attribute, or the fallback colour declared for it (res/values/bjy_attrs.xml) when it gives none.
 */
public class ThemeDataUtil {

    public static int getColorFromThemeConfigByAttrId(Context context, int attrId) {
        TypedValue value = new TypedValue();
        if (context != null && context.getTheme().resolveAttribute(attrId, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        if (attrId == com.baijiayun.liveuibase.R.attr.base_theme_window_bg_color) {
            return Color.WHITE;
        }
        if (attrId == com.baijiayun.liveuibase.R.attr.base_theme_window_assistant_text_color) {
            return Color.parseColor("#FF9FA8B5");
        }
        return Color.parseColor("#FF333333");
    }
}
