package com.alipay.mobilecsa.common.service.facade.model;

public class Block {
    public String blockId;
    public java.util.Map<String,String> data;
    public String templateId;
    public String templateJson;
}
