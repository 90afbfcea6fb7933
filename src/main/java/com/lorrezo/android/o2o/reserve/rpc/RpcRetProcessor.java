package com.lorrezo.android.o2o.reserve.rpc;

import com.alipay.android.phone.discovery.o2o.search.rpc.SearchResultProcessor;

/** Tells the reserve list's search answers apart the way the search answers are (resultCode 200). */
public class RpcRetProcessor extends SearchResultProcessor {
}
