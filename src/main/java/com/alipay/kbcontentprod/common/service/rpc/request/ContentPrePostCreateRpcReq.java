package com.alipay.kbcontentprod.common.service.rpc.request;

public class ContentPrePostCreateRpcReq {
    public String cityCode;
    public String sceneCode;
    public String sceneId;
}
