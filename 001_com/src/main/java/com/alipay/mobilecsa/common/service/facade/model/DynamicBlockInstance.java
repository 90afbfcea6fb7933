package com.alipay.mobilecsa.common.service.facade.model;

public class DynamicBlockInstance {
    public String blockName;
    public boolean data;
    public String templateInfo;
    public String templateName;
}
