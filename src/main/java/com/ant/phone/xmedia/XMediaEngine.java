package com.ant.phone.xmedia;

import android.graphics.Bitmap;

import com.ant.phone.xmedia.log.MLog;
import com.ant.phone.xmedia.params.ErrorInfo;
import com.ant.phone.xmedia.params.XMediaResponse;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the media engine (the native recognition engine that runs detection, OCR and
 * pose models on camera frames and pictures), which this build can't have. It lets the code
 * run: init answers that the engine is not available, running modes get no responses, a picture
 * gives no result and OCR is not supported.
 */
public class XMediaEngine {

    private static final String TAG = "XMediaEngine";
    /** Init failed: the engine is not on this device. */
    private static final int ERROR_NOT_AVAILABLE = 1003;

    /** Receives a running mode's responses (recognitions and tracks). */
    public interface XMediaCallback {
        boolean onResponse(XMediaResponse response);

        boolean onTrack(XMediaResponse response);
    }

    private static final XMediaEngine INSTANCE = new XMediaEngine();

    public static XMediaEngine getInstance() {
        return INSTANCE;
    }

    public XMediaResponse init(String bizId, String modelId, Map config) {
        MLog.i(TAG, "init, bizId:" + bizId + ", engine not available");
        XMediaResponse response = new XMediaResponse();
        response.mErrInfo = new ErrorInfo(ERROR_NOT_AVAILABLE, "xmedia engine not available.");
        return response;
    }

    public void startRunning(int mode, XMediaCallback callback, Map<String, Object> params) {
        MLog.i(TAG, "startRunning, mode:" + mode + ", engine not available");
    }

    public void feedYuvFrame(int format, int orientation, byte[] data, int angle) {
    }

    public List<XMediaResponse> detect(Bitmap bitmap, Map<String, Object> params) {
        return Collections.emptyList();
    }

    public void stopRunning() {
    }

    public boolean supportOCR() {
        return false;
    }
}
