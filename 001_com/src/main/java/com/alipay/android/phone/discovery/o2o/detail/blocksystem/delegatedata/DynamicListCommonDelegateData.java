package com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata;

public class DynamicListCommonDelegateData {
    public com.lorrezo.android.block.IDelegateData templateData;
}
