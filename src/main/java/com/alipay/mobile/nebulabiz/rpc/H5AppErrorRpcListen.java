package com.alipay.mobile.nebulabiz.rpc;

/** Told how an app's update call ended: whether it succeeded and whether the server limited it. */
public interface H5AppErrorRpcListen {

    void getResultCallback(boolean success, boolean isLimit);
}
