package com.alipay.kbcontent.prod.common.service.facade.request.common;

public class BaseRpcReq {
    public String systemType;
}
