package com.alipay.android.phone.discovery.o2o.search.rpc;

public class SearchRpcRetProcessor {

}
