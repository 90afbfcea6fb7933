/*
 * Promotions list query filtered by area, category and labels. It adds coordinates defaulting to
 * -360 and a fixed user agent.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.rpc;

public class IntlPromotionsListRequest extends IntlDynamicBaseRequest {
    public String areaType;
    public String areaCode;
    public String category;
    public String labels;
    public double longitude = -360.0d;
    public double latitude = -360.0d;
    public String userAgent = "ALIPAY_WALLET";
}
