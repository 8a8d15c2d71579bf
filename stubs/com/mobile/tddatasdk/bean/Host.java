package com.mobile.tddatasdk.bean;

/**
 * Stand-in for the maker's device SDK host (not served): a device of the account, as the device
 * list gives it.
 */
public class Host {
    private final String strId;
    private final int productType;
    private final int iConnType;
    private final boolean supportCloud;
    private final boolean binocularSinglePay;

    public Host(String strId, int productType, int iConnType, boolean supportCloud, boolean binocularSinglePay) {
        this.strId = strId;
        this.productType = productType;
        this.iConnType = iConnType;
        this.supportCloud = supportCloud;
        this.binocularSinglePay = binocularSinglePay;
    }

    public String getStrId() {
        return strId;
    }

    public int getProductType() {
        return productType;
    }

    public int getiConnType() {
        return iConnType;
    }

    public boolean isSupportCloud() {
        return supportCloud;
    }

    public boolean isBinocularSinglePay() {
        return binocularSinglePay;
    }
}
