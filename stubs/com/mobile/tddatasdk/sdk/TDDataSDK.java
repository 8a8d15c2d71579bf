package com.mobile.tddatasdk.sdk;

import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.tddatasdk.bean.Host;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's data SDK and the account server behind it (not served). The device list
 * and the accounts are filled by whoever drives it, as a login would.
 */
public class TDDataSDK {
    public static final int ERROR_UNKNOWN_ACCOUNT = -2;
    private static final String SDK_KEY = "TDDataSDKAesKey!";
    private static TDDataSDK instance;
    private final Map<String, Host> hosts = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private String lastWltPassword;

    public static synchronized TDDataSDK getInstance() {
        if (instance == null) {
            instance = new TDDataSDK();
        }
        return instance;
    }

    public void addHost(Host host) {
        hosts.put(host.getStrId(), host);
    }

    public Host getHostById(String hostId) {
        return hosts.get(hostId);
    }

    public void setAccount(String loginId, String password) {
        passwords.put(loginId, password);
    }

    public String getPassword(String loginId) {
        return passwords.get(loginId);
    }

    public String getLastWltPassword() {
        return lastWltPassword;
    }

    public String getAesEncrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            return AESUtil.encrypt(SDK_KEY, text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The account server's part: the password changes only when the old one matches. The answer
     * is a JSON with "ret", 0 for done and 1 for a wrong old password.
     */
    public void modifyUserPwd(String strId, String loginId, String oldPassword, String password,
                              String wltPassword, TDDataSDKLisenter.listener listener) {
        String current = passwords.get(loginId);
        if (current == null) {
            listener.onFailed(ERROR_UNKNOWN_ACCOUNT);
            return;
        }
        lastWltPassword = wltPassword;
        if (!current.equals(oldPassword)) {
            listener.onSuccess("{\"ret\":1}");
            return;
        }
        passwords.put(loginId, password);
        listener.onSuccess("{\"ret\":0}");
    }
}
