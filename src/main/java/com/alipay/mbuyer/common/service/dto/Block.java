package com.alipay.mbuyer.common.service.dto;

public class Block {
    public String blockId;
    public java.util.Map<String,Object> data;
    public String templateId;
    public String templateJson;
}
