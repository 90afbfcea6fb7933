package com.alipay.kbcontent.prod.common.service.facade.request.content;

import com.alipay.kbcontent.prod.common.service.facade.request.common.BaseRpcReq;

public class ContentDeleteReq extends BaseRpcReq {
    public String contentId;
}
