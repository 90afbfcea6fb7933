/*
 * Runs camera frames through a set of recognition engines and passes each result to the callback
 * given to the constructor. initAlgorithm builds engines from the brain param JSON and keeps those
 * that initialise. processFrame then gives each accepted frame to one engine in turn, until a
 * track engine reports a named tracked object; after that, only that engine gets frames.
 * startTrack sets up a separate single engine, which trackFrame uses. All paths share two atomic
 * flags: stopRecognize blocks frames until an init succeeds and again after release, and
 * recogFinish lets only one frame run at a time.
 */
package com.alipay.android.phone.falcon.arplatform.algorithm;

import android.text.TextUtils;

import com.alipay.android.phone.falcon.arplatform.FalconARErrorCallback;
import com.alipay.android.phone.falcon.arplatform.FalconARPlatformJNI;
import com.alipay.android.phone.falcon.arplatform.FalconARPlatformRecData;
import com.alipay.android.phone.falcon.arplatform.FalconBrainParam;
import com.alipay.android.phone.falcon.arplatform.FalconTrackTarget;
import com.alipay.android.phone.falcon.arplatform.FalconTrackTarget.FalconTrackMode;
import com.alipay.android.phone.falcon.util.log.LogUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FalconAlgorithmProcessor {
    private static String TAG = "FalconAlgorithmProcessor";
    /**
     * Values stored in sAlgState; within this class that state is read only by releaseAlgorithm,
     * to log a repeated release.
     */
    private static int ALG_STATE_CLEAR = 0;
    private static int ALG_STATE_INIT_SUCCESS = 1;
    private static int ALG_STATE_INIT_FAIL = 2;
    private int camFacing;
    /**
     * Both camera values are passed into every engine.process call; rotation is 90 until
     * setCameraInfo is called.
     */
    private int camRotate = 90;

    /**
     * Set in processFrame, cleared by reStartDetect and releaseAlgorithm; while true, methodIndex
     * stays fixed on the current engine.
     */
    private boolean onlyUseTrackEngine = false;

    /**
     * Starts true so frames are ignored until initAlgorithm or startTrack succeeds.
     */
    private AtomicBoolean stopRecognize = new AtomicBoolean(true);
    /**
     * Acts as a busy flag: a frame is handled only after compareAndSet(true, false), so frames
     * arriving while one is in progress are dropped, not queued.
     */
    private AtomicBoolean recogFinish = new AtomicBoolean(true);
    /**
     * Position in the container of the engine that gets the next frame; it wraps to 0 when it
     * reaches engineNum.
     */
    private int           methodIndex = 0;
    /**
     * Holds only engines whose init succeeded, because initAlgorithm adds an engine here only
     * after getInitRes returns true.
     */
    private FalconEngineContainer container = new FalconEngineContainer();
    private FalconAlgorithmCallback callback;
    private FalconARErrorCallback errorCallback;

    private int         sAlgState = ALG_STATE_CLEAR;
    /**
     * Read only when a face engine is configured in initAlgorithm or startTrack, so a change
     * affects only engines set up afterwards.
     */
    private boolean     doHandGestureDetect = true;
    /**
     * Reset to null at the start of each round-robin frame, so a result from an earlier frame is
     * never passed to the callback again.
     */
    private FalconARPlatformRecData   recogData = null;

    //tracktargets
    private FalconBaseEngine trackEngine = null;

    public FalconAlgorithmProcessor(FalconAlgorithmCallback callback) {
        this.callback = callback;
    }

    /**
     * Engines that are already initialised keep the gesture setting they were given.
     */
    public void demoteGestureDetect(){
        LogUtil.logInfo(TAG, "demoteGestureDetect");
        doHandGestureDetect = false;
    }

    /**
     * 通过engine名称得到初始化状态
     */
    public boolean  getFuEngineInitRes() {
        // Returns false when no FU_N engine is in the container, when it has another type, or when
        // the lookup throws.
        try {
            FalconBaseEngine engine = container.getEngine("FU_N");
            if (engine != null && engine instanceof FalconFuEngine) {
                return engine.getInitRes();
            }
        }catch (Throwable e){
            LogUtil.logError(TAG, e);
        }
        return false;
    }

    public boolean  getSurfFreakInitRes() {
        // Same lookup as above, for the SURFFREAKDT name; engines that failed init are never in
        // the container, so they give false here.
        try {
            FalconBaseEngine engine = container.getEngine(FalconCommonEngine.SURFFREAKDT);
            if (engine != null && engine instanceof FalconCommonEngine) {
                return engine.getInitRes();
            }
        }catch (Throwable e){
            LogUtil.logError(TAG, e);
        }
        return false;
    }

    /**
     * Builds a temporary container, initialises each engine with its models and JSON params, and
     * keeps only engines whose init succeeded in the field container.
     */
    public synchronized boolean  initAlgorithm(FalconBrainParam algPara) {
        // Returns without changing sAlgState or stopRecognize.
        if(algPara == null){
            return false;
        }
        try {
            //设置算法是否使用neon加速
            FalconARPlatformJNI.algoSetEnginePara(algPara.neon_switch, algPara.needReverse);
            // This local shadows the field; engines reach the field only through addEngine on
            // success.
            FalconEngineContainer container = new FalconEngineContainer();
            // engineNum is filled in by createContainer; if that call throws, the outer catch
            // skips the whole loop.
            container.createContainer(algPara.engineJsonObj);
            for(int i = 0; i < container.engineNum; i ++) {
                FalconBaseEngine engine = container.getEngine(i);
                if(engine != null) {
                    String engineName = container.getEngineName(i);
                    LogUtil.logInfo(TAG, "init engine:" + engineName);
                    String engine_para = null;
                    // When the param JSON has no entry for this engine, engine_para stays null and
                    // init gets null.
                    if(algPara.paramJsonObj != null && algPara.paramJsonObj.containsKey(engineName)){
                        engine_para = algPara.paramJsonObj.getString(engineName);
                    }
                    // models is null when modelMap has no entry for the engine name.
                    List<String> models = (List<String>) algPara.modelMap.get(engineName);
                    // Type-specific options are set before init. A cast failure here goes to the
                    // outer catch, outside the loop, and no later engine is initialised.
                    if(engine.engineName.equals("FU_N")) {
                        ((FalconFuEngine) engine).setSupport(algPara.isSupportFu);
                        ((FalconFuEngine) engine).setXnnHardWareSupport(algPara.isXnnHardWareSupport);
                    }
                    // Face engines in the round-robin container run with doTrack(false);
                    // startTrack sets true for its own face engine.
                    if(engine.engineName.equals("FACE_N")) {
                        ((FalconFaceEngine) engine).setGestureDetect(doHandGestureDetect);
                        ((FalconFaceEngine) engine).setSupport(algPara.isSupportFace, algPara.isSupportGesture);
                        ((FalconFaceEngine) engine).doTrack(false);
                        ((FalconFaceEngine) engine).setSupportXGestureNet(algPara.isSupportXGestureNet);
                        ((FalconFaceEngine) engine).setXnnHardWareSupport(algPara.isXnnHardWareSupport);
                    }
                    if(engine.engineName.equals(FalconCommonEngine.SURFFREAKDT)){
                        ((FalconCommonEngine)engine).setSurfFreakSwitch(algPara.isSupportSurfFreak);
                    }
                    //设置错误回调监听
                    engine.setErrorCallback(errorCallback);
                    //去初始化engine
                    engine.init(engineName, models, engine_para);
                    // Failed engines are not added, so processFrame never picks them.
                    if(engine.getInitRes()) {
                        this.container.addEngine(engine.engineName, engine);
                        LogUtil.logError(TAG, "init succ:" + engineName);
                    }
                    else{
                        LogUtil.logError(TAG, "init fail:" + engineName);
                    }
                }
            }
        }catch (Throwable e){
            LogUtil.logError(TAG, e);
        }
        // The count tested here is the local container's engine count when creation succeeded, not
        // the number of engines that initialised.
        if(this.container == null || container.engineNum <= 0){
            LogUtil.logError(TAG, "initFail");
            sAlgState = ALG_STATE_INIT_FAIL;
            return false;
        }
        else{
            LogUtil.logError(TAG, "initSucc");
            sAlgState = ALG_STATE_INIT_SUCCESS;
            // Letting frames through only on success keeps processFrame idle after a failed init.
            stopRecognize.set(false);
            return true;
        }
    }

    /**
     * 处理camera图像帧
     * @param allocationByte 为1时只走track引擎
     */
    public void  processFrame(byte[] data, int width, int height, int[] textureID, int detectRequest, int allocationByte) {
        // A value of 1 routes the frame to the single track engine and skips the round-robin
        // engines.
        if(allocationByte == 1){
            trackFrame(data, width, height, textureID, detectRequest);
            return;
        }
        // Checked after the track branch, so invalid input with allocationByte 1 is checked in
        // trackFrame instead.
        if (data == null || width <= 0 || height <= 0) {
            LogUtil.logError(TAG, "algo inputpara err");
            return;
        }
        if(stopRecognize.get()) {
            LogUtil.logError(TAG, "algo stopRecognize");
            return;
        }
        // Blocks frames when no engine was created, which would otherwise reach the index lookup
        // below.
        if(container == null || container.engineNum <= 0){
            LogUtil.logError(TAG, "algoMap null");
            return;
        }

        // if previous recognition has finished
        if (recogFinish.compareAndSet(true, false)) {
            FalconBaseEngine engine = null;
                try {
                    // Example: with engineNum 3, frames go to engines 0, 1, 2, 0, and so on; a
                    // smaller container after re-init also resets an old index.
                    if(methodIndex >= container.engineNum){
                        methodIndex = 0;
                    }
                    recogData = null;
                    engine = container.getEngine(methodIndex);
                    if(engine != null) {
                        if(engine.getInitRes()) {
                            // The detect request goes to the native side before each process call.
                            FalconARPlatformJNI.algoSetDetectRequest(detectRequest);
                            recogData = engine.process(data, width, height, textureID, detectRequest, camRotate, camFacing);
                        }
                    }
                    // Once a track engine reports a tracked, named object, the index stops
                    // advancing so every later frame goes to that engine until reStartDetect.
                    if (recogData != null && !onlyUseTrackEngine){
                        // All three conditions must hold: tracked, a non-empty object name, and an
                        // engine that is a track engine.
                        if(recogData.bTracked && !TextUtils.isEmpty(recogData.objectName)){
                            if(engine.isTrackEngine()) {
                                //当触发track后,每帧只调用该track引擎
                                onlyUseTrackEngine = true;
                            }
                        }
                    }
                }catch (Throwable e){
                    LogUtil.logError(TAG, e);
                }
            // The callback runs before the busy flag is cleared, so frames that arrive while it
            // runs are dropped.
            if (recogData != null && engine!= null && callback != null) {
                callback.recogfinish(engine.isTrackEngine(), recogData);
            }

            // The index moves on even when the engine returned nothing or was not initialised.
            if(!onlyUseTrackEngine){
                methodIndex ++;
            }
            recogFinish.set(true);
        }
    }

    /**
     * Clears the track lock so round-robin detection resumes, and resets every engine's native
     * state.
     */
    public void reStartDetect(){
        // An exception thrown by one engine stops the resets for the engines after it.
        try {
            onlyUseTrackEngine = false;
            if(container != null){
                for(int i = 0; i <  container.engineNum; i ++){
                    FalconBaseEngine engine = container.getEngine(i);
                    engine.resetEngine();
                }
            }
        }catch (Throwable e){
            LogUtil.logError(TAG, e);
        }
    }

    /**
     * Stops new frames, then waits up to 50 x 10 ms (about 0.5 s) for an in-flight frame before
     * releasing engines. After the timeout it releases anyway.
     */
    public synchronized void  releaseAlgorithm() {
        // This only logs; the release steps below still run.
        if(sAlgState == ALG_STATE_CLEAR){
            LogUtil.logError(TAG, "has do releaseAlgo");
        }
        // Set first so that frames checking this flag from now on return early.
        stopRecognize.set(true);
        LogUtil.logError(TAG, "releaseAlgorithm 1:" + recogFinish.get());
        int checkCount = 0;
        // A successful compareAndSet claims the busy flag for the release, so frames that slip
        // past the stop check are dropped while engines are freed.
        while(!recogFinish.compareAndSet(true, false)){
            try {
                Thread.sleep(10);
                LogUtil.logError(TAG, "releaseAlgorithm wait:" + checkCount);
            }catch (Throwable e){
                LogUtil.logError(TAG, "releaseAlgorithm:" + e);
            }
            checkCount ++;
            // 50 tries at 10 ms each, then release goes ahead even if a frame is still running.
            if(checkCount >=50){
                break;
            }
        }
        try {
            if(container != null) {
                for (int i = 0; i < container.engineNum; i++) {
                    FalconBaseEngine engine = container.getEngine(i);
                    if (engine != null) {
                        engine.release();
                    }
                }
                // Clearing the container makes engineNum-based checks stop frames until
                // initAlgorithm runs again.
                container.clear();
            }
        }catch (Throwable e){
            LogUtil.logError(TAG, e);
        }
        if(trackEngine != null){
            LogUtil.logInfo(TAG, "release trackEngine");
            trackEngine.release();
            trackEngine = null;
        }
        LogUtil.logError(TAG, "releaseAlgorithm 2:" + recogFinish.get());
        sAlgState = ALG_STATE_CLEAR;
        // The busy flag is left true so frames are accepted after a later init.
        recogFinish.set(true);
        onlyUseTrackEngine = false;
        // The index returns to the first engine, so the next init starts the round-robin at engine
        // 0.
        methodIndex = 0;
    }

    public void setCameraInfo(int rotate, int facing) {
        // Stored for the engine.process calls and also sent to the native side.
        this.camRotate = rotate;
        this.camFacing = facing;
        //准备一份给engine
        FalconARPlatformJNI.algoSetCamInfo(rotate, facing);
    }

    public void setErrorCallback(FalconARErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * 开始tracktarget
     */
    public boolean startTrack(FalconTrackTarget trackTarget, FalconBrainParam algPara) {
        if(trackTarget == null){
            return false;
        }
        try {
            String  engineName = null;
            // Each mode maps to one engine name; an unmapped mode leaves the name null and the
            // method returns false.
            if(trackTarget.trackMode == FalconTrackMode.FalconFaceGesture){
                engineName = "FACE_N";
            }
            if(trackTarget.trackMode == FalconTrackMode.FalconHandGesture){
                engineName = "MBao";
            }
            if(trackTarget.trackMode == FalconTrackMode.FalconARMarker){
                engineName = FalconCommonEngine.SURFFREAKDT;
            }
            if(trackTarget.trackMode == FalconTrackMode.FalconFaceNormal){
                engineName = "FACENORMAL";
            }
            if(TextUtils.isEmpty(engineName)){
                return false;
            }
            String para = null;
            if(algPara != null && algPara.paramJsonObj != null && algPara.paramJsonObj.containsKey(engineName)){
                para = algPara.paramJsonObj.getString(engineName);
            }
            // The old track engine is released first. If creation below returns null, trackEngine
            // stays null and trackFrame ignores frames.
            if(trackEngine != null){
                trackEngine.release();
            }
            // Created directly instead of through the container, so it exists only for trackFrame.
            trackEngine = FalconEngineContainer.createProcessor(engineName);
            if(trackEngine == null){
                return false;
            }
            // Both face-type names take the face options with doTrack(true); algPara may be null,
            // and then the support switches are skipped.
            if(trackEngine.engineName.equals("FACE_N") || trackEngine.engineName.equals("FACENORMAL")) {
                ((FalconFaceEngine) trackEngine).setGestureDetect(doHandGestureDetect);
                if(algPara != null) {
                    ((FalconFaceEngine) trackEngine).setSupport(algPara.isSupportFace, algPara.isSupportGesture);
                }
                ((FalconFaceEngine) trackEngine).doTrack(true);
                if(algPara != null) {
                    ((FalconFaceEngine) trackEngine).setSupportXGestureNet(algPara.isSupportXGestureNet);
                    ((FalconFaceEngine) trackEngine).setXnnHardWareSupport(algPara.isXnnHardWareSupport);
                }
            }
            //设置错误回调监听
            trackEngine.setErrorCallback(errorCallback);
            trackEngine.init(engineName, trackTarget.modelPaths, para);
            boolean initRes = trackEngine.getInitRes();
            // stopRecognize is shared, so a successful start also lets processFrame run on the
            // container engines.
            if(initRes){
                stopRecognize.set(false);
            }
            // Detect request is reset to 0 even when init fails.
            FalconARPlatformJNI.algoSetDetectRequest(0);
            return initRes;
        }catch (Throwable e){
            LogUtil.logError(TAG, e);
        }
        return false;
    }

    /**
     * 处理track
     * 处理camera图像帧
     */
    public void  trackFrame(byte[] data, int width, int height, int[] textureID, int detectRequest) {
        // Checked before input validation, so frames stop as soon as releaseAlgorithm starts.
        if (stopRecognize.get()) {
            LogUtil.logError(TAG, "algo stopRecognize");
            return;
        }
        // A null or failed track engine is treated like bad input and the frame is dropped.
        if (data == null || width <= 0 || height <= 0 || trackEngine == null || !trackEngine.getInitRes()) {
            LogUtil.logError(TAG, "algo inputpara err");
            return;
        }

        // if previous recognition has finished
        if (recogFinish.compareAndSet(true, false)) {
            FalconARPlatformRecData data1 = null;
            try {
                data1 = trackEngine.process(data, width, height, textureID, detectRequest, camRotate, camFacing);
            }catch (Throwable e){
                LogUtil.logError(TAG, e);
            }
            // trackEngine is checked again because releaseAlgorithm can set it to null after its
            // wait times out while this frame is still running.
            if (data1 != null && trackEngine != null && callback != null) {
                callback.recogfinish(trackEngine.isTrackEngine(), data1);
            }
            // Clearing the flag lets the next frame in, whether or not the engine returned a
            // result.
            recogFinish.set(true);
        }
    }
}
