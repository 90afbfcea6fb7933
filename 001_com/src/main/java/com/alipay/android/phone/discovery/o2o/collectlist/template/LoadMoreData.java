package com.alipay.android.phone.discovery.o2o.collectlist.template;

public class LoadMoreData {

}
