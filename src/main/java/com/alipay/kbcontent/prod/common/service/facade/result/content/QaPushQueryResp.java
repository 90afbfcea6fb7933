package com.alipay.kbcontent.prod.common.service.facade.result.content;

public class QaPushQueryResp extends com.alipay.kbcontent.prod.common.service.facade.result.ApiResult {
    public String qaPushFlag;
}
