package com.alipay.android.phone.wallet.o2ointl.base.data.rpc;

import java.io.Serializable;

/** Asks for a shop's detail page; -360 for an unknown coordinate. */
public class ShopDetailPageRequest extends IntlDynamicBaseRequest implements Serializable {
    public String shopId;
    public String recommendId;
    public double longitude = -360.0d;
    public double latitude = -360.0d;

    public ShopDetailPageRequest() {
    }

    public ShopDetailPageRequest(String shopId, String recommendId, String chInfo) {
        this.shopId = shopId;
        this.recommendId = recommendId;
        this.chInfo = chInfo;
    }
}
