/*
 * Receives the outcome of a screenshot requested through JSBridgeSupportImpl and carries the JS
 * callback, its context and the saveAlbum choice to the code that finishes the job. Both outcomes
 * clear impl.isRecording first. An error answers JS with CANCEL at once. Success hands the saved
 * path to a SaveScreenShotTask on ARTaskExecutor, which reads these fields through its outer
 * reference and sends the final result.
 */
package com.alipay.mobile.scan.arplatform.js.impl;

import com.alipay.android.phone.alice.ICallBackToJS;
import com.alipay.android.phone.alice.JsContext;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;

/**
 * An implementation class to handle the result of screenshot.
 */
public class ScreenShotCallback implements JSBridgeSupportImpl.MyScreenShotListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    //the JSBridgeSupportImpl object
    final JSBridgeSupportImpl impl;
    //the callback of the JS
    final ICallBackToJS callBack;
    //the context of the JS
    final JsContext retContext;
    //should save to album
    final boolean saveAlbum;

    ScreenShotCallback(JSBridgeSupportImpl impl, ICallBackToJS callBack, JsContext retContext,
                       boolean saveAlbum) {
        this.impl = impl;
        this.callBack = callBack;
        this.retContext = retContext;
        this.saveAlbum = saveAlbum;
    }

    @Override
    public void onError(int errorCode) {
        // The error code is not passed on; JS only sees CANCEL with an empty payload.
        if (!PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, "onError(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            impl.isRecording = false;
            callBack.onResult("CANCEL", "", retContext);
        }
    }

    @Override
    public void onSuccess(String savePath) {
        if (!PatchProxy.proxy(new Object[]{savePath}, this, changeQuickRedirect, false, "onSuccess(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            impl.isRecording = false;
            ARTaskExecutor.execute(new SaveScreenShotTask(this, savePath));
        }
    }
}
