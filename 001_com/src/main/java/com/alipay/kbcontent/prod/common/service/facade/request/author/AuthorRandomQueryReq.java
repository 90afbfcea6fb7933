package com.alipay.kbcontent.prod.common.service.facade.request.author;

public class AuthorRandomQueryReq {
    public int authorNum;
}
