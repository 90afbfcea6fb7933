package com.alipay.kbsearch.common.service.facade.domain;

public class ActivityFilter {
    public String templateId;
    public String templateJson;
}
