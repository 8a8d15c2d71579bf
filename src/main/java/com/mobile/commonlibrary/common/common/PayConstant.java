/*
 * Pay server requests are built from a base address kept in settings plus relative paths such as
 * URL_PACKAGE_LIST.
 */
package com.mobile.commonlibrary.common.common;

import com.blankj.utilcode.util.SPUtils;

/**
 * The cloud pay server's address and paths, and the pay channels.
 */
public class PayConstant {
    /** Setting holding the pay server's base address, ending with "/". */
    public static final String KEY_CLOUD_HOST = "pay_cloud_host";

    /**
     * Relative path appended to the base address: base "b/" gives "b/app/pku/app/list".
     */
    public static final String URL_PACKAGE_LIST = "app/pku/app/list";

    public static String getCloudHost() {
        // SPUtils returns "" when the key was never set.
        return SPUtils.getInstance().getString(KEY_CLOUD_HOST);
    }

    public enum PAY_TYPE {
        ALI("ali");

        private final String name;

        PAY_TYPE(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
