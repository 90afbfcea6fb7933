/*
 * Runs human pose detection through the shared AppContextHolder base. NV21 byte buffers are
 * wrapped by obtainFrame into one reused frame, onDetect passes it to the detector's poseDetect,
 * and score asks the detector for a pose match scaled to the original frame size. isSupport
 * depends on the detector reporting pose support, so a missing or unsupported detector turns this
 * recognizer off. obtainResult always gives null, so pose output is read only through score.
 */
package com.alipay.android.phone.track;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.ant.phone.xmedia.params.AFrame;
import com.ant.phone.xmedia.params.NV21Frame;
import com.ant.phone.xmedia.params.XMediaResponse;

import java.util.HashMap;
import java.util.List;

public final class PoseRecognizer extends AppContextHolder {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Allocated once and changed in place on later obtainFrame calls, so a returned frame is
     * overwritten by the next call.
     */
    private NV21Frame cachedFrame;

    PoseRecognizer() {
        // The base class receives 1 here, different from the gesture and smile recognizers.
        super(1);
        this.name = "RecognitionHPose";
    }

    @Override // com.alipay.android.phone.track.AppContextHolder
    public final float score(List labels, Object key, int originWidth, int originHeight) {
        // The key must be an Integer; a null key gets past this cast but throws at intValue below.
        Integer poseKey = (Integer) key;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{labels, poseKey, new Integer(originWidth), new Integer(originHeight)}, this, patchRedirect, false, "score(java.util.List,java.lang.Integer,int,int)", new Class[]{List.class, Integer.class, Integer.TYPE, Integer.TYPE}, Float.TYPE);
        if (proxyResult.isSupported) {
            return ((Float) proxyResult.result).floatValue();
        }
        if (this.detector != null) {
            // Passes the original width and height so the detector can map results;
            // RecognitionInstance sends 0 and 0 when no preview size is known.
            return this.detector.poseScore(labels, poseKey.intValue(), originWidth, originHeight, true);
        }
        // Without a detector the score is 0.
        return 0;
    }

    @Override // com.alipay.android.phone.track.AppContextHolder
    public final XMediaResponse onDetect(Object input, HashMap param) {
        AFrame frame = (AFrame) input;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{frame, param}, this, patchRedirect, false, "onDetect(com.ant.phone.xmedia.params.AFrame,java.util.HashMap)", new Class[]{AFrame.class, HashMap.class}, XMediaResponse.class);
        if (proxyResult.isSupported) {
            return (XMediaResponse) proxyResult.result;
        }
        if (this.detector != null) {
            // A null return means no detector was set.
            return this.detector.poseDetect(frame, null, this.detectMode, param);
        }
        return null;
    }

    @Override // com.alipay.android.phone.track.AppContextHolder
    public final String obtainResult(List detectResults) {
        // Always null; pose results are available only as scores.
        return null;
    }

    @Override // com.alipay.android.phone.track.AppContextHolder
    public final Object obtainFrame(Object rawBuffer, int width, int height) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rawBuffer, new Integer(width), new Integer(height)}, this, patchRedirect, false, "obtainFrame(byte[],int,int)", new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, AFrame.class);
        if (proxyResult.isSupported) {
            return (AFrame) proxyResult.result;
        }
        // The first call builds the NV21 frame; later calls replace its buffer and size and return
        // the same object.
        if (this.cachedFrame == null) {
            this.cachedFrame = new NV21Frame((byte[]) rawBuffer, width, height);
        } else {
            this.cachedFrame.data = (byte[]) rawBuffer;
            this.cachedFrame.width = width;
            this.cachedFrame.height = height;
        }
        return this.cachedFrame;
    }

    @Override // com.alipay.android.phone.track.AppContextHolder
    public final boolean isSupport() {
        boolean isSupport = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "isSupport()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Both a detector and its pose support are required; either missing gives false.
        if (this.detector != null && this.detector.isPoseSupported()) {
            isSupport = true;
        }
        return isSupport;
    }

    @Override // com.alipay.android.phone.track.AppContextHolder
    public final String getName() {
        return super.getName();
    }

    @Override // com.alipay.android.phone.track.AppContextHolder
    public final void setSize(int width, int height) {
        super.setSize(width, height);
    }

    @Override // com.alipay.android.phone.track.AppContextHolder
    public final String[] getLabels(String labels, String bindLabels) {
        // Returns both labels in the order given.
        return new String[]{labels, bindLabels};
    }
}
