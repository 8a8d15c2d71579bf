package com.mobile.easysdk.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's cloud-device SDK (not served). Its devices are filled by whoever
 * drives it; initALiSdk only records the app type it was started with.
 */
public class TDEasySDK {
    private static TDEasySDK instance;
    private final Map<String, TDEasyDevice> devices = new HashMap<>();
    private Integer aliSdkAppType;

    public static synchronized TDEasySDK getInstance() {
        if (instance == null) {
            instance = new TDEasySDK();
        }
        return instance;
    }

    public void initALiSdk(int appVersionType) {
        aliSdkAppType = appVersionType;
    }

    public Integer getAliSdkAppType() {
        return aliSdkAppType;
    }

    public void addEasyDevice(String deviceId, TDEasyDevice device) {
        devices.put(deviceId, device);
    }

    public TDEasyDevice getEasyDevice(String deviceId) {
        return devices.get(deviceId);
    }
}
