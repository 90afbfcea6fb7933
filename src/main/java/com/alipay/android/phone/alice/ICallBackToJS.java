package com.alipay.android.phone.alice;

/**
 * Carries the answer of a script call back to the engine: the method (or result) and its info,
 * for the calling script's context.
 */
public interface ICallBackToJS {
    void onResult(String method, String result, JsContext context);
}
