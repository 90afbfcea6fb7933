package com.alipay.kbcomment.common.service.facade.model.common;

public class DynamicBlockInstance {
    public String data;
    public String templateInfo;
    public String templateName;
}
