package com.alipay.kbcontent.prod.common.service.facade.result.content;

public class ContentCreateResp {
    public java.util.Map<String,String> ext;
}
