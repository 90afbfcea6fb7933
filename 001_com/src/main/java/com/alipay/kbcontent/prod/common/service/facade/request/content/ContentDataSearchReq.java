package com.alipay.kbcontent.prod.common.service.facade.request.content;

public class ContentDataSearchReq {
    public String option;
    public String sceneCode;
}
