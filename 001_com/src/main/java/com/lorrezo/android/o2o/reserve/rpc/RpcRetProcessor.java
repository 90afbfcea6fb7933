package com.lorrezo.android.o2o.reserve.rpc;

public class RpcRetProcessor {

}
