package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem;

public class HomeDynamicModel {
    public com.alibaba.fastjson.JSONObject bizData;
    public String id;
    public java.util.Map<String,String> mShareData;
    public String mistItem;
    public java.util.List<Object> subModels;
    public String templateModel;
    private boolean fromCache;

    public void setFromCache(boolean arg0) {
        this.fromCache = arg0;
    }
}
