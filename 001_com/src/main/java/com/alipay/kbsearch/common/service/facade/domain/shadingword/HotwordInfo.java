package com.alipay.kbsearch.common.service.facade.domain.shadingword;

public class HotwordInfo {
    public com.alipay.kbcomment.common.service.rpc.response.DynamicResponse content;
    public String icon;
    public String jumpUrl;
    public String objectId;
    public String opFlag;
    public String recommendId;
    public String spaceCode;
    public String textColor;
}
