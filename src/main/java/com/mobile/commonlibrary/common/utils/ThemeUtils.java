/*
 * Resolves theme attributes to their values.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads values from the current theme.
 */
public class ThemeUtils {

    /**
     * The colour the context's theme gives the attribute (e.g. R.attr.Style_Color).
     */
    public static int getThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // Passing true follows references to the final value; an attribute the theme lacks leaves
        // data at 0.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
