/*
 * Reads the logged-in user back from the JSON stored under KEY_USER_INFO.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mobile.commonlibrary.common.common.User;

public class LoginUtils {
    /** Login stores the user here as JSON. */
    public static final String KEY_USER_INFO = "user_info";

    /**
     * The logged-in user, or null when nobody is logged in.
     */
    public static User getUserInfo(Context context) {
        String json = SPUtils.getInstance().getString(KEY_USER_INFO);
        // A missing key reads as "", which counts as nobody logged in.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Fields missing from the JSON keep their defaults.
        return GsonUtils.fromJson(json, User.class);
    }
}
