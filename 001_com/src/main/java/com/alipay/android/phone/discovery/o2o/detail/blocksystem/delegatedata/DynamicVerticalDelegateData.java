package com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata;

public class DynamicVerticalDelegateData {

}
