/*
 * Home page request carrying coordinates, city and country codes, mcc, time zone and a fixed user
 * agent.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.rpc;

public class HomePageRequest extends IntlDynamicBaseRequest {
    public double longitude = -360.0d;
    public double latitude = -360.0d;
    public String cityCode;
    public String countryCode;
    public String mcc;
    public String timeZone;
    public String userAgent = "ALIPAY_WALLET";
}
