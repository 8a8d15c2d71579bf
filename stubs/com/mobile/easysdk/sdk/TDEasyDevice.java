package com.mobile.easysdk.sdk;

/**
 * Stand-in for the maker's cloud-device SDK device (not served).
 */
public class TDEasyDevice {
    private final boolean supportNet4g;

    public TDEasyDevice(boolean supportNet4g) {
        this.supportNet4g = supportNet4g;
    }

    public boolean isSupportNet4g() {
        return supportNet4g;
    }
}
