/*
 * Maps the default locale's language to the app's two language types.
 */
package com.mobile.commonlibrary.common.utils;

import java.util.Locale;

public class AreaUtil {
    public static final int LUA_TYPE_CHINESE = 1;
    public static final int LUA_TYPE_OTHER = 2;

    /**
     * The app language type: 1 for Chinese, 2 for any other language.
     */
    public static int getCurAppLuaType() {
        // Only the language code counts, so any Chinese region gives 1 and every other language
        // gives 2.
        return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage()) ? LUA_TYPE_CHINESE : LUA_TYPE_OTHER;
    }
}
