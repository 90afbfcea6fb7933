package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem;

public class HomeDynamicModel {
    public com.alibaba.fastjson.JSONObject bizData;
    public String id;
    public String mShareData;
    public boolean mistItem;
    public String subModels;
    public com.lorrezo.android.mist.api.TemplateModel templateModel;
    private boolean fromCache;

    public void setFromCache(boolean arg0) {
        this.fromCache = arg0;
    }
}
