package com.alipay.kbsearch.common.service.facade.domain;

public class ABTestResult {
    public String experimentIdMap;
}
