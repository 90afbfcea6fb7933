package com.lorrezo.android.mist.page.rpc;

public interface IMistRpcRunner<T> {

    Object doExecutor();
}
