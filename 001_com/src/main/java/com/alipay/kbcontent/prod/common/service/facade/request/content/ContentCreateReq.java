package com.alipay.kbcontent.prod.common.service.facade.request.content;

public class ContentCreateReq {
    public String bizType;
    public java.util.List<String> coverPics;
    public String desc;
    public String option;
    public String sceneCode;
    public java.util.List<String> shopIds;
    public String systemType;
    public String title;
}
