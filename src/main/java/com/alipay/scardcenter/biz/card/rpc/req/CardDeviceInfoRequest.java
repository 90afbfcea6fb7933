package com.alipay.scardcenter.biz.card.rpc.req;

import java.io.Serializable;

/**
 * The device facts that every smart card centre request carries.
 */
public class CardDeviceInfoRequest implements Serializable {
    public String appVersion;
    public String mobileModel;
    public String mobileBrand;
    public String mobileProduct;
    public String mobileSdk;
    public String mobileVersionRelease;
    public String mobileDisplay;
    public String walletServiceVersion;
    public boolean walletServiceInstalled;
    public String deviceCode;
}
