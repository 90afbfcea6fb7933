/*
 * Bridges Java to a native peer held as a long handle: the static initializer loads ant3d, the
 * constructor creates the peer, and each public method forwards scripts, events, frames or a video
 * engine to it. Native calls back into Java reach the inner Adapter, which passes method and
 * params to a router built from the supplied support, handing itself in as the callback so
 * onResult can return the answer through nativeOnResult. Forwarding methods do nothing while the
 * handle is 0, as it is after release.
 */
package com.alipay.mobile.scan.arplatform.js.impl;

import com.alipay.android.phone.alice.ICallBackToJS;
import com.alipay.android.phone.alice.IJNIToJavaStub;
import com.alipay.android.phone.alice.JsContext;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.js.interfaces.IJSBridge;
import com.alipay.mobile.scan.arplatform.js.interfaces.IJSBridgeSupport;
import com.alipay.mobile.scan.arplatform.js.interfaces.IJSFunctionRouter;
import com.alipay.mobile.scan.arplatform.js.interfaces.IVideoEngineSupport;

import java.lang.reflect.Method;

public class JSBridge implements IJSBridge {

    private static final String TAG = "JSBridge";

    /**
     * 0 means no native peer, either because nativeCreate returned 0 or because release has run;
     * every forwarding method checks it first.
     */
    private long   nativeObject = 0;
    private Adapter         adapter;

    /**
     * Non-static so onResult can reach the outer nativeOnResult; one instance is both the stub
     * native code calls and the callback the router replies to.
     */
    private class Adapter implements ICallBackToJS,IJNIToJavaStub {
        private IJSFunctionRouter        router;

        @Override
        public void jsBridgeToJavaStub(String method, String params, long context) {

            try {
                // The raw handle is wrapped in a new JsContext with -1 as its second argument; any
                // Throwable from routing, errors included, is logged with method and params and
                // not passed back to the native caller.
                router.route(method, params, new JsContext(context,-1), Adapter.this);
            } catch (Throwable e) {
                Logger.e(TAG, "js call to java failed with method " + method + " params " + params,e);
            }
        }

        @Override
        public void onResult(String method, String result, JsContext context) {

            // With a null context there is nowhere to reply, so the result is dropped.
            if(context != null) {
                nativeOnResult(method, result, context.context);
            }
        }

        public void setIJSBridgeSupport(IJSBridgeSupport support) {
            router = new JSFunctionRouterImpl(support);
        }
    }

    static {
        // Invoking this static method first forces com.braletro.FBDocument to be loaded and
        // initialized before ant3d is loaded. If the class or method is absent, or the call
        // throws, the error is only logged and the library still loads.
        try {
            Method m = Class.forName("com.braletro.FBDocument").
                getMethod("queryViewId",int.class,String.class);
            m.invoke(null,0,null);
        } catch (Exception e) {
            Logger.e(TAG, "",e);
        }

        // This call is outside the try, so if ant3d cannot be loaded the error escapes the static
        // initializer and the class cannot be initialized.
        System.loadLibrary("ant3d");
    }

    public JSBridge() {
        nativeObject = nativeCreate();
    }

    private native long nativeCreate();
    private native void nativeDestory(long nativeObject);
    private native void nativeLoadJS(long nativeObject, String js);
    private native void nativeonTrackChange(long nativeObject, int type);
    private native void nativeonBegin(long nativeObject, String data);
    private native void nativeonEnd  (long nativeObject, String data);
    private native void nativeonClick (long nativeObject, String data);
    private native void nativeonFrame(long nativeObject);
    private native void nativesetIJSBridgeSupport(long nativeObject, IJNIToJavaStub stub);
    private native void nativesetIVideoEngineSupport(long nativeObject, IVideoEngineSupport videoEngine);
    private native void nativeOnInit(long nativeObject);
    private native void nativeOnResult(String method, String result, long context);


    @Override
    public void loadJS(String js) {
        if(0 != nativeObject && null != js) {
            nativeLoadJS(nativeObject, js);
        }
    }

    @Override
    public void onTrackChange(int type) {
        if (0 != nativeObject) {
            nativeonTrackChange(nativeObject, type);
        }
    }
    
    @Override
    public void onBegin(String data) {
    	if (0 != nativeObject) {
    		nativeonBegin(nativeObject,data);
    	}
    }

    @Override
    public void onClick(String data) {
    	if (0 != nativeObject) {
    		nativeonClick(nativeObject, data);
    	}
    }

    @Override
    public void onEnd(String data) {
    	if (0 != nativeObject) {
    		nativeonEnd(nativeObject,data);
    	}
    }

    @Override
    public void onFrame() {
        if (0 != nativeObject) {
            nativeonFrame(nativeObject);
        }
    }

    @Override
    public void setIJSBridgeSupport(IJSBridgeSupport support) {
        if (0 != nativeObject) {
            // The adapter is created and registered natively only on the first call; later calls
            // just replace its router, so the native side keeps the same stub.
            if(null == adapter) {
                adapter = new Adapter();
                nativesetIJSBridgeSupport(nativeObject, adapter);
            }

            adapter.setIJSBridgeSupport(support);
        }
    }

    @Override
    public void setIVideoEngineSupport(IVideoEngineSupport videoEngine) {
        if(0 != nativeObject) {
            nativesetIVideoEngineSupport(nativeObject, videoEngine);
        }
    }

    @Override
    public void onInit() {
        if (0 != nativeObject) {
            nativeOnInit(nativeObject);
        }
    }

    /**
     * Both supports are detached while the handle is still valid, since the setters do nothing
     * once it is 0; then the peer is destroyed and the handle zeroed.
     */
    public void release() {
        setIVideoEngineSupport(null);
        setIJSBridgeSupport(null);
        nativeDestory(nativeObject);
        nativeObject = 0;
    }


}
