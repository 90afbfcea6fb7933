package com.alipay.mobile.nebula.callback;

/** Gets the result of a plain RPC call of a page. */
public interface H5SimpleRpcListener {
    void onSuccess(String result);

    void onFailed(int errorCode, String errorMessage);
}
