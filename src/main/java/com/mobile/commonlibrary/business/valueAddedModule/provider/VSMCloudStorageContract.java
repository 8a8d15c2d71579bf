/*
 * Pairs a success method with a failure method for each of the provider's two listener-based
 * requests: active orders and the free-package check.
 */
package com.mobile.commonlibrary.business.valueAddedModule.provider;

import com.mobile.commonlibrary.common.bean.HostPayState;

/**
 * Callbacks of the cloud-storage service's requests.
 */
public interface VSMCloudStorageContract {

    interface VSMCloudStorageListener {
        /** The host's pay state as the pay server answered it. */
        void onGetCloudOrderActiveSuccess(HostPayState hostPayState);

        /** The server's message when it refused, or the failure of the request. */
        void onGetCloudOrderActiveFail(String msg);
    }

    interface VSMCheckFreePackageListener {
        /** currFreePackage is the free package as JSON, "" when none is free. */
        void onCheckFreePackageSuccess(boolean existFreePkg, String currFreePackage);

        /**
         * Only a numeric code comes back on failure, no message.
         */
        void onCheckFreePackageFail(int errorCode);
    }
}
