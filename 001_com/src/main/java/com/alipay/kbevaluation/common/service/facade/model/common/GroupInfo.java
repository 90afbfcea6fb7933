package com.alipay.kbevaluation.common.service.facade.model.common;

public class GroupInfo {
    public String data;
    public String group;
}
