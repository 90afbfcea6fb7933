package com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata;

public class DynamicListCommonDelegateData {
    public java.util.Map<String,String> templateData;
}
