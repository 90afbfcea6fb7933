package com.alipay.android.phone.o2o.purchase.goodsdetail.model;

public class CdpSdkModel {
    public com.alibaba.fastjson.JSONObject bizData;
    public boolean code;
    public boolean mistItem;
    public String spaceInfo;
    public String subModels;
    public com.lorrezo.android.mist.api.TemplateModel templateModel;
    private Object templateConfig;

    public Object getTemplateConfig() {
        return templateConfig;
    }
}
