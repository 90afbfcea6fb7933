package com.alipay.kbcontent.prod.common.service.facade.request.common;

/** What every content request carries: the client's system, its city and where the user is (-360 for unknown). */
public class BaseRpcReq {
    public String systemType;
    public String cityCode;
    public double longitude;
    public double latitude;
}
