package com.alipay.kbsearch.common.service.facade.domain;

public class ABTestResult {
    public java.util.Map<String,String> experimentIdMap;
}
