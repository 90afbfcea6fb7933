package com.alipay.android.phone.alice;

/**
 * Handles a script's call of a Java method; the answer goes back through the callback for the
 * given context.
 */
public interface IJSSupport {
    void callFromJS(String method, String params, JsContext context, ICallBackToJS callback);
}
