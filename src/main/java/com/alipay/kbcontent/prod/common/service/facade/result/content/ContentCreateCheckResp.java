package com.alipay.kbcontent.prod.common.service.facade.result.content;

public class ContentCreateCheckResp {
    public boolean checkResult;
    public String desc;
}
