package com.alipay.mbuyer.common.service.dto;

public class Block {
    public String blockId;
    public boolean data;
    public String templateId;
    public String templateJson;
}
