package com.alipay.kbcontent.prod.common.service.facade.request.author;

import com.alipay.kbcontent.prod.common.service.facade.request.common.BaseRpcReq;

public class AuthorRandomQueryReq extends BaseRpcReq {
    public int authorNum;
}
