package com.alipay.kbcontent.prod.common.service.facade.result.author;

public class AuthorRandomQueryResp {
    public java.util.Map<String, Object> data;
}
