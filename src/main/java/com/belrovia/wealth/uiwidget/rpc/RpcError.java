/*
 * Carries one RPC failure as a code, a result view string, optional extra info and the underlying
 * RpcException, exposed only through getters with no setters.
 */
package com.belrovia.wealth.uiwidget.rpc;

import com.alipay.mobile.common.rpc.RpcException;

public class RpcError {

    private final String mCode;

    /**
     * Not final because only the four-argument constructor sets it; with the three-argument
     * constructor it stays null.
     */
    private String mExtraInfo;

    private final String mResultView;

    private final RpcException mException;

    public RpcError(String code, String resultView, RpcException exception) {
        mCode = code;
        mResultView = resultView;
        mException = exception;
    }

    public RpcError(String code, String resultView, String extraInfo, RpcException exception) {
        mCode = code;
        mResultView = resultView;
        mExtraInfo = extraInfo;
        mException = exception;
    }

    public String getCode() {
        return mCode;
    }

    public RpcException getException() {
        return mException;
    }

    public String getExtraInfo() {
        return mExtraInfo;
    }

    /**
     * Returns the result view given to the constructor; there is no separate message field.
     */
    public String getMsg() {
        return mResultView;
    }
}
