package com.alipay.kbcontent.prod.common.service.facade.request.content;

import com.alipay.kbcontent.prod.common.service.facade.request.common.BaseRpcReq;

public class ContentCreateCheckReq extends BaseRpcReq {
    public String bizType;
    public String sceneCode;
}
