package com.alipay.mobilecsa.common.service.facade.model;

public class DynamicBlockInstance {
    public String blockName;
    public com.alibaba.fastjson.JSONObject data;
    public String templateInfo;
    public String templateName;
}
