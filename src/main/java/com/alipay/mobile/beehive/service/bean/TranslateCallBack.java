package com.alipay.mobile.beehive.service.bean;

import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobilesearch.biz.translate.response.TranslateRpcResult;

/** Hears the translation of a text, or why there is none. */
public interface TranslateCallBack {
    void onSuccess(TranslateRpcResult result);

    void onFail(TranslateRpcResult result);

    void onException(Exception e, RpcTask task);
}
