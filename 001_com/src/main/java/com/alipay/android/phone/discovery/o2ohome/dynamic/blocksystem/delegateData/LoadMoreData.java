package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData;

public class LoadMoreData {

}
