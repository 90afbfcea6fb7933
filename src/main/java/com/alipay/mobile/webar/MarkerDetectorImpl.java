/*
 * Runs marker detection for a JS listener: init creates the download manager and both engines,
 * setMarkers downloads models, onDownloadFinish builds the target and reports loaded or failed
 * ids, and setOption picks a mode and resumes. Frames from setARSessionFrame go to the AR engine
 * for recognize and track, or onto the event bus for classification. mState gates each public
 * call, and setState can push every change to the listener as JSON through its onResult method.
 * mARKitLock guards engines, target and frame across analysis, pause, resume, startTrack and stop.
 * The call order is init, setMarkers, a loaded result, setOption, then frames.
 */
package com.alipay.mobile.webar;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.falcon.aiinterface.FalconRecManager;
import com.alipay.android.phone.falcon.aiinterface.FalconRequestRecInfo;
import com.alipay.android.phone.falcon.ar.brain.FrameInfo;
import com.alipay.android.phone.falcon.arplatform.FalconARKitRecManager;
import com.alipay.android.phone.falcon.arplatform.FalconARKitTargetCallback;
import com.alipay.android.phone.falcon.arplatform.FalconARTarget;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.util.H5Log;
import com.ant.phone.xmedia.XMediaEngine;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DownloadManager reports finished downloads through onDownloadFinish, and init registers this
 * object as its callback.
 */
public class MarkerDetectorImpl implements DownloadManager$IDownloadCallback {

    private static final String VERSION = "3";
    private static final String TAG = "MarkerDetectorImpl";
    private static final String BIZ_TYPE = "coin_webar";

    /**
     * Strings sent as the result type, indexed by JS_RESULT_TYPE ordinal, so both orders must stay
     * in step; loaded_error goes out as loaded-error.
     */
    public static final String JS_RESULE_TYPE_VALUES[] = {"loaded", "loaded-error", "recognized", "tracking", "state",
        "classified"};

    /**
     * 资源下载管理
     */
    private DownloadManager mDownloadManager;

    /**
     * 识别跟踪SDK
     */
    private FalconARKitRecManager mFalconARKitRecManager;

    /**
     * model加载 识别结果回调
     */
    private FalconARKitTargetCallback mFalconARKitTargetCallback;

    /**
     * 跟踪结果信息
     */
    ARTrackTarget mCurrentARTrackTarget = new ARTrackTarget(this);

    /**
     * model 和 target 对象
     */
    private ARRecognizeTarget mARRecoginzeTarget;

    /**
     * 传参 对象数组
     */
    private Object[] mEventBusArray = new Object[4];

    /**
     * 已经下载好的markerid
     */
    List<String> mLoadedMarkerIds = null;

    /**
     * 需要分类的模型
     */
    String mUserMarkerId = "";

    /**
     * 跟踪目标是否运行成功
     */
    boolean mARTargetTracked = false;

    /**
     * 是否是前置摄像头
     */
    private boolean mIsFrontCamera = false;

    /**
     * yv12 转 nv21 暂存空间
     */
    private byte[] mDataFormatConvertArray = null;

    /**
     * IMAGE API Does not allow simultaneous inputs, need to wait for the current frame request result is returned
     */
    FalconRequestRecInfo mFalconRequestRecInfo = null;

    /**
     * indicates current state of the MarkerDetector
     */
    MarkerDetectorImpl$STATE_TYPE mState = MarkerDetectorImpl$STATE_TYPE.UNINTINALIZED;

    /**
     * mode of MarkerDetector
     */
    private MarkerDetectorImpl$MODE_TYPE mMode = MarkerDetectorImpl$MODE_TYPE.recognize;

    /**
     * 与h5交互
     */
    protected Object mListener = null;

    /**
     * model加载和获取资源 MANAGER
     */
    ResourceManager mResourceManager;

    /**
     * Set in init and read only by covertOrientation to get the current display rotation.
     */
    private WindowManager mWindowManager;

    /**
     * 与ar session 交互
     */
    private FrameInfoPackage mFrameInfoPackage;

    /**
     * Assigned only in init, so any synchronized block reached before init locks on null and
     * throws NullPointerException; init must run first.
     */
    private Object mARKitLock;

    /**
     * 上线sdk 的 classify xmedia 封装接口
     */
    FalconRecManager mFalconRecManager;

    /**
     * constructor for MarkerDetector
     */
    public MarkerDetectorImpl() {
        // Only logs; the managers, engines and lock are all created in init.
        H5Log.d(TAG, "MarkerDetector Constructor");
    }

    /**
     * set frame for marker detector to analyse
     *
     * @param frame                frame to analyse
     */
    public void setARSessionFrame(Object frame) {
        // Frames are dropped silently unless canAnalysingFrame allows them.
        startAnalyseFrame(frame);
    }

    /**
     * initialize the detector
     */
    public void init(int width, int height, int rotation) {
        H5Log.d(TAG, "MarkerDetector init, width: " + width + ", height: " + height + ", rotation: " + rotation);
        // The callback link is set before any setMarkers call so that onDownloadFinish reaches
        // this detector.
        mDownloadManager = new DownloadManager();
        mDownloadManager.callback = this;
        mResourceManager = ResourceManager.getInstance();

        Context appContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
        mWindowManager = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
        // Assigned directly rather than through setState, so JS gets no state message for
        // INITINALIZED here.
        mState = MarkerDetectorImpl$STATE_TYPE.INITINALIZED;
        mARKitLock = "lock";
        mFalconARKitTargetCallback = new ARKitTargetListener(this);
        mFalconARKitRecManager = new FalconARKitRecManager();
        // Only a positive engine limit overrides the ResourceManager value; zero or a negative
        // value keeps whatever it already held.
        int supportMaxModelNum = mFalconARKitRecManager.supportMaxModelNum();
        if (supportMaxModelNum > 0) {
            mResourceManager.maxModelNum = supportMaxModelNum;
        }
        // Model load and recognition results arrive through ARKitTargetListener, which holds this
        // detector.
        mFalconARKitRecManager.initFalconEngine(appContext, rotation, mFalconARKitTargetCallback);

        mFalconRecManager = new FalconRecManager();
        // Results from the recognition manager come back through RecManagerCallback, which is also
        // bound to this detector.
        mFalconRecManager.initFalconRecManager(new RecManagerCallback(this));

    }

    /**
     * convert frame data from YV12 to NV21 in place for XMedia SDK
     * by interleaving the two chroma planes after the Y plane
     */
    private void convertYV12ToNV21(byte[] data, int width, int height) {
        // The scratch buffer is kept across frames and reallocated only when the frame length
        // changes, so frames of the same size reuse it.
        if (mDataFormatConvertArray == null || mDataFormatConvertArray.length != data.length) {
            mDataFormatConvertArray = new byte[data.length];
        }

        // offset is the size of the Y plane; the Y bytes are never moved.
        int offset = width * height;
        // Only a 4:2:0 buffer of exactly 1.5 times the Y size is converted, and any other length
        // leaves data untouched. Example: 640x480 gives offset 307200 and needs length 460800,
        // with two chroma planes of 76800 bytes each.
        if (data.length == offset * 1.5) {
            // keep a copy of the chroma planes
            System.arraycopy(data, offset, mDataFormatConvertArray, offset, data.length - offset);
            // The first chroma plane (V in YV12) goes to the even slots after Y. Example for 4x4:
            // offset is 16, and plane bytes 16..19 land at 16, 18, 20 and 22.
            int uIndex = offset;
            int vIndex = offset;
            int k = offset + offset / 4;
            while (vIndex < k) {
                data[uIndex] = mDataFormatConvertArray[vIndex++];
                uIndex += 2;
            }

            // The second plane (U) fills the odd slots, so bytes 20..23 land at 17, 19, 21 and 23,
            // giving NV21's V,U pairs. The copy made first is needed because the even writes
            // overwrite source bytes that have not been read yet.
            vIndex = offset + offset / 4;
            uIndex = offset + 1;
            while (vIndex < data.length) {
                data[uIndex] = mDataFormatConvertArray[vIndex++];
                uIndex += 2;
            }
        }
    }

    /**
     * stop detecting and release all resources
     */
    public void stop() {
        // removeMarkers runs before pause, so downloads are cancelled only when the state is
        // already READY, INITINALIZED or an error; in ANALYSING or TRACKING it just logs, and
        // pause then moves the state to READY.
        H5Log.d(TAG, "MarkerDetector stop");
        removeMarkers();
        pause();

        if (mDownloadManager != null) {
            // ask the download thread to shut down
            if (mDownloadManager.handler != null) {
                mDownloadManager.handler.obtainMessage(4).sendToTarget();
                H5Log.d("DownloadManager", "send destroy message request");
            } else {
                H5Log.e("DownloadManager", "hanlder is null, send destroy message request fail in destroy");
            }
            // Later setMarkers, removeMarkers and classify resume calls test this for null and
            // skip the download work.
            mDownloadManager = null;
        }
        // Held so that a frame being analysed, or a pause or resume, cannot use the engines while
        // they are released.
        synchronized (mARKitLock) {
            mFalconARKitTargetCallback = null;
            if (mARRecoginzeTarget != null) {
                mARRecoginzeTarget.target = null;
                mARRecoginzeTarget = null;
            }
            if (mFalconARKitRecManager != null) {
                // The target is cleared before the engine is released, and each reference is
                // nulled so that a repeated stop skips the release calls.
                mFalconARKitRecManager.releaseFalconEngine();
                mFalconARKitRecManager = null;
            }
            if (mFrameInfoPackage != null) {
                mFrameInfoPackage.frameInfo = null;
                mFrameInfoPackage = null;
            }
            if (mFalconRecManager != null) {
                mFalconRecManager.releaseFalconRecManager();
                mFalconRecManager = null;
            }
        }
        // FINALIZED (5) is rejected by setMarkers, removeMarkers, setOption and resume, and
        // canAnalysingFrame returns false for it, so the detector stays inert.
        setState(MarkerDetectorImpl$STATE_TYPE.FINALIZED, true);
    }

    /**
     * pause recognizing
     */
    public void pause() {
        H5Log.d(TAG, "MarkerDetector pause");
        this.pauseInternal(true);
    }

    /**
     * isUpdateJs false lets copyFrame restart the engines without sending state messages to JS.
     */
    private void pauseInternal(boolean isUpdateJs) {
        synchronized (mARKitLock) {
            // Only a running detector can pause; any other state just logs and stays as it is.
            if (mState == MarkerDetectorImpl$STATE_TYPE.ANALYSING || mState == MarkerDetectorImpl$STATE_TYPE.TRACKING) {
                // With no target loaded nothing is stopped, but the state still drops to READY
                // below.
                if (mARRecoginzeTarget != null && mARRecoginzeTarget.target != null) {
                    /**
                     * 分类模式
                     */
                    if (mMode == MarkerDetectorImpl$MODE_TYPE.classify) {
                        XMediaEngine.getInstance().stopRunning();
                    } else {
                        /**
                         * 识别和跟踪模式
                         */
                        mFalconARKitRecManager.stopRecognize();
                        // Detaching leaves the target free for resumeInternal to attach again.
                        mFalconARKitRecManager.dettachTarget(mARRecoginzeTarget.target);
                    }
                }
                setState(MarkerDetectorImpl$STATE_TYPE.READY, isUpdateJs);
            } else {
                H5Log.e(TAG, "cannot pause, now state: " + mState);
            }
        }
    }

    /**
     * resume recognizing
     */
    public void resume() {
        H5Log.d(TAG, "MarkerDetector resume");
        this.resumeInternal(true);
    }

    /**
     * Public, and also called with false by copyFrame to restart after a change in frame size.
     */
    public void resumeInternal(boolean isUpdateJs) {
        synchronized (mARKitLock) {

            // Starts from READY, or from CLASSIFY_ERROR only while in classify mode, so that
            // classification can be retried after an error. Example: CLASSIFY_ERROR in track mode
            // is rejected and only logged.
            if (mState == MarkerDetectorImpl$STATE_TYPE.READY
                || (mState == MarkerDetectorImpl$STATE_TYPE.CLASSIFY_ERROR && mMode == MarkerDetectorImpl$MODE_TYPE.classify)) {
                if (mMode == MarkerDetectorImpl$MODE_TYPE.recognize) {
                    // The state is set before the engine starts, and it stays ANALYSING even when
                    // no target was loaded.
                    setState(MarkerDetectorImpl$STATE_TYPE.ANALYSING, isUpdateJs);
                    if (mARRecoginzeTarget != null && mARRecoginzeTarget.target != null) {
                        mFalconARKitRecManager.attachTarget(mARRecoginzeTarget.target);
                        mFalconARKitRecManager.startRecognize();
                    }
                } else if (mMode == MarkerDetectorImpl$MODE_TYPE.track) {
                    // This does the same attach and start as recognize mode; only the TRACKING
                    // state differs, and it lets canAnalysingFrame pass frames even while a
                    // request is pending.
                    setState(MarkerDetectorImpl$STATE_TYPE.TRACKING, isUpdateJs);
                    if (mARRecoginzeTarget != null && mARRecoginzeTarget.target != null) {
                        /**
                         * 启动跟踪
                         */
                        mFalconARKitRecManager.attachTarget(mARRecoginzeTarget.target);
                        mFalconARKitRecManager.startRecognize();
                    }
                } else if (mMode == MarkerDetectorImpl$MODE_TYPE.classify) {
                    setState(MarkerDetectorImpl$STATE_TYPE.ANALYSING, isUpdateJs);
                    if (mARRecoginzeTarget != null && mARRecoginzeTarget.target != null) {
                        /**
                         * 启动分类
                         */
                        if (mUserMarkerId != null) {
                            Map<String, Object> modeMap = new HashMap<String, Object>();
                            File modelJsonFileForIntelligentTouch = null;
                            if (mDownloadManager != null) {
                                String type = mUserMarkerId;
                                String mPathForIntelligentTouch = null;
                                // The model path is rootPath/id/id, built only when storage
                                // exists, the id is non-empty and ResourceManager does not exclude
                                // it. Example: root /r and id m1 give /r/m1/m1.
                                if (mDownloadManager.storage != null && !TextUtils.isEmpty(mUserMarkerId) && !ResourceManager.isExcluded(type)) {
                                    mPathForIntelligentTouch = mDownloadManager.storage.rootPath + File.separator + type
                                        + File.separator + type;
                                }
                                if (mPathForIntelligentTouch != null) {
                                    modelJsonFileForIntelligentTouch = new File(mPathForIntelligentTouch);
                                }
                            }
                            // A missing model file only logs; the ANALYSING state set above stays.
                            if (modelJsonFileForIntelligentTouch != null && modelJsonFileForIntelligentTouch.exists()) {
                                modeMap.put("model_path", modelJsonFileForIntelligentTouch.getAbsolutePath());
                                // The model path is handed to XMediaEngine before it starts, and
                                // classification results return through ClassifyCallback.
                                XMediaEngine.getInstance().init(null, null, modeMap);
                                XMediaEngine.getInstance().startRunning(
                                    2, new ClassifyCallback(this),
                                    null);
                            } else {
                                H5Log.e(TAG, "cannot classify, model file not exists");
                            }
                        } else {
                            H5Log.e(TAG, "cannot classify, the markerid is null ");
                        }
                    }
                } else {
                    H5Log.e(TAG, "cannot resume, now mode: " + mMode);
                }
            } else {
                H5Log.e(TAG, "cannot resume, now state: " + mState);
            }
        }
    }

    /**
     * start track analysing frame
     */
    final void startTrack() {
        // Switches the engine from recognizing the downloaded target to tracking the id held in
        // mCurrentARTrackTarget.
        H5Log.d(TAG, "MarkerDetector startTrack");
        synchronized (mARKitLock) {
            // Recognition is stopped and the target detached first, so that only the track target
            // is active.
            if (mARRecoginzeTarget != null && mARRecoginzeTarget.target != null) {
                /**
                 * 停止识别
                 */
                mFalconARKitRecManager.stopRecognize();

                /**
                 * 与模型剥离
                 */
                mFalconARKitRecManager.dettachTarget(mARRecoginzeTarget.target);
            }

            /**
             * 进入跟踪
             */
            if (!TextUtils.isEmpty(mCurrentARTrackTarget.trackId)) {
                // With an empty trackId the engine is left stopped and nothing is tracked.
                mFalconARKitRecManager.addTrackTarget(mCurrentARTrackTarget.trackId);
                mFalconARKitRecManager.startRecognize();
            }
        }
    }

    /**
     * set markers markerInformations  identifers of marker which need to be recognized
     */
    public void setMarkers(String[] markerInformations) {
        H5Log.d(TAG, "MarkerDetector setMarkers");
        // Accepted in READY, INITINALIZED or any error state, since every error code is at or
        // below FAILED (-1). Example: TRACK_NOT_SUPPORT (-4) passes, while LAODING (1) rejects a
        // second call made during a download.
        if (mState == MarkerDetectorImpl$STATE_TYPE.READY || mState == MarkerDetectorImpl$STATE_TYPE.INITINALIZED
            || mState.getValue() <= MarkerDetectorImpl$STATE_TYPE.FAILED.getValue()) {
            // JS sees LAODING first, and onDownloadFinish later moves the state to READY or
            // FAILED. After stop the download manager is null, so the state changes but nothing
            // downloads.
            setState(MarkerDetectorImpl$STATE_TYPE.LAODING, true);
            if (mDownloadManager != null) {
                /**
                 * 下载识别模型
                 * 1：分类 2：识别和跟踪
                 */
                if (mMode == MarkerDetectorImpl$MODE_TYPE.classify) {
                    // mMode here is recognize by default or whatever an earlier setOption chose,
                    // so the kind of model follows the last mode set.
                    mDownloadManager.setMarkers(markerInformations, 1);
                } else {
                    mDownloadManager.setMarkers(markerInformations, 2);
                }
            }
        } else {
            H5Log.e(TAG, "cannot setMarkers, now state: " + mState);
        }
    }

    /**
     * remove all markers
     */
    public void removeMarkers() {
        H5Log.d(TAG, "MarkerDetector removeMarkers");
        // Same state gate as setMarkers.
        if (mState == MarkerDetectorImpl$STATE_TYPE.READY || mState == MarkerDetectorImpl$STATE_TYPE.INITINALIZED
            || mState.getValue() <= MarkerDetectorImpl$STATE_TYPE.FAILED.getValue()) {
            // The state returns to INITINALIZED even when the download manager is gone.
            setState(MarkerDetectorImpl$STATE_TYPE.INITINALIZED, true);
            if (mDownloadManager != null) {
                // cancel running downloads and delete downloaded resources
                if (mDownloadManager.handler != null) {
                    mDownloadManager.handler.obtainMessage(3).sendToTarget();
                    // The OptionRequest is built with no marker list, so its downloadInfos stays
                    // null.
                    mDownloadManager.handler.obtainMessage(2, new OptionRequest(null, 2, 1)).sendToTarget();
                    H5Log.d("DownloadManager", "send delete message request");
                } else {
                    H5Log.e("DownloadManager", "hanlder is null, send delete message request fail in cancelAllDownload");
                }
            }
        } else {
            H5Log.e(TAG, "cannot removeMarkers, now state: " + mState);
        }
    }

    /**
     * set options
     *
     * @param option marker information in json format
     */
    public void setOption(String option) {
        // Any exception in this block, whether from parsing a malformed string or from a resume
        // call below, reports FAILED to JS.
        try {
            JSONObject mJson = JSON.parseObject(option);
            String type = mJson.getString("type");
            String markerId = mJson.getString("marker");
            // facing is optional: 1 selects the front camera, and any other value or its absence
            // selects the back camera for covertOrientation.
            Integer mIntegerFacing = mJson.getInteger("facing");
            // Accepted in READY, or in CLASSIFY_ERROR only when the new type is classify. Example:
            // type track after CLASSIFY_ERROR just logs.
            if (mState == MarkerDetectorImpl$STATE_TYPE.READY
                || (mState == MarkerDetectorImpl$STATE_TYPE.CLASSIFY_ERROR && MarkerDetectorImpl$MODE_TYPE.classify.toString().equals(
                    type))) {
                // An empty or missing marker is allowed; otherwise it must match an id from the
                // last download list.
                if (TextUtils.isEmpty(markerId) || isMarkerLoaded(markerId)) {

                    // Marker and facing are stored before the type is checked, so an unknown type
                    // still changes them.
                    mUserMarkerId = markerId;
                    if (mIntegerFacing != null) {
                        mIsFrontCamera = (mIntegerFacing == 1 ? true : false);
                    } else {
                        mIsFrontCamera = false;
                    }

                    // type is matched against the enum constant names recognize, track and
                    // classify.
                    if (MarkerDetectorImpl$MODE_TYPE.recognize.toString().equals(type)) {
                        mMode = MarkerDetectorImpl$MODE_TYPE.recognize;
                        resume();
                    } else if (MarkerDetectorImpl$MODE_TYPE.track.toString().equals(type)) {
                        // Track mode needs engine support; without it TRACK_NOT_SUPPORT (-4) is
                        // reported and the mode is left unchanged.
                        if (mFalconARKitRecManager != null && mFalconARKitRecManager.isSupportTrack()) {
                            mMode = MarkerDetectorImpl$MODE_TYPE.track;
                            resume();
                        } else {
                            setState(MarkerDetectorImpl$STATE_TYPE.TRACK_NOT_SUPPORT, true);
                        }
                    } else if (MarkerDetectorImpl$MODE_TYPE.classify.toString().equals(type)) {
                        mMode = MarkerDetectorImpl$MODE_TYPE.classify;
                        resume();
                    } else {

                        // For an unknown type the mode and state stay as they were and nothing
                        // resumes.
                        H5Log.e(TAG, "parse options type unkwon:" + option);
                    }
                } else {
                    // MARKER_OUTOF_RANGE is an error state, so setMarkers can reload from here.
                    setState(MarkerDetectorImpl$STATE_TYPE.MARKER_OUTOF_RANGE, true);
                    H5Log.e(TAG, "setOption makrer id:" + markerId + "not in range");
                }
            } else {
                H5Log.e(TAG, "cannot setOption, now state: " + mState);
            }
        } catch (Exception e) {
            setState(MarkerDetectorImpl$STATE_TYPE.FAILED, true);
            H5Log.e(TAG, "parse options fail:" + option);
        }
    }

    /**
     * return typeof MarkerDetector
     *
     * @return version of MarkerDetector
     */
    public String getVersion() {
        // Constant version string, independent of any loaded model.
        return VERSION;
    }

    /**
     * listener of result
     *
     * @param listener listener for receiving markers information
     */
    public void setResultListener(Object listener) {
        // The listener may be any object; results reach it reflectively through its
        // onResult(String) method, and a null listener turns every send into a log line.
        mListener = listener;
    }

    /**
     * called when the marker resources download finishes, 生成target对象
     *
     * @param parentFolder models created
     * @param loadedList   loaded resources list
     * @param failedList   failed resources list
     */
    @Override
    public void onDownloadFinish(String parentFolder, List<String> loadedList, List<String> failedList) {
        // set marker
        if (null != parentFolder) {
            // Each finish replaces any earlier target with one whose path is parentFolder; a null
            // parentFolder keeps the old target.
            mARRecoginzeTarget = new ARRecognizeTarget(this);
            FalconARTarget fa = new FalconARTarget();
            fa.path = parentFolder;
            mARRecoginzeTarget.target = fa;
        } else {
            H5Log.d(TAG, "parentFolder is null, create FalconARTarget fail");
        }

        // send load message
        String loadedIds = "";
        // Joins ids with commas and no trailing comma. Example: ids a and b give a, then a,b. Both
        // lists must be non-null.
        for (int i = 0; i < loadedList.size(); i++) {
            loadedIds = ("".equals(loadedIds) ? loadedIds : loadedIds + ",") + loadedList.get(i);
        }

        String failedIds = "";
        for (int i = 0; i < failedList.size(); i++) {
            failedIds = ("".equals(failedIds) ? failedIds : failedIds + ",") + failedList.get(i);
        }

        // The list itself is kept, and isMarkerLoaded reads it later.
        mLoadedMarkerIds = loadedList;

        // Any failed model makes the whole load FAILED, and JS gets only the failed ids, though
        // the loaded ids are still recorded above.
        if (failedList.size() > 0) /** 有下载失败的模型 */
        {
            setState(MarkerDetectorImpl$STATE_TYPE.FAILED, true);
            sendToJSResult(JS_RESULE_TYPE_VALUES[MarkerDetectorImpl$JS_RESULT_TYPE.loaded_error.ordinal()], failedIds);
        } else {
            setState(MarkerDetectorImpl$STATE_TYPE.READY, true);
            sendToJSResult(JS_RESULE_TYPE_VALUES[MarkerDetectorImpl$JS_RESULT_TYPE.loaded.ordinal()], loadedIds);
        }
    }

    /**
     * 是否已经下载好
     */
    private boolean isMarkerLoaded(String markerId) {
        // Linear exact-match scan; a null list or a null id returns false.
        if (mLoadedMarkerIds != null) {
            for (int i = 0; i < mLoadedMarkerIds.size(); i++) {
                if (mLoadedMarkerIds.get(i).equals(markerId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * send loading result to JS layer
     *
     * @param type  loading phase
     * @param value loading return value
     */
    private void sendToJSResult(String type, String value) {
        // Sends type and value as one JSON string. Example: setState(READY) sends type state with
        // value 2.
        if (mListener != null) {
            JSONObject data = new JSONObject();
            data.put("type", type);
            data.put("value", value);
            String s = data.toJSONString();
            ReflectUtils.invokeMethod(mListener, "onResult", new String[] {s}, new Class[] {String.class});
        } else {
            H5Log.d(TAG, "mListener is null, send to js result fail");
        }
    }

    /**
     * Same as the String overload, but the value is stored as a JSON number.
     */
    private void sendToJSResult(String type, int value) {
        if (mListener != null) {
            JSONObject data = new JSONObject();
            data.put("type", type);
            data.put("value", value);
            String s = data.toJSONString();
            ReflectUtils.invokeMethod(mListener, "onResult", new String[] {s}, new Class[] {String.class});
        } else {
            H5Log.d(TAG, "mListener is null, send to js result fail");
        }
    }

    /**
     * change the MarkerDetector state and update JavaScipt
     */
    final void setState(MarkerDetectorImpl$STATE_TYPE state, boolean isUpdatejs) {
        // mState always changes; isUpdatejs only controls whether JS hears of it.
        mState = state;
        if (isUpdatejs) {
            sendToJSResult(JS_RESULE_TYPE_VALUES[MarkerDetectorImpl$JS_RESULT_TYPE.state.ordinal()], mState.getValue());
        }
    }

    /**
     * send result to JS layer
     *
     * @param result     recognize result
     */
    final void sendToJSResult(String result) {
        // Forwards an already built JSON string unchanged.
        if (mListener != null) {
            ReflectUtils.invokeMethod(mListener, "onResult", new String[] {result},
                new Class[] {String.class});
        } else {
            H5Log.d(TAG, "mListener is null, send to js result fail");
        }
    }

    /**
     * covert orientation of screen
     */
    private int covertOrientation(int body, boolean isFront) {
        // Returns the frame rotation relative to the display, where m is the display rotation in
        // degrees and body is the frame rotation.
        int degrees = 0;
        int m = 0;
        int n = 0;
        switch (mWindowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                m = 0;
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                m = 90;
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                m = 180;
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                m = 270;
                degrees = 0;
                break;
        }

        if (isFront) {
            // Front camera: add the display angle, then mirror. Example: body 270 with display 0
            // gives 270, then 90.
            n = ((body + m) % 360);
            n = (360 - n) % 360;
            degrees = 270;
        } else {
            // Back camera: subtract the display angle, adding 360 to stay non-negative. Example:
            // body 90 with display 90 gives 0, and body 0 with display 270 gives 90.
            n = ((body - m) + 360) % 360;
            if (body > 270 || body <= 0) {
                degrees = 90;
            }
        }

        return n;
    }

    /**
     * copy frame structure to private frame structure for synchronize
     */
    private boolean copyFrame(Object framePars) {
        // Reads data, width, height and rotation reflectively from the session frame, so its class
        // only needs fields with those names.
        boolean result = false;
        if (framePars != null) {
            // The package and its FrameInfo are created once and then reused for every frame.
            if (mFrameInfoPackage == null) {
                mFrameInfoPackage = new FrameInfoPackage(this);
            }

            if (mFrameInfoPackage != null && mFrameInfoPackage.frameInfo == null) {
                mFrameInfoPackage.frameInfo = new FrameInfo();
            }

            byte[] data = (byte[])ReflectUtils.getField(framePars, "data");
            Integer width = (Integer)ReflectUtils.getField(framePars, "width");
            Integer height = (Integer)ReflectUtils.getField(framePars, "height");
            Integer rotation = (Integer)ReflectUtils.getField(framePars, "rotation");

            // Frames missing data, width or height are rejected and leave the stored frame as it
            // was.
            if (data != null && width != null && height != null) {
                // When an earlier frame exists and the size has changed, the engines are restarted
                // silently; the first frame skips this because data is still null. This runs under
                // mARKitLock, and Java locks are reentrant, so the nested synchronized calls do
                // not block.
                if (mFrameInfoPackage.frameInfo.data != null && (mFrameInfoPackage.frameInfo.width != width || mFrameInfoPackage.frameInfo.height != height)) {
                    pauseInternal(false);
                    resumeInternal(false);
                }

                // The conversion rewrites the caller's buffer in place.
                convertYV12ToNV21(data, width, height);

                // The same array is stored rather than a copy, so the engine reads the session
                // frame's own buffer.
                mFrameInfoPackage.frameInfo.data = data;
                mFrameInfoPackage.frameInfo.width = width;
                mFrameInfoPackage.frameInfo.height = height;
                mFrameInfoPackage.rotation = rotation;
                result = true;
            }
        }

        return result;
    }

    /**
     * start analyseing frame for MarkerDetector
     */
    private void startAnalyseFrame(Object framePars) {
        // The state test runs before the lock is taken; the frame copy and dispatch then run under
        // it.
        if (canAnalysingFrame()) {
            synchronized (mARKitLock) {
                if (copyFrame(framePars)) {
                    if (mMode == MarkerDetectorImpl$MODE_TYPE.classify) {
                        if (mFrameInfoPackage != null && mFrameInfoPackage.frameInfo != null) {
                            // Classify frames go onto the event bus topic xmedia_yuvframe as
                            // width, height, data and orientation; the same array object is reused
                            // and overwritten on each frame.
                            mEventBusArray[0] = mFrameInfoPackage.frameInfo.width;
                            mEventBusArray[1] = mFrameInfoPackage.frameInfo.height;
                            mEventBusArray[2] = mFrameInfoPackage.frameInfo.data;
                            mEventBusArray[3] = covertOrientation(mFrameInfoPackage.rotation, mIsFrontCamera);
                            EventBusManager.getInstance().post(mEventBusArray, "xmedia_yuvframe");
                        }
                    } else if (mFrameInfoPackage != null && mFrameInfoPackage.frameInfo != null && mFalconARKitRecManager != null) {
                        // Recognize and track frames go straight to the AR engine.
                        mFalconARKitRecManager.analyzeFrame(mFrameInfoPackage.frameInfo, null);
                    }
                } else {
                    H5Log.e(TAG, "copy frame fail");
                }
            }
        }
    }

    /**
     * assertion for can analyse frame
     *
     * @return false for cannot analyse frame at the moment, true for can
     */
    final boolean canAnalysingFrame() {
        // && binds tighter than ||, so a pending request (non-null mFalconRequestRecInfo) blocks
        // frames only in ANALYSING, while TRACKING always accepts them. Example: TRACKING with a
        // pending request gives true, and ANALYSING with one gives false.
        return mState == MarkerDetectorImpl$STATE_TYPE.ANALYSING && mFalconRequestRecInfo == null || mState == MarkerDetectorImpl$STATE_TYPE.TRACKING;
    }
}
