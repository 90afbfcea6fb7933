package com.alipay.kbsearch.common.service.facade.result;

public class SuggestResult {
    public String abResult;
    public java.util.ArrayList suggests;
    public java.util.Map<String,String> templates;
}
