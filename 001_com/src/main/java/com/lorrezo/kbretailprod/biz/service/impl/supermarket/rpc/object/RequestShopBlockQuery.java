package com.lorrezo.kbretailprod.biz.service.impl.supermarket.rpc.object;

public class RequestShopBlockQuery {
    public String bizScene;
    public String cityId;
    public String extInfo;
    public java.util.ArrayList moduleList;
    public String shopId;
    public String x;
    public String y;
}
