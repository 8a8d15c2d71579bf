/*
 * Small app switches: a time switch and per-host upgrade flags kept in settings, plus a tap
 * debouncer kept in a static field.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.os.SystemClock;

import com.blankj.utilcode.util.SPUtils;

/**
 * App-level switches and small states kept in the settings.
 */
public class AppUtils {
    public static final String KEY_IRAN_TIME_SWITCH = "iran_time_switch";
    public static final String KEY_IGNORE_UPGRADE_STATE = "ignore_upgrade_state_";
    private static final long CONTINUOUS_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    public static boolean getIranTimeSwitch(Context context) {
        return SPUtils.getInstance().getBoolean(KEY_IRAN_TIME_SWITCH, false);
    }

    /**
     * True for a tap that follows the previous one within the interval.
     */
    public static boolean isContinuousClick() {
        long now = SystemClock.elapsedRealtime();
        // The first call ever returns false, since lastClickTime is still 0; taps at 1000 and 1300
        // ms are 300 apart, under 500, so the second returns true.
        boolean continuous = lastClickTime != 0 && now - lastClickTime < CONTINUOUS_CLICK_INTERVAL;
        // Updated on every call, so taps 400 ms apart keep counting as continuous without end.
        lastClickTime = now;
        return continuous;
    }

    public static void saveIgnoreUpgradeState(boolean state, String hostId) {
        // One key per host, for example "ignore_upgrade_state_host-1".
        SPUtils.getInstance().put(KEY_IGNORE_UPGRADE_STATE + hostId, state);
    }
}
