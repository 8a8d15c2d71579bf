package com.tiandy.bclstring;

import com.blankj.utilcode.util.StringUtils;

/**
 * Stand-in for the maker's string library (not served): reads the app's own string resources.
 */
public class BCLStringUtils {

    public static String getString(int id) {
        return StringUtils.getString(id);
    }

    public static String getString(int id, Object... args) {
        return StringUtils.getString(id, args);
    }

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }
}
