package com.alipay.kbsearch.common.service.facade.domain;

public class RecommendHit {
    public java.util.HashMap objExt;
    public int showAdvicePortal;
    public int showQAPortal;
    public String templateId;
    public String templateJson;
    public String tips;
    public java.util.List<String> words;
}
