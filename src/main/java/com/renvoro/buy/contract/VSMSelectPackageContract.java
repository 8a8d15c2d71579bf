/*
 * Defines the callbacks a package-selection screen receives for the package list, pay channels,
 * starting a paid or free order, and payment and query results. VSMSelectPackageModel fires the
 * list and order callbacks on the main thread.
 */
package com.renvoro.buy.contract;

import com.renvoro.buy.bean.ResponsePackage;

import java.util.ArrayList;

/**
 * Callbacks of package selection and payment.
 */
public interface VSMSelectPackageContract {

    interface VSMSelectPackageListener {
        void getPackListSuccess(ResponsePackage responsePackage);

        void getPackListFail();

        void getPayChannelsSuccess(ArrayList<String> list);

        void getPayChannelsFail();

        /**
         * VSMSelectPackageModel fills the first argument from the order answer's prepayId.
         */
        void startPaySuccess(String prepayIdOrWalletNum, String productName);

        void startPayFail(String errorMsg);

        void startPayFreeSuccess(String msg);

        void paySuccess(String channel);

        void payFail(String channel);

        void queryPayFail();
    }
}
