package com.alipay.kbevaluation.common.service.facade.model.common;

public class BlockInfo {
    public String blockId;
    public Object data;
}
