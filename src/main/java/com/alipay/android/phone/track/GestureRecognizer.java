/*
 * Runs gesture detection through the shared AppContextHolder base. obtainFrame wraps a raw NV21
 * byte buffer in a frame, onDetect passes that frame to the detector's gestureDetect, score asks
 * the detector how well results match a named gesture, and obtainResult turns the first detection
 * into a JSON string with a scaled bounding box. Each overridden entry point that calls PatchProxy
 * returns the proxy's result when isSupported is true and skips its own body. Frame state is
 * reused between calls, so a caller must finish with one frame before asking for the next.
 */
package com.alipay.android.phone.track;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.logging.TrackLogger;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.ant.phone.xmedia.params.AFrame;
import com.ant.phone.xmedia.params.BoundingBox;
import com.ant.phone.xmedia.params.NV21Frame;
import com.ant.phone.xmedia.params.XMediaDetectResult;
import com.ant.phone.xmedia.params.XMediaResponse;

import java.util.HashMap;
import java.util.List;

public final class GestureRecognizer extends AppContextHolder {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created on the first obtainFrame call and then changed in place, so every caller gets the
     * same object back and the next call overwrites its data.
     */
    private NV21Frame cachedFrame;

    GestureRecognizer() {
        // The base class receives 2 here; PoseRecognizer passes 1 and SmileRecognizer passes 4.
        super(2);
        this.name = "RecognitionGesture";
    }

    @Override // com.alipay.android.phone.track.AppContextHolder
    public final float score(List labels2, Object key, int originWidth, int originHeight) {
        // The key must be a String; any other type throws ClassCastException before the proxy is
        // consulted.
        String gestureName = (String) key;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{labels2, gestureName, new Integer(originWidth), new Integer(originHeight)}, this, patchRedirect, false, "score(java.util.List,java.lang.String,int,int)", new Class[]{List.class, String.class, Integer.TYPE, Integer.TYPE}, Float.TYPE);
        if (proxyResult.isSupported) {
            return ((Float) proxyResult.result).floatValue();
        }
        // With no detector the score is 0.0f instead of an error, so a low score can also mean
        // detection is not set up.
        if (this.detector == null) {
            return 0.0f;
        }
        return this.detector.gestureScore(labels2, gestureName);
    }

    @Override // com.alipay.android.phone.track.AppContextHolder
    public final XMediaResponse onDetect(Object input, HashMap param) {
        AFrame frame = (AFrame) input;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{frame, param}, this, patchRedirect, false, "onDetect(com.ant.phone.xmedia.params.AFrame,java.util.HashMap)", new Class[]{AFrame.class, HashMap.class}, XMediaResponse.class);
        if (proxyResult.isSupported) {
            return (XMediaResponse) proxyResult.result;
        }
        // A null response here means no detector, so callers must handle null.
        if (this.detector == null) {
            return null;
        }
        return this.detector.gestureDetect(frame, null, this.detectMode, param);
    }

    @Override // com.alipay.android.phone.track.AppContextHolder
    public final String obtainResult(List detectResults) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{detectResults}, this, patchRedirect, false, "obtainResult(java.util.List)", new Class[]{List.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            // Only the first result is used; a null or empty list or a wrong element type throws
            // inside the try, and the catch returns an empty string.
            XMediaDetectResult result = (XMediaDetectResult) detectResults.get(0);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("label", result.mLabel);
            jsonObject.put("confidence", Float.valueOf(result.mConfidence));
            BoundingBox box = result.mBoundingBox;
            // The bbox key is left out entirely when the detection has no box.
            if (box != null) {
                JSONArray jsonArray = new JSONArray();
                // Values go in left, top, width, height order, each scaled by its axis: a box with
                // mLeft 100 and mWidth 50 under scaleX 2.0 gives 200 and 100.
                jsonArray.add(Float.valueOf(box.mLeft * this.scaleX));
                jsonArray.add(Float.valueOf(box.mTop * this.scaleY));
                jsonArray.add(Float.valueOf(box.mWidth * this.scaleX));
                jsonArray.add(Float.valueOf(box.mHeight * this.scaleY));
                jsonObject.put("bbox", jsonArray);
            }
            return jsonObject.toJSONString();
        } catch (Exception e) {
            TrackLogger.log(this.name, "obtainResult error", e);
            return "";
        }
    }

    @Override // com.alipay.android.phone.track.AppContextHolder
    public final Object obtainFrame(Object rawBuffer, int width, int height) {
        // The proxy signature names byte[], so rawBuffer must be a byte array or the cast below
        // fails.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rawBuffer, new Integer(width), new Integer(height)}, this, patchRedirect, false, "obtainFrame(byte[],int,int)", new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, AFrame.class);
        if (proxyResult.isSupported) {
            return (AFrame) proxyResult.result;
        }
        // Only the first call allocates; later calls swap in the new buffer and size.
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
        // Reports support without checking for a detector, unlike PoseRecognizer.
        return true;
    }

    @Override // com.alipay.android.phone.track.AppContextHolder
    public final String[] getLabels(String labels, String bindLabels) {
        // Returns both labels, while SmileRecognizer keeps only the first.
        return new String[]{labels, bindLabels};
    }
}
