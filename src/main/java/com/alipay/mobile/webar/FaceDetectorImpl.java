/*
 * Runs face tracking on camera frames through the Falcon AR engine and reports results as JSON
 * strings to a listener called by reflection. init sets up the engine on a background executor,
 * starts a worker thread with its own Looper, and creates a result handler on the calling thread.
 * Each frame given to setARSessionFrame is read by reflection, converted in place from YV12 to
 * NV21 and posted to the worker. The worker runs trackFrame, posts the JSON result back, then
 * waits on objectLock until the next frame or stop wakes it. mState gates frame intake.
 */
package com.alipay.mobile.webar;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.android.phone.falcon.ar.brain.FrameInfo;
import com.alipay.android.phone.falcon.arplatform.FalconARKitRecManager;
import com.alipay.android.phone.falcon.arplatform.FalconARKitTargetCallback;
import com.alipay.android.phone.falcon.arplatform.FalconTrackObjInfo;
import com.alipay.android.phone.falcon.arplatform.FalconTrackTarget;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;

public class FaceDetectorImpl {
    /**
     * Indexed by JS_RESULT_TYPE ordinal, so both must stay in the same order: state has ordinal 4
     * and maps to "state", loaded_error maps to "loaded-error".
     */
    public static final String[] JS_RESULE_TYPE_VALUES = {"loaded","loaded-error","recognized","tracking","state","classified","not_support_face"};

    public enum JS_RESULT_TYPE {
        loaded,loaded_error,recognized,tracking,state,classified,not_support_face
    };

    /**
     * Negative values are error states, non-negative ones lifecycle stages; setState reports the
     * constant's name such as "TRACKING", not its number.
     */
    public enum STATE_TYPE {
        ANALYSING_ERROR(-9),//识别图异常
        REGONIZE_ERROR(-8),//识别异常
        CLASSIFY_ERROR(-7),//分类失败
        MARKER_OUTOF_RANGE(-6),//识别图数量超出限制
        MARKER_NOT_SUPPORT(-5),//识别图不支持
        TRACK_NOT_SUPPORT(-4),//手机设备不支持跟踪
        REGONIZE_NOT_SUPPORT(-3),//手机设备不支持识别
        UNINTINALIZED(-2),
        FAILED(-1),
        INITINALIZED(0),
        LAODING(1),
        READY(2),
        ANALYSING(3),
        TRACKING(4),
        FINALIZED(5);

        private final int value;
        private STATE_TYPE(int value) {
            this.value = value;
        }
        public final int getValue() {
            return this.value;
        }
    }

    private static final String VERSION = "3";
    private static final String TAG = "FaceDetectorImpl";
    private FalconARKitRecManager mFalconARKitRecManager;
    private FrameInfoPackage mFrameInfoPackage;
    private FalconARKitTargetCallback mFalconARKitTargetCallback;
    private Object mARKitLock;
    private XMediaRunable mXMediaRunable;
    private Thread xMediaThread;

    /**
     * Facing codes passed to setCameraInfo in init, chosen by its mId argument.
     */
    private static final int AR_FACING_FRONT = 2000;
    private static final int AR_FACING_BACK = 2001;
    public static final int FACE_NUMBER = 1;

    private Handler currentThreadHandler;
    private byte[] mDataFormatConvertArray = null;
    private WindowManager mWindowManager;
    private Context context;

    /**
     * Only ANALYSING and TRACKING let setARSessionFrame pass a frame on.
     */
    private boolean canAnalysingFrame() {
        return mState == STATE_TYPE.ANALYSING || mState == STATE_TYPE.TRACKING;
    }

    /**
     * Reorders chroma in place from YV12 (Y plane, then V plane, then U plane, each chroma plane a
     * quarter of Y) to NV21 (Y, then V and U interleaved), using a reused scratch copy. For width
     * 4, height 2: Y is bytes 0-7, V0 V1 at 8-9, U0 U1 at 10-11; afterwards bytes 8-11 hold V0 U0
     * V1 U1. Frames whose length is not width*height*1.5 are left unchanged.
     */
    private void convertYV12ToNV21(byte[] data, int width, int height) {
        if (mDataFormatConvertArray == null || mDataFormatConvertArray.length != data.length)
            mDataFormatConvertArray = new byte[data.length];
        int leftBound = 0;
        int offset = leftBound + width * height;

        if (data.length == width * height * 1.5) {
            System.arraycopy(data, offset, mDataFormatConvertArray, offset, data.length - offset);

            for (int i = leftBound + width * height, v = offset; i < offset + width * height / 4; i++, v += 2) {
                data[v] = mDataFormatConvertArray[i]; //v
            }

            for (int i = offset + width * height / 4, u = offset + 1; i < data.length; i++, u += 2) {
                data[u] = mDataFormatConvertArray[i]; //u
            }
        }
    }

    /**
     * Reads data, width, height and rotation from the frame object by reflection into the single
     * reused mFrameInfoPackage, keeping a reference to the frame's own array, converted in place.
     * Returns false for a null frame or when data, width or height is missing.
     */
    private boolean copyFrame(Object frame) {
        if (frame == null) {
            return false;
        }

        if (mFrameInfoPackage == null) {
            mFrameInfoPackage = new FrameInfoPackage();
        }

        if (mFrameInfoPackage != null && mFrameInfoPackage.frameInfo == null) {
            mFrameInfoPackage.frameInfo = new FrameInfo();
        }

        byte[] data = (byte[]) ReflectUtils.getFieldValue(frame, "data");
        Integer width = (Integer) ReflectUtils.getFieldValue(frame, "width");
        Integer height = (Integer) ReflectUtils.getFieldValue(frame, "height");
        Integer rotation = (Integer) ReflectUtils.getFieldValue(frame, "rotation");

        if (data == null || width == null || height == null) {
            return false;
        }

        // When the frame size differs from the stored frame, recognition is stopped and restarted
        // without notifying the listener; pauseInternal acts only in ANALYSING or TRACKING.
        if (mFrameInfoPackage != null && mFrameInfoPackage.frameInfo != null && mFrameInfoPackage.frameInfo.data != null && (mFrameInfoPackage.frameInfo.width != width || mFrameInfoPackage.frameInfo.height != height)) {
            pauseInternal(false);
            resumeInternal(false, false);
        }

        convertYV12ToNV21(data, width, height);

        if (mFrameInfoPackage != null && mFrameInfoPackage.frameInfo != null) {
            mFrameInfoPackage.frameInfo.data = data;
            mFrameInfoPackage.frameInfo.width = width;
            mFrameInfoPackage.frameInfo.height = height;
            mFrameInfoPackage.rotation = rotation;
            return true;
        }
        return false;
    }

    /**
     * Back camera: (sensor - display + 360) % 360, e.g. sensor 90 with display 270 gives 180.
     * Front camera mirrors the sum: (360 - (sensor + display) % 360) % 360, e.g. sensor 270 with
     * display 0 gives 90.
     */
    private int covertOrientation(int sensorOrientation, boolean frontCamera) {
        int fallbackOrientation = 90;
        int displayRotation = 0;
        switch (mWindowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                displayRotation = 0;
                        break;

            case Surface.ROTATION_90:
                displayRotation = 90;
                        break;

            case Surface.ROTATION_180:
                displayRotation = 180;
                        break;

            case Surface.ROTATION_270:
                displayRotation = 270;
                        break;
        }

        int orientation = 0;
        if (frontCamera) {
            orientation = (360 - (((sensorOrientation + displayRotation) % 360))) % 360;
            fallbackOrientation = 270;
        } else {
            orientation = (sensorOrientation - displayRotation + 360) % 360;
        }

        return sensorOrientation <= 270 || sensorOrientation > 0 ? orientation : fallbackOrientation;
    }

    /**
     * Allowed only from ANALYSING or TRACKING; stops recognition if engine and face target still
     * exist and moves to READY. In any other state it only logs.
     */
    private void pauseInternal(boolean notify) {
        synchronized (mARKitLock) {
            if (mState != STATE_TYPE.ANALYSING && mState != STATE_TYPE.TRACKING) {
                H5Log.e(TAG, "cannot pause, now state: " + mState);
            } else {
                if (mFalconARKitRecManager != null && mFalconFaceARTarget != null) {
                    mFalconARKitRecManager.stopRecognize();
                }
                setState(STATE_TYPE.READY, notify);
            }
        }
    }

    /**
     * Calls a public onResult(String) on the listener by reflection; with no listener the result
     * is only logged and dropped.
     */
    private void sendToJSResult(String s) {
        if(mListener != null) {
            H5Log.d(TAG, "send json result:" + s);
            ReflectUtils.invokeMethod(mListener, "onResult", new String[]{s}, new Class[]{String.class});
        } else {
            H5Log.d(TAG, "mListener is null, send to js result fail");
        }
    }

    /**
     * Wraps a type and a number as {"type":..,"value":..} before delivery.
     */
    private void sendToJSResult(String type,int value) {
        if(mListener != null) {
            JSONObject temp = new JSONObject();
            temp.put("type",type);
            temp.put("value",value);
            String s = temp.toJSONString();
            H5Log.d(TAG, "send js result:" + s);
            ReflectUtils.invokeMethod(mListener, "onResult", new String[]{s}, new Class[]{String.class});
        } else {
            H5Log.d(TAG, "mListener is null, send to js result fail");
        }
    }

    /**
     * String-valued variant: setState(READY, true) ends here with
     * {"type":"state","value":"READY"}.
     */
    private void sendToJSResult(String type,String value) {
        if(mListener != null) {
            JSONObject temp = new JSONObject();
            temp.put("type",type);
            temp.put("value",value);
            String s = temp.toJSONString();
            H5Log.d(TAG, "send js result:" + s);
            ReflectUtils.invokeMethod(mListener, "onResult", new String[]{s}, new Class[]{String.class});
        } else {
            H5Log.d(TAG, "mListener is null, send to js result fail");
        }
    }

    public FaceDetectorImpl() {
        H5Log.d(TAG, "FaceDetectorImpl Constructor");
    }

    public String getVersion() {
        return VERSION;
    }

    /**
     * One-face target configured in init; stop sets it to null, after which pauseInternal and
     * resumeInternal skip the engine calls.
     */
    FalconTrackTarget mFalconFaceARTarget = new FalconTrackTarget();

    /**
     * Must run before any other call, since it creates mARKitLock, which pause, resume, stop and
     * frame handling lock on. The calling thread must have a Looper, because the result Handler
     * binds to it. Engine setup runs on a background executor, so TRACKING can be reached after
     * init returns; without face support, not_support_face is sent and the state stays
     * INITINALIZED.
     */
    public void init(int width, int height, final int rotation, int ignored, final int mId) {
        H5Log.d(TAG, "FaceDetectorImpl init, width: " + width + ", height: " + height + ", rotation: " + rotation + " mId: " + mId);
        context = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mState = STATE_TYPE.INITINALIZED;
        mARKitLock = "lock";
        mFalconARKitRecManager = mFalconARKitRecManager.getInstance();

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String,Object> extras = new HashMap<String, Object>();
                extras.put("cameraRotation",rotation);

                mFalconARKitRecManager.initFalconEngine(context, extras);
                // mId 1 selects the front facing code, 0 the back one, and any other value passes
                // 1 as the facing.
                if (mId != 1 && mId != 0) {
                    mFalconARKitRecManager.setCameraInfo(rotation, 1);
                } else {
                    if(mId == 1) {
                        mFalconARKitRecManager.setCameraInfo(rotation, AR_FACING_FRONT);
                    } else {
                        mFalconARKitRecManager.setCameraInfo(rotation, AR_FACING_BACK);
                    }
                }

                ArrayList<FalconTrackTarget> targetList = new ArrayList<FalconTrackTarget>();
                mFalconARKitRecManager.attachTarget("", targetList);

                mFalconFaceARTarget.faceNum = 1;
                mFalconFaceARTarget.trackMode = FalconTrackTarget.FalconTrackMode.FalconFaceNormal;

                // The TRACKING state set here is what lets frames through canAnalysingFrame.
                if (mFalconARKitRecManager.isSupportFace()) {
                    mFalconARKitRecManager.startTracking(mFalconFaceARTarget);
                    mFalconARKitRecManager.startRecognize();

                    setState(STATE_TYPE.TRACKING, true);
                } else {
                    sendToJSResult(JS_RESULE_TYPE_VALUES[JS_RESULT_TYPE.not_support_face.ordinal()],"true");
                }
            }
        });

        // The worker's handler and looper fields are set only once its run method begins.
        mXMediaRunable = new XMediaRunable();
        xMediaThread = new Thread(mXMediaRunable);
        xMediaThread.start();

        // Created after the worker starts; the worker checks it for null before posting. Results
        // arrive as JSONObject and reach the listener as a string on init's thread.
        currentThreadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                JSONObject resultData = (JSONObject)msg.obj;
                sendToJSResult(resultData.toJSONString());
            }
        };
    }

    public void pause() {
        H5Log.d(TAG, "faceDetector pause");
        pauseInternal(true);
    }

    public void removeMarkers() {

    }

    /**
     * Unlike pause, no state check: recognition restarts and the state becomes TRACKING whenever
     * engine and target exist.
     */
    public void resume() {
        H5Log.d(TAG, "FaceDetector resume");
        resumeInternal(true, true);
    }

    public void resumeInternal(boolean notify, boolean ignored) {
        synchronized (mARKitLock) {
            if (mFalconARKitRecManager != null && mFalconFaceARTarget != null) {
                mFalconARKitRecManager.startRecognize();
                setState(STATE_TYPE.TRACKING, notify);
            }
        }
    }

    /**
     * Entry point for each camera frame; frames are dropped silently unless the state is ANALYSING
     * or TRACKING.
     */
    public void setARSessionFrame(Object frame) {
        startAnalyseFrame(frame);
    }




    /**
     * One instance is reused and posted for every frame, so the worker reads whatever copyFrame
     * stored last.
     */
    class FrameInfoPackage {
        private FrameInfo frameInfo = null;
        private int rotation = 0;
    }

    private Object objectLock = new Object();

    /**
     * Locks mARKitLock then objectLock, the same order stop uses. The worker holds objectLock
     * while tracking and releases it only inside wait(), so a new frame is stored only after the
     * previous one was tracked. notifyAll wakes that worker so its message can finish and the next
     * be taken.
     */
    private void startAnalyseFrame(Object frame) {
        if (!canAnalysingFrame()) {
            return;
        }

        synchronized (mARKitLock) {
            synchronized (objectLock) {
            if (!copyFrame(frame)) {
                H5Log.e(TAG, "copy frame fail");
            } else {
                if (mFrameInfoPackage != null && mFrameInfoPackage.frameInfo != null && mFalconARKitRecManager != null && mXMediaRunable != null) {
                    Message msg = mXMediaRunable.handler.obtainMessage();
                    msg.obj = mFrameInfoPackage;
                    mXMediaRunable.handler.sendMessage(msg);
                    objectLock.notifyAll();
                }
            }
            }
        }
    }

    /**
     * Sets the state without locking and, when notify is true, reports the constant's name as a
     * state result.
     */
    private void setState(STATE_TYPE state, boolean notify) {
        mState = state;
        if (notify) {
            sendToJSResult(JS_RESULE_TYPE_VALUES[JS_RESULT_TYPE.state.ordinal()], mState.toString());
        }
    }
    private STATE_TYPE mState = STATE_TYPE.UNINTINALIZED;



    /**
     * The marker names are not read; the call only reports LAODING.
     */
    public void setMarkers(String[] markers) {
        setState(STATE_TYPE.LAODING,true);
    }

    public void setOption(String option) {
        H5Log.d(TAG,"setOption: " + option);
    }

    /**
     * Any object with a public onResult(String) method, found and called by reflection.
     */
    protected Object mListener = null;

    public void setResultListener(Object mListener) {
        this.mListener = mListener;
    }

    /**
     * Pauses first, so a tracking detector reports READY, then under both locks releases the
     * engine, drops the frame, asks the worker's Looper to quit, sets FINALIZED and wakes a
     * waiting worker. Afterwards resume does nothing and canAnalysingFrame refuses frames.
     */
    public void stop() {
        H5Log.d(TAG, "faceDetector stop");
        pause();
        synchronized (mARKitLock) {
            synchronized (objectLock) {
            mFalconARKitTargetCallback = null;
            if (mFalconFaceARTarget != null) {
                mFalconFaceARTarget = null;
            }

            if (mFalconARKitRecManager != null) {
                mFalconARKitRecManager.releaseFalconEngine();
                mFalconARKitRecManager = null;
            }
            if (mFrameInfoPackage != null) {
                mFrameInfoPackage.frameInfo = null;
                mFrameInfoPackage = null;
            }
            if (mXMediaRunable != null && xMediaThread != null && xMediaThread.isAlive()) {
                if (mXMediaRunable.looper != null) {
                    // quitSafely (API 18+) lets messages already due run before the loop ends;
                    // quit drops all pending messages.
                    if (Build.VERSION.SDK_INT >= 18) {
                        mXMediaRunable.looper.quitSafely();
                    } else {
                        mXMediaRunable.looper.quit();
                    }
                }
            }
            mState = STATE_TYPE.FINALIZED;
            objectLock.notifyAll();
            }
        }
        setState(STATE_TYPE.FINALIZED,true);
    }

    /**
     * Runs a Looper on its own thread so tracking happens off the caller's thread; each frame is
     * one message handled under objectLock.
     */
    private class XMediaRunable implements Runnable {
        public Handler handler;
        public Looper looper;

        @Override
        public void run() {
            Looper.prepare();
            looper = Looper.myLooper();

            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    synchronized (objectLock) {
                        FrameInfoPackage frameInfoPackage = (FrameInfoPackage) msg.obj;

                        // A frame message that arrives after stop quits the looper instead of
                        // tracking.
                        if (mState == STATE_TYPE.FINALIZED) {
                            if (Build.VERSION.SDK_INT >= 18) {
                                looper.quitSafely();
                            } else {
                                looper.quit();
                            }
                        } else {
                            FalconTrackObjInfo obj = null;
                            JSONObject resultData = null;
                            if (frameInfoPackage!= null && frameInfoPackage.frameInfo != null && mFalconARKitRecManager != null) {
                                obj = mFalconARKitRecManager.trackFrame(frameInfoPackage.frameInfo,null);
                                // A missing result, failed tracking, or a missing face or pose
                                // matrix yields {"type":"tracking","isSuccess":...} with the
                                // engine's flag, or false when no result came back.
                                if ((obj == null || (!obj.isSuccess || obj.faceInfo.faceMatrix == null)) || (obj != null && obj.posMatrix == null)) {
                                    boolean trackResult = false;
                                    if (obj != null) {
                                        trackResult = obj.isSuccess;
                                    }
                                    resultData= new JSONObject();
                                    resultData.put("type",JS_RESULE_TYPE_VALUES[JS_RESULT_TYPE.tracking.ordinal()]);
                                    resultData.put("isSuccess",trackResult);
                                } else {
                                    ArrayList<HashMap<String,Object>> facesList = new ArrayList<HashMap<String, Object>>();
                                    int faceCount = 0;
                                    // The face count comes from faceRect's length and matrix, rect
                                    // and id are read at the same index, so faceMatrix and
                                    // faceTrackid must hold at least as many entries.
                                    int faceNum = obj.faceInfo.faceRect.length;
                                    for (int i = 0;i < faceNum;i++) {
                                        HashMap<String,Object> temp = new HashMap<String, Object>();
                                        temp.put("matrix",obj.faceInfo.faceMatrix[faceCount]);
                                        temp.put("rect",obj.faceInfo.faceRect[faceCount]);
                                        temp.put("id",obj.faceInfo.faceTrackid[faceCount]);
                                        facesList.add(temp);
                                        faceCount++;
                                    }

                                    // The face info is serialized and parsed back to copy its
                                    // fields into the result, then type, success flag, marker size
                                    // and the faces list are added.
                                    resultData = JSON.parseObject(JSON.toJSONString(obj.faceInfo));
                                    resultData.put("type",JS_RESULE_TYPE_VALUES[JS_RESULT_TYPE.tracking.ordinal()]);
                                    resultData.put("isSuccess",obj.isSuccess);
                                    resultData.put("markerWidth",obj.markerWidth);
                                    resultData.put("markerHeight",obj.markerHeight);
                                    resultData.put("faces",facesList);
                                }
                            }
                            if (currentThreadHandler != null && resultData != null) {
                                Message msg1 = currentThreadHandler.obtainMessage();
                                msg1.obj = resultData;
                                currentThreadHandler.sendMessage(msg1);
                            }
                            try {
                                // Holds this message until the next frame's notifyAll or stop;
                                // wait releases objectLock meanwhile so startAnalyseFrame can
                                // store the next frame. An interrupt is printed and the message
                                // ends.
                                objectLock.wait();
                            } catch ( InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            };

            Looper.loop();
        }
    }


}
