package com.alipay.kbsearch.common.service.facade.domain;

public class Hit {
    public String bizId;
    public boolean ext;
    public String objExt;
    public String promotionInfos;
    public String templateId;
    public String templateJson;
}
