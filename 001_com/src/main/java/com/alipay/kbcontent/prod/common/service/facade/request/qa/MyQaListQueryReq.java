package com.alipay.kbcontent.prod.common.service.facade.request.qa;

public class MyQaListQueryReq {
    public String hasShowNumber;
    public java.util.HashMap option;
    public String pageType;
    public String systemType;
    public String tabId;
}
