package com.alipay.kbsearch.common.service.facade.result;

public class SpellCheckResponse {
    public String checkedText;
}
