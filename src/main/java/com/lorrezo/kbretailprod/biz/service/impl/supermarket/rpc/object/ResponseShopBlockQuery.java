package com.lorrezo.kbretailprod.biz.service.impl.supermarket.rpc.object;

public class ResponseShopBlockQuery {
    public java.util.Map<String, Object> responseMap;
}
