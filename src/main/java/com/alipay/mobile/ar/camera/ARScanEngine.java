/*
 * A BQC scan engine that performs no recognition itself. Each preview frame passed to process is
 * wrapped, together with its width and height, in a FrameData and posted on the event bus under
 * "arview_receive_camera_data". The lifecycle hooks are empty, init and onProcessFinish return
 * false, and process returns null, so this class never produces a scan result.
 */
package com.alipay.mobile.ar.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanResult;

import java.util.Map;

public class ARScanEngine extends BQCScanEngine {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void destroy() {}

    @Override
    public boolean init(Context context, Map<String, Object> extras) {
        return false;
    }

    @Override
    public boolean onProcessFinish(BQCScanResult result) {
        return false;
    }

    @Override
    public BQCScanResult process(byte[] bytes, Camera camera, Rect rect, Camera.Size previewSize, int calcTime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[]{bytes, camera, rect, previewSize, calcTime}, this, changeQuickRedirect, false,
                "process(byte[],android.hardware.Camera,android.graphics.Rect,android.hardware.Camera$Size,int)",
                new Class[]{byte[].class, Camera.class, Rect.class, Camera.Size.class, int.class},
                BQCScanResult.class
        );
        if (proxyResult.isSupported) {
            return (BQCScanResult) proxyResult.result;
        }

        // previewSize must be non-null, and its width and height travel with the raw bytes so
        // subscribers can interpret the frame.
        Camera.Size size = previewSize;
        FrameData data = new FrameData(bytes, size.width, size.height);
        EventBusManager.getInstance().post(data, "arview_receive_camera_data");

        // Returning null yields no scan result for this frame, so the posted event is the frame's
        // only output.
        return null;
    }

    @Override
    public void setResultCallback(EngineCallback engineCallback) {}

    @Override
    public void start() {}
}
