package com.alipay.kbcontent.prod.common.service.facade.result.content;

public class ContentDataSearchResp {
    public java.util.Map<String, Object> data;
}
