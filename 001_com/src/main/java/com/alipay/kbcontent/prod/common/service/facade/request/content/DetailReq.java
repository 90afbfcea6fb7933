package com.alipay.kbcontent.prod.common.service.facade.request.content;

public class DetailReq {
    public String contentId;
    public String hasShowNumber;
    public java.util.HashMap option;
    public String pageType;
}
