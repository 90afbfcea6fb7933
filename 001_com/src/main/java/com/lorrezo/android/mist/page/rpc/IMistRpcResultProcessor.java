package com.lorrezo.android.mist.page.rpc;

public interface IMistRpcResultProcessor<T> {

    Object getGwDesc(Exception exception);

    Object getResultCode(Object arg0);

    Object getResultDesc(Object arg0);

    boolean isSuccess(Object arg0);
}
