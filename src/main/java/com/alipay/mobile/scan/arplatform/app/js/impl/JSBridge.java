/*
 * Wraps one native JS engine instance, held as the pointer nativeObject, and forwards script
 * loading and lifecycle events to it. The pointer is made in the constructor and zeroed by
 * release. Each forwarding method first checks that the pointer is nonzero, so calls made after
 * release, or after a creation that returned 0, do nothing. For calls from native code back into
 * Java, the bridge registers a JSBridgeSupportAdapter once. Its router is set to a
 * JSFunctionRouterImpl that wraps whatever IJSBridgeSupport was last supplied.
 */
package com.alipay.mobile.scan.arplatform.app.js.impl;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.alice.IJNIToJavaStub;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.app.js.interfaces.IJSBridge;
import com.alipay.mobile.scan.arplatform.app.js.interfaces.IJSBridgeSupport;
import com.alipay.mobile.scan.arplatform.app.js.interfaces.IVideoEngineSupport;

public class JSBridge implements IJSBridge {
    private static final String TAG = "JSBridge";
    /**
     * 0 means there is no native instance.
     */
    private long nativeObject = 0;
    private JSBridgeSupportAdapter adapter;

    static {
        // The braletro class lookup and library load are optional; any failure is only logged.
        // ant3d is loaded after it and is required: if it fails, the error is not caught and class
        // loading fails.
        try{
            Class.forName("com.braletro.FBDocument").getMethod("queryViewId", int.class, String.class).invoke(null, 0, null);
            System.loadLibrary("braletro");
        }catch(Throwable e){
            Logger.e(TAG, "", e);
        }
        System.loadLibrary("ant3d");
    }
    public JSBridge() {
        nativeObject = nativeCreate();
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public void loadJS(String js) {
        // A null script is dropped here and never reaches native code.
        if (nativeObject != 0 && js != null) {
            nativeLoadJS(nativeObject, js);
        }
    }

    @Override
    public void onBegin(String json) {
        if (nativeObject != 0) {
            nativeonBegin(nativeObject, json);
        }
    }

    @Override
    public void onClick(String nodeId) {
        if (nativeObject != 0) {
            nativeonClick(nativeObject, nodeId);
        }
    }

    @Override
    public void onEnd(String json) {
        if (nativeObject != 0) {
            nativeonEnd(nativeObject, json);
        }
    }

    @Override
    public void onFrame() {
        if (nativeObject != 0) {
            nativeonFrame(nativeObject);
        }
    }

    @Override
    public void onInit() {
        if (nativeObject != 0) {
            nativeOnInit(nativeObject);
        }
    }

    @Override
    public  void onTrackChange(int type) {
        if (nativeObject != 0) {
            nativeonTrackChange(nativeObject, type);
        }
    }

    /**
     * Both supports are cleared before the pointer is zeroed because both setters do nothing once
     * nativeObject is 0. Clearing the bridge support leaves the router holding null, so any later
     * route call returns at once.
     */
    public void release() {
        setIVideoEngineSupport(null);
        setIJSBridgeSupport(null);
        // The pointer is passed to nativeDestory even if it is already 0, for example on a second
        // release.
        nativeDestory(nativeObject);
        nativeObject = 0;
    }

    @Override
    public void setIJSBridgeSupport(IJSBridgeSupport support) {
        if (nativeObject != 0) {
            // The adapter is built and registered with native code only once per bridge. Later
            // calls replace only its router, so the native side keeps the same stub object.
            if (adapter == null) {
                adapter = new JSBridgeSupportAdapter(this);
                nativesetIJSBridgeSupport(nativeObject, adapter);
            }
            adapter.router = new JSFunctionRouterImpl(support);
        }
    }

    @Override
    public void setIVideoEngineSupport(IVideoEngineSupport support) {
        if (nativeObject != 0) {
            nativesetIVideoEngineSupport(nativeObject, support);
        }
    }

    private native long nativeCreate();
    private native void nativeDestory(long ptr);
    private native void nativeLoadJS(long ptr, String js);
    private native void nativeOnInit(long ptr);
    private native void nativeonBegin(long ptr, String json);
    private native void nativeonFrame(long ptr);
    private native void nativeonClick(long ptr, String nodeId);
    private native void nativeonEnd(long ptr, String json);
    private native void nativesetIJSBridgeSupport(long nativeObject, IJNIToJavaStub support);
    private native void nativesetIVideoEngineSupport(long nativeObject, IVideoEngineSupport support);
    private native void nativeonTrackChange(long nativeObject, int type);
    /**
     * This method is package-visible, not private, so other classes in this package can call it.
     */
    final native void nativeOnResult(String json, String callback, long jsCallback);
}
