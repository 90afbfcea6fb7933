package com.alipay.kbsearch.common.service.facade.domain;

public class PromotionInfo {
    public String code;
    public java.util.Map<String,String> objExt;
}
