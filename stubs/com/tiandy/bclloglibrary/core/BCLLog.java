package com.tiandy.bclloglibrary.core;

import android.util.Log;

/**
 * Stand-in for the maker's logging library (not served): writes to android.util.Log.
 */
public class BCLLog {
    private static final String TAG = "BCLLog";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
