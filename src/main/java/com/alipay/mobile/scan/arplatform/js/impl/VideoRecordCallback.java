/*
 * Receives the outcome of a video recording and carries the JSBridgeSupportImpl, the JS callback,
 * its context and the saveAlbum choice to the code that stores the video. Both outcomes clear
 * impl.isRecording first. An error answers JS with CANCEL at once. A finished recording is handed
 * to a SaveVideoTask on ARTaskExecutor, which reads these fields through its outer reference and
 * sends the final OK or CANCEL.
 */
package com.alipay.mobile.scan.arplatform.js.impl;

import com.alipay.android.phone.alice.ICallBackToJS;
import com.alipay.android.phone.alice.JsContext;
import com.alipay.android.phone.video.model.VideoRecordRsp;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;

/**
 * An implementation class to handle the result of video recording.
 */
public class VideoRecordCallback implements Ant3DView.OnRecordListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    //the JSBridgeSupportImpl object
    final JSBridgeSupportImpl impl;
    //the callback of the JS
    final ICallBackToJS callBack;
    //the context of the JS
    final JsContext retContext;
    //should save to album
    final boolean saveAlbum;

    VideoRecordCallback(JSBridgeSupportImpl impl, ICallBackToJS callBack, JsContext retContext,
                        boolean saveAlbum) {
        this.impl = impl;
        this.callBack = callBack;
        this.retContext = retContext;
        this.saveAlbum = saveAlbum;
    }

    @Override
    public void onError(VideoRecordRsp videoRecordRsp) {
        // The response is not inspected on error; JS sees CANCEL with an empty payload.
        if (!PatchProxy.proxy(new Object[]{videoRecordRsp}, this, changeQuickRedirect, false, "onError(com.alipay.android.phone.video.model.VideoRecordRsp)", new Class[]{VideoRecordRsp.class}, Void.TYPE).isSupported) {
            impl.isRecording = false;
            callBack.onResult("CANCEL", "", retContext);
        }
    }

    @Override
    public void onFinish(VideoRecordRsp videoRecordRsp) {
        if (!PatchProxy.proxy(new Object[]{videoRecordRsp}, this, changeQuickRedirect, false, "onFinish(com.alipay.android.phone.video.model.VideoRecordRsp)", new Class[]{VideoRecordRsp.class}, Void.TYPE).isSupported) {
            impl.isRecording = false;
            // The response may be null or lack a path; SaveVideoTask then reports CANCEL instead
            // of touching files.
            ARTaskExecutor.execute(new SaveVideoTask(this, videoRecordRsp));
        }
    }
}
