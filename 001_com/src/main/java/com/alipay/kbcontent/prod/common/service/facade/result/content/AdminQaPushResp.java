package com.alipay.kbcontent.prod.common.service.facade.result.content;

public class AdminQaPushResp {
    public boolean adminResult;
}
