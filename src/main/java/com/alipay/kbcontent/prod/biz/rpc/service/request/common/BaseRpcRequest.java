package com.alipay.kbcontent.prod.biz.rpc.service.request.common;

/** What every content service request carries: the client's system, its city and where the user is (-360 for unknown). */
public class BaseRpcRequest {
    public String systemType;
    public String cityCode;
    public double longitude;
    public double latitude;
}
