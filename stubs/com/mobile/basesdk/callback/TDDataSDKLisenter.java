package com.mobile.basesdk.callback;

/**
 * Stand-in for the maker's device SDK callback (not served).
 */
public class TDDataSDKLisenter {

    public interface listener {
        void onSuccess(String buf);

        void onFailed(int result);
    }
}
