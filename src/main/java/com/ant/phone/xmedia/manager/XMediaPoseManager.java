/*
 * Wraps pose, gesture and face detection behind one object that tracks which of them are
 * initialised in a bitmask and feeds camera frames to the matching algorithm. A caller first runs
 * init for one mode, then sends frames to poseDetect, gestureDetect or smileDetect, can score the
 * results with poseScore or gestureScore, and ends with release. All detect calls share one
 * throttle (mCurrentTime and TIME_INTERVAL) and the pose and gesture calls share one cached
 * response. When a call is throttled or, for pose, the device is shaking, the caller gets the
 * previous result again instead of a fresh one. Each method first asks PatchProxy.proxy and, when
 * its result reports isSupported, returns that result in place of running its own body.
 */
package com.ant.phone.xmedia.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.ant.phone.xmedia.algorithm.FaceDetectAlgorithm;
import com.ant.phone.xmedia.algorithm.GestureDetectAlgorithm;
import com.ant.phone.xmedia.algorithm.PoseDetectAlgorithm;
import com.ant.phone.xmedia.api.utils.OtherUtils;
import com.ant.phone.xmedia.api.utils.ShakeDetector;
import com.ant.phone.xmedia.config.ConfigManager;
import com.ant.phone.xmedia.log.MLog;
import com.ant.phone.xmedia.params.AFrame;
import com.ant.phone.xmedia.params.ARGBFrame;
import com.ant.phone.xmedia.params.BoundingBox;
import com.ant.phone.xmedia.params.ErrorInfo;
import com.ant.phone.xmedia.params.NV21Frame;
import com.ant.phone.xmedia.params.XMediaDetectResult;
import com.ant.phone.xmedia.params.XMediaResponse;
import com.ant.phone.xmedia.params.XMediaResult;
import com.ant.phone.xmedia.syu.SYUEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XMediaPoseManager {

    /**
     * Bit flags kept in mMode, so several modes can be set at the same time; MODE_NONE means no
     * algorithm is ready.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_POSE = 0x01;
    public static final int MODE_GESTURE = 0x02;
    public static final int MODE_FACE = 0x04;

    private static final String TAG = "XMediaPoseManager";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * OR of the MODE_* bits whose algorithms have been initialised; release checks these bits to
     * decide what to tear down.
     */
    private int mMode = 0;
    /**
     * Time in milliseconds of the last detection allowed by checkInterval; starting at 0 lets the
     * first call through.
     */
    private long mCurrentTime = 0;
    /**
     * Minimum gap in milliseconds between detections. Each successful init overwrites it: 100 for
     * face and gesture, the config value "frameInterval" for pose. Since it is shared, the last
     * mode to be initialised sets it for all modes.
     */
    private int TIME_INTERVAL;
    /**
     * Deep copy of the last pose or gesture response, returned again while calls are throttled;
     * pose and gesture calls both write it.
     */
    private XMediaResponse mLastResponse = null;
    /**
     * Last smile result, returned while smileDetect is throttled.
     */
    private boolean mLastDetect = false;

    private Context mContext;
    private PoseDetectAlgorithm mPoseDetectAlgorithm;
    private GestureDetectAlgorithm mGestureDetectAlgorithm;
    private FaceDetectAlgorithm mFaceDetectAlgorithm;
    private SYUEngine mSYUEngine;
    /**
     * Created and started only by initPoseDetect and stopped and cleared by release; poseDetect
     * reads its shaking flag, so it must be non-null while the pose bit is set.
     */
    private ShakeDetector mShakeDetecotr;
    /**
     * Pose settings from ConfigManager, holding the thresholds that initPoseDetect and poseScore
     * parse.
     */
    private Map<String, String> mParams;

    public XMediaPoseManager() {
        // Takes its context from OtherUtils; the context is used only to build the ShakeDetector.
        this(OtherUtils.getContext());
    }

    public XMediaPoseManager(Context context) {
        mContext = context;
        mPoseDetectAlgorithm = new PoseDetectAlgorithm();
        mGestureDetectAlgorithm = new GestureDetectAlgorithm();
        mFaceDetectAlgorithm = new FaceDetectAlgorithm();
        mSYUEngine = new SYUEngine();
    }

    // Lets a detection run at most once per TIME_INTERVAL milliseconds.
    private boolean checkInterval() {
        // The time check is strict, so with TIME_INTERVAL 100 and a last run at 1000 ms, a call at
        // 1100 is refused and one at 1101 runs and sets mCurrentTime to 1101. The single timestamp
        // is shared, so a pose call that passes also uses up the slot for gesture and face calls.
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkInterval()", new Class[0], Boolean.TYPE);
        if (!patchProxy.isSupported) {
            if (System.currentTimeMillis() - this.mCurrentTime > ((long) this.TIME_INTERVAL)) {
                this.mCurrentTime = System.currentTimeMillis();
                return true;
            }
            return false;
        }
        return ((Boolean) patchProxy.result).booleanValue();
    }

    private boolean checkMode(int i) {
        // True when any bit in i is set in mMode, so checkMode(MODE_POSE) stays true while other
        // modes are also set.
        return (this.mMode & i) != MODE_NONE;
    }

    private boolean checkModels(String[] strArr, int i) {
        boolean z = false;
        // Requires exactly i model paths, none null or empty. Pose and gesture pass 2 and face
        // passes 1, so a longer array is refused too.
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{strArr, Integer.valueOf(i)}, this, changeQuickRedirect, false, "checkModels(java.lang.String[],int)", new Class[]{String[].class, Integer.TYPE}, Boolean.TYPE);
        if (!patchProxy.isSupported) {
            if (strArr == null || strArr.length != i) {
                return false;
            }
            for (int i2 = MODE_NONE; i2 < strArr.length; i2++) {
                if (TextUtils.isEmpty(strArr[i2])) {
                    return false;
                }
            }
            z = true;
        } else {
            z = ((Boolean) patchProxy.result).booleanValue();
        }
        return z;
    }

    /**
     * Only resets the bits; algorithms are freed by release, which calls this at its end.
     */
    private void clearMode() {
        this.mMode = MODE_NONE;
    }

    private XMediaResponse cloneResponse(XMediaResponse xMediaResponse) {
        // Builds new ErrorInfo, list and result objects so the cached mLastResponse does not share
        // objects with what the algorithm returned. The response must have non-null mErrInfo and
        // mResult.
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{xMediaResponse}, this, changeQuickRedirect, false, "cloneResponse(com.ant.phone.xmedia.params.XMediaResponse)", new Class[]{XMediaResponse.class}, XMediaResponse.class);
        if (!patchProxy.isSupported) {
            XMediaResponse xMediaResponse2 = new XMediaResponse();
            xMediaResponse2.mErrInfo = new ErrorInfo(xMediaResponse.mErrInfo.mCode, xMediaResponse.mErrInfo.mMsg);
            xMediaResponse2.mResult = new ArrayList<>();
            int i = MODE_NONE;
            while (true) {
                int i2 = i;
                if (i2 < xMediaResponse.mResult.size()) {
                    xMediaResponse2.mResult.add(cloneResult(xMediaResponse.mResult.get(i2)));
                    i = i2 + 1;
                } else {
                    return xMediaResponse2;
                }
            }
        } else {
            return (XMediaResponse) patchProxy.result;
        }
    }

    private XMediaResult cloneResult(XMediaResult xMediaResult) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{xMediaResult}, this, changeQuickRedirect, false, "cloneResult(com.ant.phone.xmedia.params.XMediaResult)", new Class[]{XMediaResult.class}, XMediaResult.class);
        // Every result is cast to XMediaDetectResult, so any other XMediaResult subtype would
        // throw ClassCastException. The bounding box is rebuilt, while the label string reference
        // is reused.
        if (!patchProxy.isSupported) {
            XMediaDetectResult xMediaDetectResult = new XMediaDetectResult();
            xMediaDetectResult.mLabel = ((XMediaDetectResult) xMediaResult).mLabel;
            xMediaDetectResult.mConfidence = ((XMediaDetectResult) xMediaResult).mConfidence;
            xMediaDetectResult.mBoundingBox = new BoundingBox(((XMediaDetectResult) xMediaResult).mBoundingBox.mLeft, ((XMediaDetectResult) xMediaResult).mBoundingBox.mTop, ((XMediaDetectResult) xMediaResult).mBoundingBox.mWidth, ((XMediaDetectResult) xMediaResult).mBoundingBox.mHeight);
            return xMediaDetectResult;
        } else {
            return (XMediaResult) patchProxy.result;
        }
    }

    private boolean initFaceDetect(String str, String str2, String str3) {
        boolean z = false;
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{str, str2, str3}, this, changeQuickRedirect, false, "initFaceDetect(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Boolean.TYPE);
        if (!patchProxy.isSupported) {
            // A null response or any non-zero error code counts as failure and leaves
            // TIME_INTERVAL unchanged.
            XMediaResponse initFaceDetect = this.mFaceDetectAlgorithm.init(str, str2, str3, 1);
            if (initFaceDetect == null || initFaceDetect.mErrInfo.mCode != 0) {
                return false;
            }
            this.TIME_INTERVAL = 100;
            z = true;
        } else {
            z = ((Boolean) patchProxy.result).booleanValue();
        }
        return z;
    }

    private boolean initGestureDetect(String str, String str2, String str3, String str4) {
        boolean z = false;
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{str, str2, str3, str4}, this, changeQuickRedirect, false, "initGestureDetect(java.lang.String,java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, String.class}, Boolean.TYPE);
        if (!patchProxy.isSupported) {
            // The four strings are passed straight to the algorithm with the fixed int array {1,
            // 1}; success sets the throttle to 100 ms.
            XMediaResponse initGestureDetect = this.mGestureDetectAlgorithm.init(str, str2, str3, str4, new int[]{1, 1});
            if (initGestureDetect == null || initGestureDetect.mErrInfo.mCode != 0) {
                return false;
            }
            this.TIME_INTERVAL = 100;
            z = true;
        } else {
            z = ((Boolean) patchProxy.result).booleanValue();
        }
        return z;
    }

    private boolean initPoseDetect(String str, String str2, String str3) {
        boolean z = false;
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{str, str2, str3}, this, changeQuickRedirect, false, "initPoseDetect(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Boolean.TYPE);
        if (!patchProxy.isSupported) {
            // Runs the device check before loading any model, so unsupported devices never touch
            // the pose algorithm.
            if (!isPoseSupported()) {
                MLog.e(TAG, "PoseDetect not supported.");
                return false;
            }
            XMediaResponse init = this.mPoseDetectAlgorithm.init(str, str2, str3, 1);
            if (init == null || init.mErrInfo.mCode != 0) {
                return false;
            }
            // The config values must be present and numeric, or parseInt throws. The shake
            // detector starts only after the algorithm has loaded.
            this.mParams = ConfigManager.getInstance().getPoseDetectParams();
            int parseInt = Integer.parseInt(this.mParams.get("shakeThreshold"));
            int parseInt2 = Integer.parseInt(this.mParams.get("frameInterval"));
            this.mShakeDetecotr = new ShakeDetector(this.mContext, parseInt);
            this.mShakeDetecotr.start();
            this.TIME_INTERVAL = parseInt2;
            z = true;
        } else {
            z = ((Boolean) patchProxy.result).booleanValue();
        }
        return z;
    }

    /**
     * Loads the second pose model into SYUEngine, where 0 means success, and fills mParams again
     * so poseScore can read angleThreshold and normalScale.
     */
    private boolean initPoseScore(String str, String str2) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, "initPoseScore(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Boolean.TYPE);
        if (patchProxy.isSupported) {
            return ((Boolean) patchProxy.result).booleanValue();
        }
        if (this.mSYUEngine.init(str, str2) != 0) {
            return false;
        }
        this.mParams = ConfigManager.getInstance().getPoseDetectParams();
        return true;
    }

    private void setMode(int i) {
        // ORs the bit in, so modes set earlier stay set.
        this.mMode |= i;
    }

    public XMediaResponse gestureDetect(AFrame aFrame, float[] fArr, int i, HashMap<String, Object> hashMap) {
        boolean z = false;
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{aFrame, fArr, Integer.valueOf(i), hashMap}, this, changeQuickRedirect, false, "gestureDetect(com.ant.phone.xmedia.params.AFrame,float[],int,java.util.HashMap)", new Class[]{AFrame.class, float[].class, Integer.TYPE, HashMap.class}, XMediaResponse.class);
        if (!patchProxy.isSupported) {
            // Refuses the frame when gesture was not initialised, when it is not NV21, or when its
            // own isValid check fails, returning null in each case.
            if (!checkMode(2)) {
                MLog.e(TAG, "GestureDetect not inited.");
                return null;
            } else if (!(aFrame instanceof NV21Frame)) {
                MLog.e(TAG, "GestureDetect frame is not yuv frame.");
                return null;
            } else {
                NV21Frame nV21Frame = (NV21Frame) aFrame;
                if (!nV21Frame.isValid()) {
                    MLog.e(TAG, "GestureDetect frame parameters is invalid.");
                    return null;
                }
                boolean checkInterval = checkInterval();
                if (checkInterval) {
                    // The mirror flag is true only when "cameraFacing" holds an Integer equal to
                    // 1. A missing map, a missing key or a value of another type all give false.
                    if (hashMap != null) {
                        Object obj = hashMap.get("cameraFacing");
                        if ((obj instanceof Integer) && obj.equals(1)) {
                            z = true;
                        }
                    }
                    XMediaResponse gestureDetect = this.mGestureDetectAlgorithm.gestureDetect(nV21Frame.data, nV21Frame.width, nV21Frame.height, i, fArr, z);
                    // A null result from the algorithm clears the cache, so later throttled calls
                    // also return null until a detection succeeds.
                    this.mLastResponse = gestureDetect == null ? null : cloneResponse(gestureDetect);
                } else {
                    MLog.i(TAG, "GestureDetect is not ready.");
                }
                // When throttled this returns the cached response, which may have been written by
                // poseDetect if both modes are active, or null if nothing has run yet.
                return this.mLastResponse;
            }
        } else {
            return (XMediaResponse) patchProxy.result;
        }
    }

    public float gestureScore(List<XMediaResult> list, String str) {
        float f = 0.0f;
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{list, str}, this, changeQuickRedirect, false, "gestureScore(java.util.List,java.lang.String)", new Class[]{List.class, String.class}, Float.TYPE);
        if (!patchProxy.isSupported) {
            // Returns 0 when gesture is not initialised or the list is null or empty. Only the
            // first result counts: for example, label "ok" with confidence 0.8 checked against
            // "ok" gives 0.8, and against any other label gives 0.
            if (checkMode(2) && list != null && !list.isEmpty()) {
                XMediaDetectResult xMediaDetectResult = (XMediaDetectResult) list.get(MODE_NONE);
                f = !xMediaDetectResult.mLabel.equals(str) ? 0.0f : xMediaDetectResult.mConfidence;
            }
            return f;
        } else {
            return ((Float) patchProxy.result).floatValue();
        }
    }

    public boolean init(int i, String str, String str2, String[] strArr) {
        boolean z = false;
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{Integer.valueOf(i), str, str2, strArr}, this, changeQuickRedirect, false, "init(int,java.lang.String,java.lang.String,java.lang.String[])", new Class[]{Integer.TYPE, String.class, String.class, String[].class}, Boolean.TYPE);
        if (!patchProxy.isSupported) {
            // Only the first set bit is handled, in the order pose, gesture, face. For example, i
            // = 3 initialises pose only, and i = 0 or 8 clears the mode and returns false. Asking
            // again for a mode already set returns true without loading anything.
            if ((i & 1) != 0) {
                if (checkMode(1)) {
                    MLog.i(TAG, "PoseDetect already inited.");
                    z = true;
                } else if (!checkModels(strArr, 2) || !initPoseDetect(str, str2, strArr[MODE_NONE]) || !initPoseScore(str, strArr[1])) {
                    MLog.e(TAG, "PoseDetect pose init failed.");
                    // A non-null shake detector shows initPoseDetect got as far as loading its
                    // model. Setting the pose bit makes release free that model and stop the
                    // detector, even though pose was never marked ready.
                    if (this.mShakeDetecotr != null) {
                        setMode(MODE_POSE);
                    }
                    // Any failure calls release, which also tears down every mode initialised
                    // earlier and clears all bits.
                    release();
                } else {
                    setMode(1);
                    z = true;
                }
            } else if ((i & MODE_GESTURE) != 0) {
                if (checkMode(MODE_GESTURE)) {
                    MLog.i(TAG, "GestureDetect already inited.");
                    z = true;
                } else if (!checkModels(strArr, 2) || !initGestureDetect(str, str2, strArr[MODE_NONE], strArr[1])) {
                    MLog.e(TAG, "GestureDetect init faild.");
                    release();
                } else {
                    setMode(MODE_GESTURE);
                    z = true;
                }
            } else if ((i & MODE_FACE) != 0) {
                if (checkMode(MODE_FACE)) {
                    MLog.i(TAG, "FaceDetect already inited.");
                    z = true;
                } else if (!checkModels(strArr, 1) || !initFaceDetect(str, str2, strArr[MODE_NONE])) {
                    MLog.e(TAG, "FaceDetect init failed.");
                    release();
                } else {
                    setMode(MODE_FACE);
                    z = true;
                }
            } else {
                clearMode();
                MLog.e(TAG, "PoseDetect mode not supported.");
            }
            return z;
        } else {
            return ((Boolean) patchProxy.result).booleanValue();
        }
    }

    public boolean isPoseSupported() {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isPoseSupported()", new Class[0], Boolean.TYPE);
        if (patchProxy.isSupported) {
            return ((Boolean) patchProxy.result).booleanValue();
        } else if (OtherUtils.isPoseForceEnabled()) {
            return true;
        } else {
            if (LoggerFactory.getLogContext().isLowEndDevice()) {
                return false;
            }
            return ConfigManager.getInstance().surrportPoseDetect();
        }
    }

    public XMediaResponse poseDetect(AFrame aFrame, float[] fArr, int i, HashMap<String, Object> hashMap) {
        boolean z = false;
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{aFrame, fArr, Integer.valueOf(i), hashMap}, this, changeQuickRedirect, false, "poseDetect(com.ant.phone.xmedia.params.AFrame,float[],int,java.util.HashMap)", new Class[]{AFrame.class, float[].class, Integer.TYPE, HashMap.class}, XMediaResponse.class);
        if (!patchProxy.isSupported) {
            if (!checkMode(MODE_POSE)) {
                MLog.e(TAG, "PoseDetect not inited.");
                return null;
            } else if (!(aFrame instanceof NV21Frame)) {
                MLog.e(TAG, "PoseDetect frame is not yuv frame.");
                return null;
            } else {
                NV21Frame nV21Frame = (NV21Frame) aFrame;
                if (!nV21Frame.isValid()) {
                    MLog.e(TAG, "PoseDetect frame parameters is invalid.");
                    return null;
                }
                boolean checkInterval = checkInterval();
                if (checkInterval) {
                    // Runs after checkInterval, so a frame dropped for shaking still uses up the
                    // time slot and the cached response is returned.
                    if (!this.mShakeDetecotr.shaking) {
                        if (hashMap != null) {
                            Object obj = hashMap.get("cameraFacing");
                            if ((obj instanceof Integer) && obj.equals(1)) {
                                z = true;
                            }
                        }
                        XMediaResponse poseDetect = this.mPoseDetectAlgorithm.poseDetect(nV21Frame.data, nV21Frame.width, nV21Frame.height, i, fArr, z);
                        this.mLastResponse = poseDetect == null ? null : cloneResponse(poseDetect);
                    } else {
                        MLog.i(TAG, "PoseDetect device is shaking.");
                    }
                } else {
                    MLog.i(TAG, "PoseDetect is not ready.");
                }
                return this.mLastResponse;
            }
        } else {
            return (XMediaResponse) patchProxy.result;
        }
    }

    /**
     * Returns -1 when pose is not initialised or the list is null or empty.
     */
    public int poseScore(List<XMediaResult> list, int i, int i2, int i3, boolean z) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{list, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "poseScore(java.util.List,int,int,int,boolean)", new Class[]{List.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Integer.TYPE);
        if (patchProxy.isSupported) {
            return ((Integer) patchProxy.result).intValue();
        } else if (!checkMode(MODE_POSE)) {
            MLog.i(TAG, "PoseScore not inited.");
            return -1;
        } else if (this.mSYUEngine == null || list == null || list.isEmpty()) {
            return -1;
        } else {
            // Packs each result as three floats, confidence then left then top, so three results
            // give a 9-float array. The point count passed to checkMatch is length / 3, the list
            // size.
            float[] fArr = new float[(list.size() * 3)];
            for (int i4 = MODE_NONE; i4 < list.size(); i4++) {
                XMediaDetectResult xMediaDetectResult = (XMediaDetectResult) list.get(i4);
                float f = xMediaDetectResult.mConfidence;
                float f2 = xMediaDetectResult.mBoundingBox.mLeft;
                float f3 = xMediaDetectResult.mBoundingBox.mTop;
                fArr[i4 * 3] = f;
                fArr[(i4 * 3) + 1] = f2;
                fArr[(i4 * 3) + 2] = f3;
            }
            long currentTimeMillis = System.currentTimeMillis();
            int parseInt = Integer.parseInt(this.mParams.get("angleThreshold"));
            float parseFloat = Float.parseFloat(this.mParams.get("normalScale"));
            // Scales the engine score by normalScale, caps it at 100 and truncates. For example,
            // with normalScale 1.2 an engine score of 50 gives 60 and 90 gives 108, capped to 100;
            // a negative score stays negative.
            int min = (int) Math.min(100.0f, parseFloat * ((float) this.mSYUEngine.checkMatch(fArr, fArr.length / 3, i, i2, i3, z, parseInt)));
            MLog.i(TAG, "PoseScore score:" + min + " took:" + (System.currentTimeMillis() - currentTimeMillis) + "ms");
            return min;
        }
    }

    public void release() {
        // Frees only the algorithms whose bits are set, then clears every bit, so a second call
        // finds nothing to free.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "release()", new Class[0], Void.TYPE).isSupported) {
            if (checkMode(MODE_POSE)) {
                this.mPoseDetectAlgorithm.release();
                // The shake detector is nulled together with the pose bit being cleared, keeping
                // poseDetect from reaching it while pose is not set.
                this.mShakeDetecotr.stop();
                this.mShakeDetecotr = null;
            }
            if (checkMode(MODE_GESTURE)) {
                this.mGestureDetectAlgorithm.release();
            }
            if (checkMode(MODE_FACE)) {
                this.mFaceDetectAlgorithm.release();
            }
            clearMode();
        }
    }

    public boolean smileDetect(AFrame aFrame, float[] fArr, int i, HashMap<String, Object> hashMap) {
        boolean z = false;
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{aFrame, fArr, Integer.valueOf(i), hashMap}, this, changeQuickRedirect, false, "smileDetect(com.ant.phone.xmedia.params.AFrame,float[],int,java.util.HashMap)", new Class[]{AFrame.class, float[].class, Integer.TYPE, HashMap.class}, Boolean.TYPE);
        if (!patchProxy.isSupported) {
            // Face detection needs the face bit and a valid ARGBFrame; any failed check returns
            // false instead of a cached value.
            if (!checkMode(MODE_FACE)) {
                MLog.e(TAG, "FaceDetect not inited.");
            } else if (!(aFrame instanceof ARGBFrame)) {
                MLog.e(TAG, "FaceDetect frame is not rgba frame.");
            } else {
                ARGBFrame aRGBFrame = (ARGBFrame) aFrame;
                if (!aRGBFrame.isValid()) {
                    MLog.e(TAG, "FaceDetect frame parameters is invalid.");
                } else {
                    boolean checkInterval = checkInterval();
                    if (checkInterval) {
                        float f = 0.0f;
                        if (hashMap != null) {
                            // The confidence threshold is used only when "confThresh" holds a
                            // Float; a Double or any other type falls back to 0.
                            Object obj = hashMap.get("confThresh");
                            if (obj instanceof Float) {
                                f = ((Float) obj).floatValue();
                            }
                        }
                        this.mLastDetect = this.mFaceDetectAlgorithm.smileDetect(aRGBFrame.data, aRGBFrame.width, aRGBFrame.height, i, fArr, f);
                    } else {
                        MLog.i(TAG, "FaceDetect is not ready.");
                    }
                    // When throttled this returns the previous smile result, which starts as false
                    // before any detection has run.
                    z = this.mLastDetect;
                }
            }
            return z;
        } else {
            return ((Boolean) patchProxy.result).booleanValue();
        }
    }
}
