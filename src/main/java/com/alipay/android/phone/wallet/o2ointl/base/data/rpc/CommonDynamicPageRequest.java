/*
 * Request fields for a dynamic page: page type, page request string, coordinates and user agent.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.rpc;

public class CommonDynamicPageRequest extends IntlDynamicBaseRequest {
    /**
     * -360 lies outside any valid longitude or latitude.
     */
    public double longitude = -360.0d;
    public double latitude = -360.0d;
    public String pageType;
    public String pageRequest;
    public String userAgent = "ALIPAY_WALLET";
}
