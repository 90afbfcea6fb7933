package com.alipay.mobilerelation.rpc.request;

/** Sets the user's region: the country, province and city (area) names picked. */
public class SetAreaReqPB {
    public String country;
    public String province;
    public String area;
}
