package com.alipay.kbcontent.prod.common.service.facade.request.content;

public class ContentCreateReq {
    public String bizType;
    public String coverPics;
    public String desc;
    public String option;
    public String sceneCode;
    public String shopIds;
    public String systemType;
    public String title;
}
