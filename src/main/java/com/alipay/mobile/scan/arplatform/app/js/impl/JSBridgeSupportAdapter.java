package com.alipay.mobile.scan.arplatform.app.js.impl;

import com.alipay.android.phone.alice.ICallBackToJS;
import com.alipay.android.phone.alice.IJNIToJavaStub;
import com.alipay.android.phone.alice.JsContext;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.app.js.interfaces.IJSFunctionRouter;

/**
 * The one stub the native script engine calls: each script call goes to the current router with a
 * context for the call, and answers go back to the engine through the bridge.
 */
final class JSBridgeSupportAdapter implements IJNIToJavaStub, ICallBackToJS {
    private static final String TAG = "JSBridgeSupportAdapter";

    final JSBridge bridge;
    /** Swapped by JSBridge.setIJSBridgeSupport. */
    volatile IJSFunctionRouter router;

    JSBridgeSupportAdapter(JSBridge bridge) {
        this.bridge = bridge;
    }

    /** Calls from native: every Throwable is logged and kept from going back into native code. */
    @Override
    public void jsBridgeToJavaStub(String method, String params, long context) {
        try {
            router.route(method, params, new JsContext(context, -1), this);
        } catch (Throwable e) {
            Logger.e(TAG, "js call to java failed with method " + method + " params " + params, e);
        }
    }

    /** A result without a context is dropped. */
    @Override
    public void onResult(String method, String result, JsContext context) {
        if (context != null) {
            bridge.nativeOnResult(method, result, context.context);
        }
    }
}
