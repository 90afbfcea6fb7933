package com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata;

public class DynamicDoubleItemDelegateData {
    public java.util.Map<String,String> firstData;
    public java.util.Map<String,String> secondData;
}
