package com.lorrezo.kbretailprod.biz.service.impl.supermarket.rpc.object;

public class RequestShopBlockQuery {
    public String bizScene;
    public String cityId;
    public java.util.HashMap<String, String> extInfo;
    public java.util.ArrayList<String> moduleList;
    public String shopId;
    public double x;
    public double y;
}
