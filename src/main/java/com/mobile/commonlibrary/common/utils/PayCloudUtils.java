/*
 * Answers the cloud-storage questions: the app switch comes from settings, the device flags from a
 * Host.
 */
package com.mobile.commonlibrary.common.utils;

import com.blankj.utilcode.util.SPUtils;
import com.mobile.tddatasdk.bean.Host;

/**
 * Cloud-storage support: the app's switch is a setting, the device's comes from its Host.
 */
public class PayCloudUtils {
    public static final String KEY_APP_SUPPORT_CLOUD = "app_support_cloud";

    public static boolean isAppSupportCloud() {
        // False when the switch was never set.
        return SPUtils.getInstance().getBoolean(KEY_APP_SUPPORT_CLOUD, false);
    }

    public static boolean isDeviceSupportCloud(Host host) {
        // A null host counts as not supporting cloud storage.
        return host != null && host.isSupportCloud();
    }

    /**
     * A binocular device paid once for both its lenses.
     */
    public static boolean isBinocularSinglePayDevice(Host host) {
        return host != null && host.isBinocularSinglePay();
    }
}
