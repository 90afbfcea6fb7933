package com.alipay.mobile.scan.arplatform.app.js.interfaces;

import com.alipay.android.phone.alice.ICallBackToJS;
import com.alipay.android.phone.alice.JsContext;

/**
 * Routes one script call (method name and its json) to the Java side that serves it.
 */
public interface IJSFunctionRouter {
    void route(String method, String json, JsContext jsContext, ICallBackToJS callback);
}
