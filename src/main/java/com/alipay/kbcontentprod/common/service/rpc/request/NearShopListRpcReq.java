package com.alipay.kbcontentprod.common.service.rpc.request;

/** The shops near the user (or in the city of adCode), a page from start. */
public class NearShopListRpcReq {
    public String adCode;
    public double longitude;
    public double latitude;
    public int start;
    public int size;
}
