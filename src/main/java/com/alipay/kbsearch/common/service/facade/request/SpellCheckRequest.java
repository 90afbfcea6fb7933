package com.alipay.kbsearch.common.service.facade.request;

public class SpellCheckRequest {
    public String cityId;
    public String text;
}
