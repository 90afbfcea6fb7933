package com.alipay.kbcontent.prod.common.service.facade.request.content;

public class ContentDeleteReq {
    public String contentId;
}
