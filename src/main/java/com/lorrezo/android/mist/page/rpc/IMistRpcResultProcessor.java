package com.lorrezo.android.mist.page.rpc;

public interface IMistRpcResultProcessor<T> {

    String getGwDesc(Exception exception);

    String getResultCode(Object arg0);

    String getResultDesc(Object arg0);

    boolean isNetWorkException(Exception exception);

    boolean isOverFlowException(Exception exception);

    boolean isSuccess(Object arg0);
}
