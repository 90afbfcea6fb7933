package com.alipay.android.phone.falcon.falconlooks;

import com.alipay.android.phone.falcon.util.log.LogUtil;

/**
 * Static wrapper over the face tracker of the falconlooks native library (the 135-point face
 * model and the 3D face fit). sAlgState is 0 while the tracker is not initialised (or has been
 * released) and 1 after a successful init. If the library failed to load, each method returns a
 * failure (0, null) or does nothing instead of calling native code.
 */
public class FaceWaterMarkJNI {

    private static final String TAG = "FaceWaterMarkJNI";
    private static volatile boolean sSoLoad = false;

    static {
        // Any Throwable, UnsatisfiedLinkError included, is caught so the class still loads.
        try {
            System.loadLibrary("falconlooks");
            sSoLoad = true;
        } catch (Throwable e) {
            sSoLoad = false;
            LogUtil.logError(TAG, e);
        }
    }

    public static int sAlgState = 0;

    /** Initialises the face tracker from the model file; 1 means success. */
    public static synchronized int algo_init(byte[] modelPath, int width, int height, int modelNum) {
        if (!sSoLoad) {
            return 0;
        }
        int res = init(modelPath, width, height, modelNum);
        sAlgState = res == 1 ? 1 : 0;
        return res;
    }

    /** Loads the 3D face fit model from its bytes; 1 means success. */
    public static synchronized int algo_initFaceFit3D(byte[] model, int length) {
        if (!sSoLoad) {
            return 0;
        }
        return initFaceFit3D(model, length);
    }

    public static synchronized FalconFaceData algo_getFaceTrackInfo(byte[] data, int width, int height, int inputDataType,
                                                                    int cameraID, int forceTrack, int faceConf) {
        if (!sSoLoad || sAlgState == 0) {
            return null;
        }
        return getFaceTrackInfo(data, width, height, inputDataType, cameraID, forceTrack, faceConf);
    }

    /**
     * Tracks the faces of one frame for the water mark, fitted to the standard face (its 18 points
     * and size); null while the tracker is not initialised.
     */
    public static synchronized faceData algo_faceTrackNew(byte[] data, int width, int height, int degree,
                                                          int orientation, float[] standardPoints,
                                                          int standardFaceHeight, int standardFaceWidth) {
        if (!sSoLoad || sAlgState == 0) {
            return null;
        }
        return faceTrackNew(data, width, height, degree, orientation, standardPoints, standardFaceHeight,
                standardFaceWidth);
    }

    public static synchronized void algo_release() {
        if (sSoLoad && sAlgState != 0) {
            release();
        }
        sAlgState = 0;
    }

    public static synchronized void algo_releaseFaceFit3D() {
        if (sSoLoad) {
            releaseFaceFit3D();
        }
    }

    private static native int init(byte[] modelPath, int width, int height, int modelNum);

    private static native int initFaceFit3D(byte[] model, int length);

    private static native FalconFaceData getFaceTrackInfo(byte[] data, int width, int height, int inputDataType,
                                                          int cameraID, int forceTrack, int faceConf);

    private static native faceData faceTrackNew(byte[] data, int width, int height, int degree, int orientation,
                                                float[] standardPoints, int standardFaceHeight,
                                                int standardFaceWidth);

    private static native void release();

    private static native void releaseFaceFit3D();
}
