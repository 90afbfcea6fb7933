package com.alipay.kbcontent.prod.common.service.facade.result.content;

public class AdminQaPushResp extends com.alipay.kbcontent.prod.common.service.facade.result.ApiResult {
    public boolean adminResult;
}
