package com.alipay.kbcontent.prod.common.service.facade.result.content;

public class QaPushQueryResp {
    public String qaPushFlag;
}
