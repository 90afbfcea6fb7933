package com.alipay.kbcomment.common.service.facade.model.common;

public class DynamicBlockInstance {
    public Object data;
    public String templateInfo;
    public String templateName;
}
