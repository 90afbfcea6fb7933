package com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata;

public class DynamicDoubleItemDelegateData {
    public com.alibaba.fastjson.JSONObject firstData;
    public com.alibaba.fastjson.JSONObject secondData;
}
