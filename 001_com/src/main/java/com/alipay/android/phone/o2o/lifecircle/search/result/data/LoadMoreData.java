package com.alipay.android.phone.o2o.lifecircle.search.result.data;

public class LoadMoreData {

}
