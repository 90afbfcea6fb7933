package com.alipay.kbcontent.prod.common.service.facade.request.content;

import com.alipay.kbcontent.prod.common.service.facade.request.common.BaseRpcReq;

public class ContentDataSearchReq extends BaseRpcReq {
    public java.util.Map<String, String> option;
    public String sceneCode;
}
