package com.mobile.tddatasdk.bean;

/**
 * Stand-in for the maker's device SDK channel (not served): one camera channel of a host.
 */
public class Channel {
    private final String strId;

    public Channel(String strId) {
        this.strId = strId;
    }

    public String getStrId() {
        return strId;
    }
}
