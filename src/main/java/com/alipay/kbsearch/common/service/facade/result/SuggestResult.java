package com.alipay.kbsearch.common.service.facade.result;

public class SuggestResult {
    public com.alipay.kbsearch.common.service.facade.domain.ABTestResult abResult;
    public java.util.ArrayList<com.alipay.kbsearch.common.service.facade.domain.SuggestInfo> suggests;
    public java.util.Map<String,String> templates;
}
