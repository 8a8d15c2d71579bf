/*
 * Plain holder that LoginUtils fills by parsing the JSON kept in settings; fields absent from that
 * JSON stay null or 0.
 */
package com.mobile.commonlibrary.common.common;

/**
 * The logged-in user as login stores it.
 */
public class User {
    private String loginId;
    private String strId;
    private String weChatKey;
    private int videoVipWindowCount;

    public String getLoginId() {
        return loginId;
    }

    public String getStrId() {
        return strId;
    }

    public String getWeChatKey() {
        return weChatKey;
    }

    public int getVideoVipWindowCount() {
        return videoVipWindowCount;
    }
}
