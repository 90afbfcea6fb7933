package com.lorrezo.android.mist.page.rpc;

/**
 * Hears how a mist page's RPC went; MistRpcProxy calls it on the main thread, except
 * onSuccessInWork, which runs on the worker thread with the result first.
 */
public interface IMistRpcListener {

    void onSuccessInWork(Object result);

    void onSuccess(Object result);

    /** The server answered, but the result processor judged it a failure. */
    void onFailed(String errorCode, String errorDesc);

    /** The call itself failed: 1000 network, 1002 flow limit, 1003 other. */
    void onGwException(int errorCode, String errorDesc);
}
