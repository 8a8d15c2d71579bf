/*
 * Gives the token, web domain and area used in pay requests, each read from settings.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

/**
 * The pay server's request parameters, read from the settings that login wrote.
 */
public class PayParamUtils {
    public static final String KEY_PAY_TOKEN = "pay_token";
    public static final String KEY_P2P_WEB_DOMAIN = "p2p_web_domain";
    public static final String KEY_P2P_WEB_AREA = "p2p_web_area";

    public static String getPayToken(Context context) {
        // Each getter here returns "" when the key was never written.
        return SPUtils.getInstance().getString(KEY_PAY_TOKEN);
    }

    public static String getP2pWebDomain() {
        return SPUtils.getInstance().getString(KEY_P2P_WEB_DOMAIN);
    }

    public static String getP2pWebArea() {
        return SPUtils.getInstance().getString(KEY_P2P_WEB_AREA);
    }
}
