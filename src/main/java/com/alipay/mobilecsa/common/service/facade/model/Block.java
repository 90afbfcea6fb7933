package com.alipay.mobilecsa.common.service.facade.model;

public class Block {
    public String blockId;
    public Object data;
    public String templateId;
    public String templateJson;
}
