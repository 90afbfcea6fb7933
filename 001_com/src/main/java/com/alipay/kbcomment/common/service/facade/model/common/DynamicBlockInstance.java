package com.alipay.kbcomment.common.service.facade.model.common;

public class DynamicBlockInstance {
    public com.lorrezo.android.block.IDelegateData data;
    public String templateInfo;
    public String templateName;
}
