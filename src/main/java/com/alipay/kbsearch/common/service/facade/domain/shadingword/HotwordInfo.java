package com.alipay.kbsearch.common.service.facade.domain.shadingword;

public class HotwordInfo {
    public String content;
    public String icon;
    public String jumpUrl;
    public String objectId;
    public String opFlag;
    public String recommendId;
    public String spaceCode;
    public String textColor;
}
