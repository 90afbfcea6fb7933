package com.alipay.kbsearch.common.service.facade.domain;

public class SuggestInfo {
    public String icon;
    public String suggestId;
    public String target;
    public java.util.HashMap tempExt;
    public String tplId;
    public String type;
    public String word;
}
