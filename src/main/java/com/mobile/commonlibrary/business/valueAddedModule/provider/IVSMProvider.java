/*
 * Declares the cloud-storage calls. The order and package queries report through StringCallback or
 * the listeners of VSMCloudStorageContract. The free-package dialog and payment take a
 * currFreePackage string like the one the free-package check reports.
 */
package com.mobile.commonlibrary.business.valueAddedModule.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;

/**
 * The cloud-storage service other modules reach through ARouter: active orders, the free package
 * and its dialog, and the free trial order.
 */
public interface IVSMProvider extends IProvider {

    /**
     * The answer comes back through the listener: the host's pay state, or a failure message.
     */
    void getCloudOrderActive(String hostId, String deviceId, boolean isCheckPrice, VSMCloudStorageContract.VSMCloudStorageListener listener);

    void getCloudOrderActiveSimple(String hostId, String deviceId, StringCallback callback, Object tag);

    void changeCloudServiceDate(String deviceId, StringCallback callback, Object tag);

    /**
     * Reports through the listener whether a free package exists for the device, and which one.
     */
    void getCloudPackageList(String pkuType, String deviceType, int productType, String deviceId, VSMCloudStorageContract.VSMCheckFreePackageListener listener);

    void showFreePackageDialog(String hostId, String deviceName, String deviceTypeName, String currFreePackage);

    void payFreeCloudPackage(String hostId, String deviceName, String currFreePackage, String deviceTypeName);
}
