package com.alipay.mobile.beehive.service.bean;

import com.alipay.mobile.beehive.rpc.RpcTask;

/** Hears the text of a voice message as it comes in pieces, or why it can't come. */
public interface SpeechToTextCallBack {
    void onSuccess(SpeedToTextRpcResult result);

    void onFail(SpeedToTextRpcResult result);

    void onException(Exception e, RpcTask task);
}
