package com.alipay.kbevaluation.common.service.facade.model.common;

public class GroupInfo {
    public Object data;
    public String group;
}
