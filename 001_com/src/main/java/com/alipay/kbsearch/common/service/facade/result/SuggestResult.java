package com.alipay.kbsearch.common.service.facade.result;

public class SuggestResult {
    public String abResult;
    public boolean suggests;
    public boolean templates;
}
