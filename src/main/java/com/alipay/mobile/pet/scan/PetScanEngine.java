/*
 * Plugs into the BQC scan pipeline as an engine that decodes nothing and returns no scan result.
 * Each preview frame passed to process is copied into the CameraFrameInstance singleton and also
 * posted on the event bus for other listeners. init only logs and returns true, start and destroy
 * only log, and the result callback is ignored.
 */
package com.alipay.mobile.pet.scan;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.pet.util.FrameData;
import com.alipay.mobile.pet.util.Logger;

import java.util.Map;

/**
 * 伪引擎
 */
public class PetScanEngine extends BQCScanEngine {

	public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "PetScanEngine";

    @Override
    public boolean init(Context context, Map<String, Object> map) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, map}, this, changeQuickRedirect, false, "init(android.content.Context,java.util.Map)", new Class[]{Context.class, Map.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        Logger.d(TAG, "setup()");
        return true;
    }

    /**
     * The callback is discarded; since process always returns null, there is no result to deliver
     * through it.
     */
    @Override
    public void setResultCallback(BQCScanEngine.EngineCallback engineCallback) {

    }

    @Override
    public void start() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "start()", new Class[0], Void.TYPE).isSupported) {
            Logger.d(TAG, "start()");
        }
    }

    @Override
    public BQCScanResult process(byte[] bytes, Camera camera, Rect rect, Camera.Size size, int rotation) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes, camera, rect, size, new Integer(rotation)}, this, changeQuickRedirect, false, "process(byte[],android.hardware.Camera,android.graphics.Rect,android.hardware.Camera$Size,int)", new Class[]{byte[].class, Camera.class, Rect.class, Camera.Size.class, Integer.TYPE}, BQCScanResult.class);
        if (result.isSupported) {
            return (BQCScanResult) result.result;
        }
        // size supplies the frame dimensions and must be non-null; the singleton skips the copy
        // while a frame is locked but the event below is still posted.
        CameraFrameInstance.getInstance().processFrame(bytes, size.width, size.height);

        // The event is built from the incoming bytes, not from the singleton's own buffer, and is
        // posted under the topic "pet_receive_camera_data".
        FrameData frameData = new FrameData(bytes, size.width, size.height);
        EventBusManager.getInstance().post(frameData, "pet_receive_camera_data");

        // Returning null reports that this frame produced no scan result.
        return null;
    }

    @Override
    public boolean onProcessFinish(BQCScanResult scanResult) {
        // Returns false regardless of the result passed in.
        return false;
    }

    @Override
    public void destroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "destroy()", new Class[0], Void.TYPE).isSupported) {
            Logger.d(TAG, "destroy()");
        }
    }

}
