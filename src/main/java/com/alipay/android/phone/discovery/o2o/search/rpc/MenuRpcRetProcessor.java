package com.alipay.android.phone.discovery.o2o.search.rpc;

/** Tells the search menu's answer apart the way the search answers are (resultCode 200). */
public class MenuRpcRetProcessor extends SearchResultProcessor {
}
