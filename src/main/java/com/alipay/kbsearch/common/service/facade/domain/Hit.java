package com.alipay.kbsearch.common.service.facade.domain;

public class Hit {
    public String bizId;
    public java.util.Map<String,String> ext;
    public java.util.Map<String,Object> objExt;
    public java.util.List<com.alipay.kbsearch.common.service.facade.domain.PromotionInfo> promotionInfos;
    public String templateId;
    public String templateJson;
}
