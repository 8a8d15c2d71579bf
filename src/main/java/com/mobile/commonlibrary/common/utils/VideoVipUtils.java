/*
 * Reads the app's video VIP switch from settings; false when it was never set.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

public class VideoVipUtils {
    public static final String KEY_APP_SUPPORT_VIDEO_VIP = "app_support_video_vip";

    public static boolean isAppSupportVideoVip(Context context) {
        return SPUtils.getInstance().getBoolean(KEY_APP_SUPPORT_VIDEO_VIP, false);
    }
}
