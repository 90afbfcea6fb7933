package com.alipay.mobile.scan.arplatform.js.interfaces;

import com.alipay.android.phone.alice.ICallBackToJS;
import com.alipay.android.phone.alice.JsContext;

/**
 * Dispatches a named function within a function class; any reply goes through jsCallback.
 */
public interface IJSFunctionRouter {

    /**
     * route function of bridge.
     *
     * @param functionClass
     * @param function
     * @param jsContext
     * @param jsCallback
     */
    void route(String functionClass, String function, JsContext jsContext, ICallBackToJS jsCallback);
}
