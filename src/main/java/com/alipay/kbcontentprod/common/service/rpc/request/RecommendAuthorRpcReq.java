package com.alipay.kbcontentprod.common.service.rpc.request;

public class RecommendAuthorRpcReq {
    public String cityCode;
    public boolean forNewUser;
    public double latitude;
    public double longitude;
}
