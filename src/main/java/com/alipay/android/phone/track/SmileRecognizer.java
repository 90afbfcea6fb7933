/*
 * Looks for a smile across a batch of ARGB frames and reports the first find through a listener.
 * obtainFrame turns an int[][] of pixel rows into a reused list of ARGBFrame objects. onDetect
 * runs the detector's smileDetect on each frame, and if any frame matches while a listener is set,
 * it clears running and sends "smileFound". The lock guards the listener between setListener and
 * detection. score and obtainResult return the fixed values 0 and null.
 */
package com.alipay.android.phone.track;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.ant.phone.xmedia.params.AFrame;
import com.ant.phone.xmedia.params.ARGBFrame;
import com.ant.phone.xmedia.params.XMediaResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SmileRecognizer extends AppContextHolder {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Cleared and refilled by each obtainFrame call and returned directly, so the list a caller
     * holds changes on the next call.
     */
    private List<AFrame> frames = new ArrayList<>();
    private DetectEventListener listener;
    /**
     * Guards listener so a stop that clears it cannot overlap event delivery.
     */
    private final Object lock = new Object();

    public SmileRecognizer() {
        super(4);
        this.name = "RecognitionSmile";
    }

    private XMediaResponse detectSmile(List<AFrame> frameList, HashMap<String, Object> param) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{frameList, param}, this, patchRedirect, false, "onDetect(java.util.List,java.util.HashMap)", new Class[]{List.class, HashMap.class}, XMediaResponse.class);
        if (proxyResult.isSupported) {
            return (XMediaResponse) proxyResult.result;
        }
        boolean result = false;
        // A null or empty list skips detection and ends in a null return with no event.
        if (frameList != null && !frameList.isEmpty()) {
            // Every frame is checked even after a match, and the results are ORed: frames [no,
            // yes, no] give true. A null detector makes every frame false.
            for (AFrame frame : frameList) {
                if (this.detector != null && this.detector.smileDetect(frame, null, this.detectMode, param)) {
                    result |= true;
                } else {
                    result |= false;
                }
            }
        }
        if (result) {
            // Because the listener check and the callback share the lock with setListener, a
            // concurrent stop either happens before and silences the event, or waits until it is
            // delivered.
            synchronized (this.lock) {
                if (this.listener != null) {
                    // running is cleared before the callback so detection ends after the first
                    // smile.
                    this.running = false;
                    this.listener.onDetectEvent("smileFound", "");
                }
            }
            // Both paths return null; a find is reported only through the listener.
            return null;
        }
        return null;
    }

    @Override // com.alipay.android.phone.track.AppContextHolder
    public final float score(List labels, Object key, int originWidth, int originHeight) {
        // Always 0; smiles are reported as events, not scores.
        return 0.0f;
    }

    @Override // com.alipay.android.phone.track.AppContextHolder
    public final XMediaResponse onDetect(Object input, HashMap param) {
        // The input must be the List that obtainFrame builds.
        return detectSmile((List) input, param);
    }

    @Override // com.alipay.android.phone.track.AppContextHolder
    public final String obtainResult(List detectResults) {
        return null;
    }

    public final void setListener(DetectEventListener listener) {
        synchronized (this.lock) {
            this.listener = listener;
        }
    }

    @Override // com.alipay.android.phone.track.AppContextHolder
    public final Object obtainFrame(Object rawBuffer, int width, int height) {
        // The proxy signature names int[][], the type rawBuffer is cast to below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rawBuffer, new Integer(width), new Integer(height)}, this, patchRedirect, false, "obtainFrame(int[][],int,int)", new Class[]{int[][].class, Integer.TYPE, Integer.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // The previous batch is dropped first, so a null buffer gives an empty list, which
        // detection treats as no smile.
        this.frames.clear();
        if (rawBuffer != null) {
            for (int[] argbData : (int[][]) rawBuffer) {
                // Each inner array becomes one frame, and all frames share the given width and
                // height.
                this.frames.add(new ARGBFrame(argbData, width, height));
            }
        }
        return this.frames;
    }

    @Override // com.alipay.android.phone.track.AppContextHolder
    public final boolean isSupport() {
        return true;
    }

    @Override // com.alipay.android.phone.track.AppContextHolder
    public final String[] getLabels(String labels, String bindLabels) {
        // Only the first label is used, and bindLabels is ignored.
        return new String[]{labels};
    }
}
