/*
 * Request for the rate voucher publish call; coordinates default to -360, outside any valid
 * latitude or longitude, so an unset position stays distinct from 0,0.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.rpc;

import java.io.Serializable;

/**
 * @description 卡券活动->汇率发券
 */
public class IntlRatePublishVoucherRequest extends IntlDynamicBaseRequest implements
        Serializable {

    public String campId;

    public String areaType;

    public String areaCode;

    public double longitude = -360;

    public double latitude = -360;
}
