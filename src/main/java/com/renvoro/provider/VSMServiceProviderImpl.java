/*
 * Bridges the cloud-storage and package services to callers through IVSMProvider, and runs the
 * zero-price trial flow from package lookup to order. init must run first: it stores the Context
 * and creates both models, and until then the request methods do nothing because they skip work
 * while their model is null. Every request builds the same header map of pay token, p2pWebDomain
 * and area before delegating to a model. The trial flow runs in this order: getCloudPackageList
 * finds a free package and returns it as JSON; showFreePackageDialog displays the offer;
 * check4GDeviceAndShowCloudProvision may first ask a 4G device owner to confirm; onClickAliPay
 * starts the order and opens the success screen.
 */
package com.renvoro.provider;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.business.valueAddedModule.provider.IVSMProvider;
import com.mobile.commonlibrary.business.valueAddedModule.provider.VSMCloudStorageContract;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.tiandy.bclloglibrary.core.BCLLog;
import com.tiandy.bclstring.BCLStringUtils;
import com.renvoro.R;
import com.renvoro.buy.bean.ResponsePackage;
import com.renvoro.buy.contract.VSMSelectPackageContract;
import com.renvoro.buy.model.VSMSelectPackageModel;
import com.renvoro.buy.utils.PriceUtils;
import com.renvoro.buy.view.VSMFreePackageDialog;
import com.renvoro.manager.model.VSMCloudStorageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VSMServiceProviderImpl implements IVSMProvider {

    /**
     * Set by init and used to read the pay token; onClickAliPay returns early while it is null.
     */
    private Context mContext;

    private VSMCloudStorageModel mVsmCloudStorageModel;
    private VSMSelectPackageModel vsmSelectPackageModel;
    /**
     * A single reused dialog instance. The flow sets it to null whenever it dismisses it, so the
     * next showFreePackageDialog builds a new one on the current top activity.
     */
    private VSMFreePackageDialog vsmFreePackageDialog;
    /**
     * Kept so that a 4G warning still on screen is dismissed before a new one replaces it.
     */
    private AssAlertDialog deviceWarnDialog;


    @Override
    public void getCloudOrderActive(String hostId, String deviceId, boolean isCheckPrice, final VSMCloudStorageContract.VSMCloudStorageListener listener) {
        // A null listener is logged and rejected here. The simple variant below takes no listener
        // and makes no such check.
        if (listener == null) {
            BCLLog.e("VSMServiceProviderImpl", "myHttpCallback is null");
            return;
        }

        // Before init this branch is skipped and the listener is never called.
        if (mVsmCloudStorageModel != null) {
            Map<String, String> header = new HashMap<>();
            String token = PayParamUtils.getPayToken(mContext);
            header.put("token", token);
            header.put("p2pWebDomain", PayParamUtils.getP2pWebDomain());
            header.put("area", PayParamUtils.getP2pWebArea());
            mVsmCloudStorageModel.getActive(hostId, header, deviceId, isCheckPrice, listener);
        }
    }

    @Override
    public void getCloudOrderActiveSimple(String hostId, String deviceId, StringCallback callback, Object tag) {
        if (mVsmCloudStorageModel != null) {
            Map<String, String> header = new HashMap<>();
            String token = PayParamUtils.getPayToken(mContext);
            header.put("token", token);
            header.put("p2pWebDomain", PayParamUtils.getP2pWebDomain());
            header.put("area", PayParamUtils.getP2pWebArea());
            mVsmCloudStorageModel.getActive(hostId, header, deviceId, callback, tag);
        }
    }

    @Override
    public void changeCloudServiceDate(String deviceId, StringCallback callback, Object tag) {
        if (mVsmCloudStorageModel != null) {
            Map<String, String> header = new HashMap<>();
            String token = PayParamUtils.getPayToken(mContext);
            header.put("token", token);
            header.put("p2pWebDomain", PayParamUtils.getP2pWebDomain());
            header.put("area", PayParamUtils.getP2pWebArea());
            mVsmCloudStorageModel.changeCloudServiceDate(header, deviceId, callback, tag);
        }
    }

    @Override
    public void getCloudPackageList(String pkuType, String deviceType, int productType, String deviceId, VSMCloudStorageContract.VSMCheckFreePackageListener listener) {
        if (vsmSelectPackageModel != null) {
            String token = PayParamUtils.getPayToken(mContext);
            Map<String, String> header = new HashMap<>();
            header.put("token", token);
            header.put("p2pWebDomain", PayParamUtils.getP2pWebDomain());
            header.put("area", PayParamUtils.getP2pWebArea());
            JSONObject param = new JSONObject();
            try {
                param.put("pkuType", pkuType);
                param.put("deviceType", deviceType);// 设备类型
                param.put("productType", productType);// 产品类型
                param.put("deviceId", deviceId);
                BCLLog.i("clound", "App/List parmas=" + param + " PayConstant.URL_PACKAGE_LIST=" + PayConstant.URL_PACKAGE_LIST + " getBase PackList=" + PayConstant.getCloudHost() + PayConstant.URL_PACKAGE_LIST);
            } catch (JSONException e) {
                // If a put fails, the stack trace is printed and the partly filled object is still
                // sent.
                e.printStackTrace();
            }
            vsmSelectPackageModel.getPackageList(header, param.toString(), new VSMSelectPackageContract.VSMSelectPackageListener() {
                @Override
                public void getPackListSuccess(ResponsePackage responsePackage) {
                    if (listener == null) {
                        return;
                    }

                    // A null response or null content is reported to the listener as no free
                    // package, with a null package string.
                    if (responsePackage != null && responsePackage.getContent() != null) {
                        if (responsePackage.getContent().isEmpty()) {
                            return;
                        }

                        List<ResponsePackage.ContentBean> packageList = responsePackage.getContent();
                        if (packageList == null || packageList.isEmpty()) {
                            listener.onCheckFreePackageSuccess(false, null);
                            return;
                        }

                        boolean existFreePkg = false;
                        String currFreePackage = "";
                        // An item counts as free when its price, after PriceUtils.getRealPrice,
                        // reads "0", "0.0" or "0.00", and a later match overwrites an earlier one.
                        // If three items yield "9.90", "0.00" and "0", the result is true with the
                        // third item's JSON. With no free item the listener gets false and an
                        // empty string, not null.
                        for (int i = 0; i < packageList.size(); i++) {
                            ResponsePackage.ContentBean contentBean = packageList.get(i);
                            if (contentBean != null) {
                                String realPrice = PriceUtils.getRealPrice(contentBean.getPriceSale());
                                if ("0".equals(realPrice) || "0.0".equals(realPrice) || "0.00".equals(realPrice)) {// 是0元试用套餐
                                    existFreePkg = true;
                                    currFreePackage = new Gson().toJson(contentBean);
                                }
                            }
                        }
                        listener.onCheckFreePackageSuccess(existFreePkg, currFreePackage);
                    } else {
                        listener.onCheckFreePackageSuccess(false, null);
                    }
                }

                @Override
                public void getPackListFail() {
                    // Any package-list failure is reported with the fixed code -1.
                    if (listener != null) {
                        listener.onCheckFreePackageFail(-1);
                    }
                }

                @Override
                public void getPayChannelsSuccess(ArrayList<String> list) {

                }

                @Override
                public void getPayChannelsFail() {

                }

                @Override
                public void startPaySuccess(String prepayIdOrWalletNum, String productName) {

                }

                @Override
                public void startPayFail(String errorMsg) {

                }

                @Override
                public void startPayFreeSuccess(String msg) {

                }

                @Override
                public void paySuccess(String channel) {

                }

                @Override
                public void payFail(String channel) {

                }

                @Override
                public void queryPayFail() {

                }
            });
        }
    }

    @Override
    public void showFreePackageDialog(String hostId, String deviceName, String deviceTypeName, String currFreePackage) {
        // The listener below captures this call's hostId, deviceName, deviceTypeName and
        // currFreePackage. While the dialog object survives, later calls only refresh the stored
        // host id and the shown name, so a trial tap still uses the values from the call that
        // created it.
        if (vsmFreePackageDialog == null) {
            vsmFreePackageDialog = new VSMFreePackageDialog(ActivityUtils.getTopActivity(), R.style.Translucent_Dialog);
            vsmFreePackageDialog.setCanceledOnTouchOutside(false);
            vsmFreePackageDialog.setListener(new OnFreePackageDialogListener() {
                @Override
                public void onClose() {
                    if (vsmFreePackageDialog != null) {
                        // Nulling the field after dismiss lets the next call build a fresh dialog;
                        // dismiss also saves the not-prompt choice.
                        vsmFreePackageDialog.dismiss();
                        vsmFreePackageDialog = null;
                    }
                }

                @Override
                public void onFreeTrial() {
                    // 免费体验跳转
                    check4GDeviceAndShowCloudProvision(hostId, deviceName, currFreePackage, deviceTypeName);
                }
            });
        }
        vsmFreePackageDialog.setHostId(hostId);
        vsmFreePackageDialog.setDeviceName(deviceName);
        vsmFreePackageDialog.show();

        // Set on every show and never cleared anywhere in this class.
        AppMacro.isShowFreeCloudDialog = true;
    }

    @Override
    public void payFreeCloudPackage(String hostId, String deviceName, String currFreePackage, String deviceTypeName) {
        check4GDeviceAndShowCloudProvision(hostId, deviceName, currFreePackage, deviceTypeName);
    }

    private void check4GDeviceAndShowCloudProvision(String hostId, String deviceName, String currFreePackage, String deviceTypeName) {
        // An empty host id (which is logged) or a host unknown to TDDataSDK ends the flow here.
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        final Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            return;
        }

        // Any exception thrown directly inside this try block, including from JSON parsing or
        // starting the order, is caught and dropped with no log or message.
        try {
            // currFreePackage is the JSON produced by getCloudPackageList, turned back into a
            // ContentBean to get the package id.
            final ResponsePackage.ContentBean currPackage = new Gson().fromJson(currFreePackage, ResponsePackage.ContentBean.class);
            boolean is4GDevice = is4GDevice(hostId);
            // Devices that report 4G support must confirm a warning first. The order starts only
            // from onOk, and the free-package dialog stays open until startPayFreeSuccess closes
            // it.
            if (is4GDevice) {
                if (deviceWarnDialog != null && deviceWarnDialog.isShowing()) {
                    deviceWarnDialog.dismiss();
                }
                deviceWarnDialog = new AssAlertDialog(ActivityUtils.getTopActivity(), new AssAlertDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("productType", String.valueOf(host.getProductType()));
                        String params = GsonUtils.toJson(param);

                        // The connection type maps to "ALI" when it equals ConnType.ALI's value
                        // and to "TD" otherwise. params carries only the product type, for example
                        // {"productType":"5"} for product type 5.
                        String deviceType = host.getiConnType() == ConnType.ALI.getValue() ? "ALI" : "TD";

                        onClickAliPay(currPackage.getId(), deviceTypeName, deviceType, hostId, params, deviceName, currFreePackage);

                    }

                    @Override
                    public void onCancel() {
                    }
                }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.vsm_4g_device_bug_worn), BCLStringUtils.getString(R.string.cl_cancel),
                        BCLStringUtils.getString(R.string.cl_sure)
                );
                deviceWarnDialog.show();
            } else {
                HashMap<String, String> param = new HashMap<>();
                param.put("productType", String.valueOf(host.getProductType()));
                String params = GsonUtils.toJson(param);

                String deviceType = host.getiConnType() == ConnType.ALI.getValue() ? "ALI" : "TD";

                onClickAliPay(currPackage.getId(), deviceTypeName, deviceType, hostId, params, deviceName, currFreePackage);

                // Without the warning, the free-package dialog is closed right after the order
                // request is handed off.
                if (vsmFreePackageDialog != null) {
                    vsmFreePackageDialog.dismiss();
                    vsmFreePackageDialog = null;
                }
            }

        } catch (Exception e) {
        }
    }


    /**
     * Requests an order for the chosen package using the channel named by
     * PayConstant.PAY_TYPE.ALI, an empty orderId and the host's params string. Only four of the
     * listener callbacks act; the rest are empty.
     */
    private void onClickAliPay(String packageId, String deviceId, String deviceType, String hostId, String params, final String deviceName, final String currFreePackage) {
        if (mContext == null) {
            return;
        }

        final String payType = PayConstant.PAY_TYPE.ALI.getName();

        String token = PayParamUtils.getPayToken(mContext);
        Map<String, String> header = new HashMap<>();
        header.put("token", token);
        header.put("p2pWebDomain", PayParamUtils.getP2pWebDomain());
        header.put("area", PayParamUtils.getP2pWebArea());

        JSONObject param = new JSONObject();
        try {
            param.put("orderId", "");
            param.put("pkuId", packageId);
            param.put("payChannel", payType);
            param.put("deviceId", deviceId);
            param.put("deviceType", deviceType);// 设备类型
            param.put("hostId", hostId); // 设备id
            param.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // vsmSelectPackageModel has no null check here; init creates it together with setting
        // mContext, which the guard above checks.
        vsmSelectPackageModel.startPay(header, param.toString(), new VSMSelectPackageContract.VSMSelectPackageListener() {
            @Override
            public void getPackListSuccess(ResponsePackage responsePackage) {

            }

            @Override
            public void getPackListFail() {

            }

            @Override
            public void getPayChannelsSuccess(ArrayList<String> list) {

            }

            @Override
            public void getPayChannelsFail() {

            }

            @Override
            public void startPaySuccess(String prepayIdOrWalletNum, String productName) {

            }

            @Override
            public void startPayFail(String errorMsg) {
                // The server's error text is shown unchanged.
                ToastUtils.showShort(errorMsg);
            }

            @Override
            public void startPayFreeSuccess(final String msg) {
                // A free order opens the success screen by route, passing the device name and the
                // package JSON, then closes the free-package dialog if it is still held.
                ARouter.getInstance().build("/renvoro/buy/VSMFreeTrialCloudStorageSuccessActivity")
                        .withString("deviceName", deviceName)
                        .withString("currPackage", currFreePackage)
                        .navigation();

                if (vsmFreePackageDialog != null) {
                    vsmFreePackageDialog.dismiss();
                    vsmFreePackageDialog = null;
                }
            }

            @Override
            public void paySuccess(String channel) {

            }

            @Override
            public void payFail(String channel) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_pay_fail));
            }

            @Override
            public void queryPayFail() {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_get_pay_result_fail));
            }
        });
    }

    /**
     * Returns false for an empty id or for an id TDEasySDK does not know; callers in this class
     * pass the host id here.
     */
    public boolean is4GDevice(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null) {
            return false;
        }

        if (easyDevice.isSupportNet4g()) {// 4G设备
            return true;
        }
        return false;

    }

    @Override
    public void init(Context context) {
        // Each call replaces both models, so any state held by earlier model instances is dropped.
        mContext = context;

        mVsmCloudStorageModel = new VSMCloudStorageModel();
        vsmSelectPackageModel = new VSMSelectPackageModel();
    }
}
