package com.alipay.kbcontent.prod.common.service.facade.request.content;

public class ContentCreateCheckReq {
    public String bizType;
    public String sceneCode;
}
