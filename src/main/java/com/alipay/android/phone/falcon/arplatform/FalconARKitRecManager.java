/*
 * Runs an AR recognition and tracking engine on camera frames and reports each result as a
 * recognition or tracking info object. initFalconEngine reads switches and device capability into
 * falconBrainParam and builds the algorithm processor around algorithmCallback. attachTarget,
 * reloadAllTarget and startTracking build model maps and queue init, release or track jobs through
 * controlAlgo. analyzeFrame feeds frames with a detect request chosen from doRecognize and
 * getKPNTs, and the callback turns results into info objects for the target callback and for
 * recognizeFrame/trackFrame. brainStatus is the shared stage (0 released, 1 initializing, 2 ready
 * to recognize, 3 tracking), and frames are dropped until an init job has succeeded.
 */
package com.alipay.android.phone.falcon.arplatform;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.falcon.ar.brain.FrameInfo;
import com.alipay.android.phone.falcon.ar.render.cloudconfig.ConfigManager;
import com.alipay.android.phone.falcon.ar.switchAlipay.SwitchManager;
import com.alipay.android.phone.falcon.arplatform.algorithm.FalconAlgorithmCallback;
import com.alipay.android.phone.falcon.arplatform.algorithm.FalconAlgorithmProcessor;
import com.alipay.android.phone.falcon.util.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Callbacks and several public methods synchronize on the instance, while controlAlgo jobs lock
 * the static algoLock, so the two locks guard different steps.
 */
public class FalconARKitRecManager {
    private static final String TAG = "FalconARKitRecManager";
    /**
     * Consecutive failed track results tolerated in the two face modes before a failure is
     * reported; other modes tolerate 3.
     */
    private static final int MAX_UNTRACK_FACE_NUM = 6;
    public static final int COMMONREC = 0;
    public static final int NEEDTRACK = 1;
    /**
     * Detect request values handed to processFrame; analyzeFrame picks one from the recognize and
     * key point flags.
     */
    public static final int ONLYREC = 0;
    public static final int ONLYKEYPNT = 1;
    public static final int RECKEYPNT = 2;
    public static final int MAX_UNTRACKFRAME_NUM = 3;
    private Context context = null;
    FalconAlgorithmProcessor algorithmProcessor = null;
    /**
     * When set, frames are processed for recognition and recogfinish accepts results; set by
     * attachTarget(target), reloadAllTarget(path) and startRecognize, cleared by stopRecognize.
     */
    AtomicBoolean doRecognize = new AtomicBoolean(false);
    /**
     * Starts true, so frames are processed for key points even before recognition is started.
     */
    AtomicBoolean getKPNTs = new AtomicBoolean(true);
    /**
     * Replaced by the object getARPlatformSwtich returns in initFalconEngine; needReverse is set
     * on the object handed to that call.
     */
    FalconBrainParam falconBrainParam = new FalconBrainParam();
    private Boolean isHighPerformance = false;
    private Boolean isXNNPerformance = false;
    private int trackFailCount = 0;
    /**
     * Written by initAlgo, releaseAlgo, the track job, the callback and reStartScan, and read on
     * the frame path, so it is volatile.
     */
    volatile int brainStatus = 0;
    /**
     * Current model map; the list forms of attach and reload merge into it, while the path forms
     * replace it.
     */
    private Map modelMap;
    private FalconARTarget falconARTarget = null;
    /**
     * Static, so init, release and track jobs from any instance never run on the processors at the
     * same time.
     */
    public static Object algoLock = new Object();
    /**
     * Size of the last frame passed to analyzeFrame, forwarded to the local NN processor together
     * with the result image.
     */
    int yuvWidth;
    int yuvHeight;

    /* realtime track/rec channel */
    boolean hasAttachTrackTarget = false;
    private FalconARKitTargetCallback callback = null;

    private int frameIn = 0;//进入frameIn的次数
    private int MAXCALCN = 2;//进入frameIn最小计算fps的次数
    /**
     * -1 means timing has not started; set on the first calcFrameInPerformance call.
     */
    private long frameInBeginTime = -1;
    private long frameInCalcCostTime = -1;
    public static int needCalcFramePerformance = 0;//表示是否需要计算性能，1：计算性能
    private long startTime;
    /**
     * Becomes 1 on the first setCameraInfo call and stays there, so every later call counts as a
     * camera change.
     */
    private int setCameraCount = 0;//标识切换摄像头
    private SwitchManager switchManager = new SwitchManager();

    public static int initCount = 0;
    //fps
    private boolean needShowFps = true;
    /**
     * Sliding window of nanosecond timestamps for fps(), seeded with the construction time so peek
     * always has an entry; holds at most MAX_SIZE.
     */
    private volatile ConcurrentLinkedQueue times = new ConcurrentLinkedQueue<Long>() {
        {
            add(System.nanoTime());
        }
    };
    private final int MAX_SIZE = 50;
    private final double NANOS = 1e9;
    /**
     * Starts at RECKEYPNT (2) and is overwritten on every frame analyzeFrame passes on.
     */
    private AtomicInteger detectRequest = new AtomicInteger(2);

    /**
     * Set from isSupportLocalNN in initFalconEngine and cleared when the NN processor fails to
     * init or is not in NN_INITSUCC.
     */
    boolean isLocalNNEnable = false;
    FalconNNProcessor falconNNProcessor = null;

    /**
     * Combined with the SurfFreak init result to fill ARCloudSearchDisable in the server info
     * JSON.
     */
    private boolean isVipDataComplete = false;

    private int processType = 0;//默认为识别模式，0识别，1跟踪
    /**
     * Last target given to startTracking; read by the track job and to pick the failure tolerance
     * in doTrack_Callback.
     */
    FalconTrackTarget falconTrackTarget = null;


    /**
     * Handed to FalconAlgorithmProcessor in initFalconEngine; every recognition and tracking
     * result arrives through recogfinish.
     */
    FalconAlgorithmCallback algorithmCallback = new FalconAlgorithmCallback() {

        @Override
        public void recogfinish(boolean uploadFlag, FalconARPlatformRecData recData) {
            // Locking the manager keeps result handling from interleaving with synchronized calls
            // such as startTracking or reloadAllTarget(list).
            synchronized (FalconARKitRecManager.this) {
                // Reduces to: recData is non-null and either recognition or key points are
                // requested; e.g. doRecognize false and getKPNTs true still accepts the result.
                if (recData != null && doRecognize.get() || (recData != null && !doRecognize.get() && getKPNTs.get())) {

                    // Results carrying the upload flag while a track target is attached take the
                    // tracking path; all others take the recognition path.
                    if (uploadFlag && hasAttachTrackTarget) {//首次识别成功跟踪，第二次识别成功跟踪
                        // The first tracked result moves stage 2 to 3 and is reported once as a
                        // recognition; because the stage is now 3, the check below reports it as a
                        // track too.
                        if (brainStatus == 2 && recData.bTracked) {
                            brainStatus = 3;//算法的跟踪阶段
                            doRec_Callback(recData);
                            LogUtil.logError(TAG, "首次跟踪成功");
                        }
                        if (brainStatus == 3) {
                            doTrack_Callback(recData);
                        }

                    } else {

                        // A success is reported only when it moves the stage from 2 to 3; in any
                        // other stage the method returns after the optional NN step, while
                        // failures are always reported.
                        if (recData.bSuccess) {
                            // Only for an upload frame that is not an FU upload, with local NN
                            // enabled and a processor built in initFalconEngine.
                            if (!recData.uploadFu && recData.bUpload && isLocalNNEnable && falconNNProcessor != null) {//调用线下的花的识别能力
                                LogUtil.logInfo(TAG, "call xnnclassify flower");
                                falconNNProcessor.processFrame(recData.imgData, recData.imgWidth, recData.imgHeight, yuvWidth, yuvHeight);
                            }
                            if (brainStatus != 2)
                                return;
                            LogUtil.logError(TAG, "doRec_callback 首次识别成功");
                            brainStatus = 3;//识别阶段进入跟踪
                        }
                        doRec_Callback(recData);
                    }
                }
            }
        }
    };

    /**
     * 图片输入计算每秒输入fps
     *
     * @return true 表示执行了算法和送给了tracker fps计算
     */
    private boolean calcFrameInPerformance() {
        // The first MAXCALCN calls only count frames and return false; the next call divides the
        // time since the first call by the frame count and logs the fps. Example: first call at 0
        // ms, a third call at 100 ms gives 100/2 = 50 ms per frame, logged as 20 fps. Since
        // frameInCalcCostTime is then set, each instance logs once, and the static counter stops
        // all timing after it exceeds 1.
        boolean hasCalcFps = true;

        //图片输入fps计算，执行了算法和送给了tracker fps计算，前2次图片输入fps计算，不准算上第一次耗时
        if (needCalcFramePerformance <= 1) {//避免过多运算
            if (frameInBeginTime == -1) {
                frameInBeginTime = System.currentTimeMillis();
            }
            if (frameIn < MAXCALCN) {
                frameIn++;
                hasCalcFps = false;
            } else {
                if (frameInCalcCostTime == -1 && frameIn > 0) {
                    frameInCalcCostTime = System.currentTimeMillis() - frameInBeginTime;
                    float average = frameInCalcCostTime * 1.0f / frameIn;
                    LogUtil.logInfo(TAG, "frameIn with no algo fps:" + (1000.0 / average) + ",calcTimeCost:" + frameInCalcCostTime);
                    needCalcFramePerformance++;
                }
            }
        }
        return hasCalcFps;
    }

    /**
     * Codes: 100 releases then inits, 101 only inits, 102 only releases, 103 releases then starts
     * tracking; each runs as a job handed to FalconTaskExecutor, and a failure to submit is logged
     * and swallowed.
     */
    private synchronized void controlAlgo(final Map map, final int control) {
        // This time covers only the execute call; the job times its own work with the inner
        // beginTime.
        long beginTime = System.currentTimeMillis();
        try {
            FalconTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Serializes jobs so a release never overlaps an init or startTrack on the
                    // shared processor.
                    synchronized (algoLock) {
                        long beginTime = System.currentTimeMillis();
                        switch (control) {
                            case 100://release, then init
                                LogUtil.logError(TAG, "begin:RELEASE_THEN_INIT" + ",thread:" + Thread.currentThread().getName());
                                {
                                    releaseAlgo();
                                    initAlgo(map);
                                    LogUtil.logError(TAG, "end RELEASE_THEN_INIT costtime:" + (System.currentTimeMillis() - beginTime) + "thread:" + Thread.currentThread().getName());

                                    // The NN processor is initialized only from its cleared state;
                                    // a failed init disables local NN for later results and for
                                    // the server info.
                                    if (falconNNProcessor != null && falconNNProcessor.NNStatus == FalconNNProcessor.NN_CLEAR) {
                                        LogUtil.logInfo(TAG, "falconNNProcessor initAlgorithm1");
                                        falconNNProcessor.initAlgorithm();
                                        if (falconNNProcessor.NNStatus == FalconNNProcessor.NN_INITFAIL) {
                                            isLocalNNEnable = false;
                                            LogUtil.logInfo(TAG, "falconNNProcessor initAlgorithm fail1");
                                        }
                                    }
                                }
                                break;
                            case 101://init only
                                LogUtil.logError(TAG, "begin:JUST_INIT" + ",thread:" + "," + Thread.currentThread().getName());
                                {
                                    initAlgo(map);
                                    LogUtil.logError(TAG, "end:JUST_INIT costtime:" + (System.currentTimeMillis() - beginTime) + ",thread:" + Thread.currentThread().getName());

                                    if (falconNNProcessor != null && falconNNProcessor.NNStatus == FalconNNProcessor.NN_CLEAR) {
                                        LogUtil.logInfo(TAG, "falconNNProcessor initAlgorithm2");
                                        falconNNProcessor.initAlgorithm();
                                        if (falconNNProcessor.NNStatus == FalconNNProcessor.NN_INITFAIL) {
                                            isLocalNNEnable = false;
                                            LogUtil.logInfo(TAG, "falconNNProcessor initAlgorithm fail2");
                                        }
                                    }
                                }
                                break;
                            case 102://release only
                                LogUtil.logError(TAG, "begin:JUST_RELEASE" + ",thread:" + Thread.currentThread().getName());
                                {
                                    releaseAlgo();
                                    LogUtil.logError(TAG, "end:JUST_RELEASE costtime:" + (System.currentTimeMillis() - beginTime) + ",thread:" + Thread.currentThread().getName());
                                }
                                break;
                            // Releasing first gives startTrack a fresh processor; only a true
                            // result moves to stage 3, otherwise the stage stays 0 from
                            // releaseAlgo and analyzeFrame drops frames.
                            case 103://release, then track
                                LogUtil.logError(TAG, "RELEASE_THEN_TRACK");
                                releaseAlgo();
                                boolean res = false;
                                if (algorithmProcessor != null) {
                                    res = algorithmProcessor.startTrack(falconTrackTarget, falconBrainParam);
                                }
                                if (res) {
                                    brainStatus = 3;//初始化跟踪成功进入跟踪状态
                                }
                                break;
                        }
                    }
                }
            });
        } catch (Throwable e) {
            LogUtil.logError(TAG, e);
        }
        long costtime = System.currentTimeMillis() - beginTime;
        LogUtil.logInfo(TAG, "contralAlgo cost:" + costtime);
    }

    /**
     * Copies a recognition result into a FalconRecObjInfo, stores it for recognizeFrame and passes
     * it to the target callback; a null recData does nothing.
     */
    final void doRec_Callback(FalconARPlatformRecData recData) {


        //构建识别结果
        if (recData != null) {
            FalconRecObjInfo recObjInfo = new FalconRecObjInfo();
            recObjInfo.isSuccess = recData.bSuccess;
            recObjInfo.isUpLoad = recData.bUpload;
            recObjInfo.objectName = recData.objectName;
            recObjInfo.imgData = recData.imgData;
            recObjInfo.imgWidth = recData.imgWidth;
            recObjInfo.imgHeight = recData.imgHeight;
            // The name is replaced by its parsed form, while the raw name is kept as the model
            // path.
            recObjInfo.objectName = AlgoUtil.parseObjectName(recData.objectName);
            recObjInfo.objectModelPath = recData.objectName;
            recObjInfo.faceInfo = recData.faceInfo;
            recObjInfo.gestureInfo = recData.gestureInfo;

            // Once cleared here, the flag is set again only by the next initFalconEngine.
            if (falconNNProcessor != null && falconNNProcessor.NNStatus != FalconNNProcessor.NN_INITSUCC) {//线下能力初始化未成功
                isLocalNNEnable = false;
            }
            recObjInfo.isLocalNNEnable = isLocalNNEnable;


            //服务端反馈的服务开关状态,以json格式获取
            if (recObjInfo.imgData != null) {
                // Server info is built only for results that carry an image.
                recObjInfo.jsonServerInfo = getSeverInfoString(recData.uploadFu);
                LogUtil.logInfo(TAG, "jsonServerInfo:" + recObjInfo.jsonServerInfo);
            }
            if (recObjInfo.isSuccess) {
                LogUtil.logInfo(TAG, "识别结果:" + recObjInfo.isSuccess + "," + recObjInfo.objectName + ",serverInfo:"
                        + recObjInfo.jsonServerInfo + ",isupload:" + recObjInfo.isUpLoad
                        + ",mpath:" + recObjInfo.objectModelPath);
            }

            // Arrays are copied element by element, so the info object does not share them with
            // recData; null or empty arrays leave the fields unset.
            if (recData.keyPoints != null && recData.keyPoints.length > 0) {
                recObjInfo.keyPoints = new int[recData.keyPoints.length];
                for (int i = 0; i < recObjInfo.keyPoints.length; i++) {
                    recObjInfo.keyPoints[i] = recData.keyPoints[i];
                }
            }

            if (recData.nCoord != null && recData.nCoord.length > 0) {
                recObjInfo.rectPoints = new int[recData.nCoord.length];
                for (int i = 0; i < recData.nCoord.length; i++) {
                    recObjInfo.rectPoints[i] = recData.nCoord[i];
                }
            }

            //识别最终反馈，统计静止判断用时情况
            if (recData.bUpload) {
                LogUtil.logError(TAG, "静止判断耗时:" + (System.currentTimeMillis() - startTime));
            }
            if ("FU".equals(recObjInfo.objectName)) {
                LogUtil.logError(TAG, "fu rec Cost:" + (System.currentTimeMillis() - startTime));
            }

            // Stored before the callback, so recognizeFrame gets the result even when no target
            // callback is set.
            lastRecObjInfo = recObjInfo;
            if (callback != null) {
                callback.onARTargetRecognize(recObjInfo);
            }
        }
    }

    /**
     * Copies a tracking result into a FalconTrackObjInfo, stores it for trackFrame, and reports
     * successes at once but failures only after a run of them.
     */
    final void doTrack_Callback(FalconARPlatformRecData recData) {
        //构建跟踪结果
        if (recData != null) {
            FalconTrackObjInfo trackObjInfo = new FalconTrackObjInfo();
            trackObjInfo.isSuccess = recData.bSuccess;
            trackObjInfo.objectName = recData.objectName;
            trackObjInfo.markerWidth = recData.markerWidth;
            trackObjInfo.markerHeight = recData.markerHeight;
            trackObjInfo.objectName = AlgoUtil.parseObjectName(recData.objectName);
            trackObjInfo.objectModelPath = recData.objectName;
            trackObjInfo.faceInfo = recData.faceInfo;
            // The same object gets its gesture info and pose matrix below, so trackFrame sees them
            // once this method returns.
            lastTrackObjInfo = trackObjInfo;
            trackObjInfo.gestureInfo = recData.gestureInfo;

            if (recData.posMatrix != null) {
                trackObjInfo.posMatrix = new float[recData.posMatrix.length];
                for (int i = 0; i < recData.posMatrix.length; i++) {
                    trackObjInfo.posMatrix[i] = recData.posMatrix[i];
                }
            }

            // A tracked frame resets the failure run, so isolated misses never reach the callback.
            if (recData.bTracked) {
                if (callback != null) {
                    callback.onARTargetTrack(trackObjInfo);
                }
                trackFailCount = 0;
            } else {//跟踪失败，限定次数内不回调跟踪失败
                // Every Nth consecutive failure is reported and the count restarts; e.g. in marker
                // mode N is 3, so failures 1 and 2 stay silent, 3 is reported, and the next report
                // comes at failure 6.
                trackFailCount++;
                int maxFailUntrack = 3;
                if (falconTrackTarget != null && (falconTrackTarget.trackMode == FalconTrackTarget.FalconTrackMode.FalconFaceNormal
                        || falconTrackTarget.trackMode == FalconTrackTarget.FalconTrackMode.FalconFaceGesture)) {
                    maxFailUntrack = MAX_UNTRACK_FACE_NUM;
                }
                if (trackFailCount >= maxFailUntrack) {
                    LogUtil.logError(TAG, "回调跟踪失败结果" + Thread.currentThread().getName());
                    if (callback != null) {
                        callback.onARTargetTrack(trackObjInfo);
                    }
                    trackFailCount = 0;
                }
            }
        }
    }

    /**
     * Rate over the window: timestamps held divided by seconds since the oldest. Example: 50
     * entries spanning 2 s give 25 fps; a zero duration gives 0.
     */
    private double fps() {
        long lastTime = System.nanoTime();
        double duration = (lastTime - (Long) times.peek()) / NANOS;
        times.add(lastTime);
        if (times.size() > MAX_SIZE) {
            times.poll();
        }
        return duration > 0 ? times.size() / duration : 0f;
    }

    /**
     * Builds the switch JSON returned with recognition results; any exception is logged and an
     * empty string is returned.
     */
    private String getSeverInfoString(boolean uploadFu) {
        String serverInfo = "";
        try {
            JSONObject jsonObj = new JSONObject();
            //cloud search switch
            boolean isSurfFreakSucc = false;
            if(algorithmProcessor!=null && algorithmProcessor.getSurfFreakInitRes()){
                isSurfFreakSucc = true;
            }
            LogUtil.logInfo(TAG, "surfreakres:" + isSurfFreakSucc);

            // ARCloudSearchDisable is "true" exactly when VIP data is complete and SurfFreak init
            // succeeded.
            boolean ARCloudSearchSwith = (isVipDataComplete && isSurfFreakSucc);
            if (ARCloudSearchSwith) {
                jsonObj.put("ARCloudSearchDisable", "true");
            } else {
                jsonObj.put("ARCloudSearchDisable", "false");
            }

            //fu switch
            if (falconBrainParam.fuSwitchOn && falconBrainParam.fuEngineInitSucc) {
                jsonObj.put("LocalFuDisable", "false");
            } else {
                jsonObj.put("LocalFuDisable", "true");
            }

            //flower recognize switch & rec result
            if (uploadFu) {
                jsonObj.put("RecFuResult", "notrec");
            } else {
                if (isLocalNNEnable) {
                    jsonObj.put("RecFlowerSwitch", "false");
                } else {
                    jsonObj.put("RecFlowerSwitch", "true");
                }
            }


            serverInfo = jsonObj.toJSONString();
        } catch (Throwable e) {
            LogUtil.logError(TAG, e);
        }
        return serverInfo;

    }


    /**
     * The static initCount rises here and falls in releaseAlgo. On success the stage becomes 3 if
     * a track target is attached, else 2; on failure it stays 1, and with no processor it is
     * unchanged, so analyzeFrame keeps dropping frames.
     */
    final void initAlgo(Map map) {
        LogUtil.logDebug(TAG, "initCount:" + initCount);
        initCount++;
        boolean algoInitSucc = false;
        if (algorithmProcessor != null) {
            brainStatus = 1;//正在初始化
            falconBrainParam.modelMap = map;
            algoInitSucc = algorithmProcessor.initAlgorithm(falconBrainParam);
            // Read right after init; getSeverInfoString uses it for LocalFuDisable.
            falconBrainParam.fuEngineInitSucc = algorithmProcessor.getFuEngineInitRes();
        }
        LogUtil.logDebug(TAG, "algoinit res:" + algoInitSucc);
        if (algoInitSucc) {
            if (hasAttachTrackTarget) {
                brainStatus = 3;//跟踪
            } else {
                brainStatus = 2;//算法初始化成功，可以进入识别
            }

            LogUtil.logDebug(TAG, "algoinit success");
        }
    }

    /**
     * Checks by prefix: releases starting 4.0 to 4.3 give false, all others true.
     */
    private boolean isHighAndroidVerison() {
        String version_release = Build.VERSION.RELEASE;
        LogUtil.logInfo(TAG, "version_release:" + version_release);
        if (version_release.startsWith("4.0") || version_release.startsWith("4.1") || version_release.startsWith("4.2") || version_release.startsWith("4.3")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * True only when no listed device model matches, some engine config entry has the value "NN",
     * XNN hardware is supported and neon_switch is 1; any exception, such as a null engineJsonObj,
     * yields false.
     */
    private boolean isSupportLocalNN() {
        boolean isSupport = false;
        String version_release = Build.VERSION.RELEASE;
        LogUtil.logInfo(TAG, "version_release:" + version_release);
        String model = Build.MODEL;
        LogUtil.logInfo(TAG, "device model:" + model);
        try {
            if (!TextUtils.isEmpty(model) && model.toLowerCase().equals("lenovo k80m")) { //current device not support xnn lib,bad case
                return false;
            }

            boolean isconfigNN = false;
            Iterator it = falconBrainParam.engineJsonObj.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if (entry != null && "NN".equals(entry.getValue())) {
                    LogUtil.logInfo(TAG, "has config NN");
                    isconfigNN = true;
                    break;
                }
            }

            //XNN acc
            if (isconfigNN && falconBrainParam.isXnnHardWareSupport && falconBrainParam.neon_switch == 1) {
                isSupport = true;
            } else {
                isSupport = false;
            }
        } catch (Throwable e) {

        }
        LogUtil.logInfo(TAG, "support:" + isSupport);
        return isSupport;
    }

    /**
     * The stage drops to 0 before release, so analyzeFrame stops passing frames; initCount is
     * decremented even when there is no processor.
     */
    final void releaseAlgo() {
        LogUtil.logDebug(TAG, "releaseAlgo");
        if (algorithmProcessor != null) {
            brainStatus = 0;
            algorithmProcessor.releaseAlgorithm();
        }
        initCount--;
        LogUtil.logDebug(TAG, "initCount:" + initCount);
    }

    private void showFps() {
        //show fps
        if (needShowFps) {
            try {
                double fps = fps();
                String info = "frame with algo fps:" + fps;
            } catch (Throwable e) {
                LogUtil.logError(TAG, e);
            }
        }

    }

    //-----------------------------------------platform-----------------------------------------------

    public void addTrackTarget(String targetPath) {
        // Merges the path into modelMap for later reloads, then starts marker tracking on it; the
        // track job does not read modelMap.
        long beginTime = System.currentTimeMillis();
        hasAttachTrackTarget = true;
        List pathlist = new ArrayList();
        pathlist.add(targetPath);
        modelMap = AlgoUtil.modifyModelMap(modelMap, pathlist, null, falconBrainParam.engineJsonObj);
        LogUtil.logError(TAG, "addTrackTarget:" + (System.currentTimeMillis() - beginTime) + ",Thread:" + Thread.currentThread().getName());
        //start track
        FalconTrackTarget falconTarget = new FalconTrackTarget();
        falconTarget.trackMode = FalconTrackTarget.FalconTrackMode.FalconARMarker;
        falconTarget.modelPaths = pathlist;
        startTracking(falconTarget);
    }

    /** The result doRec_Callback built last, read back by recognizeFrame. */
    private volatile FalconRecObjInfo lastRecObjInfo;

    /**
     * Recognizes one frame at once, for the AR scan engine (A3DScanEngine): the frame and its
     * recognition area go through analyzeFrame, whose algorithm runs on the calling thread, and the
     * result its callback built is returned. Null when nothing ran (an invalid frame, the engine not
     * inited, neither recognition nor key points asked) or no result was reported for the frame.
     */
    public FalconRecObjInfo recognizeFrame(FrameInfo frameInfo, int[] recArea) {
        // Cleared first so a result left from an earlier frame is never returned when this frame
        // reports none.
        lastRecObjInfo = null;
        if (!analyzeFrame(frameInfo, recArea)) {
            return null;
        }
        return lastRecObjInfo;
    }

    private volatile FalconTrackObjInfo lastTrackObjInfo;

    /**
     * Tracks one frame at once, for the 3D view's trackers, as recognizeFrame does: the result the
     * track callback built for the frame, or null when nothing ran or none was reported.
     */
    public FalconTrackObjInfo trackFrame(FrameInfo frameInfo, int[] frameBuffer) {
        // Cleared first for the same reason as in recognizeFrame.
        lastTrackObjInfo = null;
        if (!analyzeFrame(frameInfo, frameBuffer)) {
            return null;
        }
        return lastTrackObjInfo;
    }

    /**
     * Returns true when the frame is passed on (or would be, if no processor exists), false for an
     * invalid frame, stage 0 or 1, or neither flag set.
     */
    public boolean analyzeFrame(FrameInfo frameInfo, final int[] frameBuffer) {
        boolean res = false;

        if (!AlgoUtil.isValidFrameInfo(frameInfo)) {
            LogUtil.logError(TAG, "frameInfo err");
            return res;
        }

        // Recorded before the stage check, so the NN step gets the latest frame size even while
        // the engine is not ready.
        yuvWidth = frameInfo.width;
        yuvHeight = frameInfo.height;

        if (brainStatus == 0 || brainStatus == 1) {
            LogUtil.logError(TAG, "algo uninited");
            return res;
        }

        if (!doRecognize.get() && !getKPNTs.get()) {
            return res;
        } else {
            res = true;//实际执行了analyze方法
        }

        // Recognition only gives ONLYREC (0), key points only ONLYKEYPNT (1), both RECKEYPNT (2).
        if (!doRecognize.get() && getKPNTs.get()) {
            detectRequest.set(ONLYKEYPNT);
        }
        if (doRecognize.get() && !getKPNTs.get()) {
            detectRequest.set(ONLYREC);
        }

        if (doRecognize.get() && getKPNTs.get()) {
            detectRequest.set(RECKEYPNT);
        }

        if (algorithmProcessor != null) {
            // processType tells the algorithm whether this frame belongs to recognition (0) or
            // tracking (1).
            algorithmProcessor.processFrame(frameInfo.data, frameInfo.width, frameInfo
                    .height, frameBuffer, detectRequest.get(), processType);
        }

        return res;
    }

    /**
     * Returns to recognition, builds a fresh model map from the target path and capacity, queues
     * an init-only job and starts recognition; a null context means the engine is not inited.
     */
    public boolean attachTarget(FalconARTarget target) {
        boolean success = false;
        long beginTime = System.currentTimeMillis();
        falconARTarget = target;
        processType = 0;//识别流程
        hasAttachTrackTarget = false;
        if (context == null || falconARTarget == null) {
            LogUtil.logError(TAG, "attachTarget fail");
        } else {
            modelMap = AlgoUtil.createModelPathArray(falconARTarget.path, falconBrainParam.reccapacity, falconBrainParam.engineJsonObj);
            controlAlgo(modelMap, 101);
            LogUtil.logError(TAG, "attachTarget:" + (System.currentTimeMillis() - beginTime) + ",Thread:" + Thread.currentThread().getName());
            //start rec
            doRecognize.set(true);
        }
        return success;
    }

    /**
     * Merges the list into the current model map and queues an init-only job; recognition is not
     * started here.
     */
    public boolean attachTarget(List list) {
        boolean success = false;
        long beginTime = System.currentTimeMillis();
        processType = 0;//识别流程
        hasAttachTrackTarget = false;
        if (context == null) {
            LogUtil.logError(TAG, "attachTarget fail");
        } else {
            modelMap = AlgoUtil.modifyModelMap(modelMap, list, null, falconBrainParam.engineJsonObj);
            controlAlgo(modelMap, 101);
            LogUtil.logError(TAG, "attachTarget list:" + (System.currentTimeMillis() - beginTime) + ",Thread:" + Thread.currentThread().getName());
        }
        return success;
    }

    public void demoteGestureDetect() {
        if (algorithmProcessor != null) {
            LogUtil.logInfo(TAG, "demoteGestureDetect");
            algorithmProcessor.demoteGestureDetect();
        }
    }

    /**
     * Queues a release-only job and forgets the recognition target.
     */
    public boolean dettachTarget(FalconARTarget target) {
        long beginTime = System.currentTimeMillis();
        controlAlgo(null, 102);
        falconARTarget = null;
        LogUtil.logError(TAG, "dettachTarget:" + (System.currentTimeMillis() - beginTime) + ",Thread:" + Thread.currentThread().getName());
        return true;
    }

    //获取线下识别结果
    public FalconRecObjInfo getNNEngineResult() {
        // Reads the NN processor's last object name; empty or "other" gives a failed result, and a
        // result object is always returned.
        LogUtil.logInfo(TAG, "getNNEngineResult");

        //构建识别结果
        FalconRecObjInfo recObjInfo = new FalconRecObjInfo();
        recObjInfo.isSuccess = false;
        recObjInfo.falconObjType = FalconRecObjInfo.FalconObjType.ARNNEngine;
        try {
            if (falconNNProcessor != null && !TextUtils.isEmpty(falconNNProcessor.objectName)) {
                if (falconNNProcessor.objectName.equals("other")) {
                    recObjInfo.isSuccess = false;
                } else {
                    recObjInfo.isSuccess = true;
                    recObjInfo.isLocalNNEnable = true;
                    recObjInfo.objectName = falconNNProcessor.objectName;
                }
            }
            LogUtil.logInfo(TAG, "getNNEngineResult:" + recObjInfo.objectName);
        } catch (Throwable e) {
            LogUtil.logError(TAG, e);
        }


        return recObjInfo;
    }

    /**
     * The callers' form with a config map: its "cameraRotation" is the mode; results are read by
     * frame, so no target callback is set.
     */
    public void initFalconEngine(Context context, Map<String, Object> configInfo) {
        // A missing or non-Integer rotation becomes -1, so no reversal is set.
        Object rotation = configInfo == null ? null : configInfo.get("cameraRotation");
        initFalconEngine(context, rotation instanceof Integer ? (Integer) rotation : -1, null);
    }

    /** The models of a scan source: attached as the list form does. */
    public boolean attachTarget(String sourceType, List list) {
        return attachTarget(list);
    }

    /**
     * Must run before attaching targets: it sets context and callback, opens the executor,
     * refreshes switches and capability checks, and builds the processors; algorithms are only
     * initialized later by a controlAlgo job.
     */
    public synchronized void initFalconEngine(Context context, int mode, FalconARKitTargetCallback callback) {
        long beginTime = System.currentTimeMillis();
        FalconTaskExecutor.open();
        this.context = context;
        this.callback = callback;

        // Mode 270 asks the algorithm to rotate frames by 180 degrees.
        if (mode == 270) {
            LogUtil.logError(TAG, "算法内需要旋转180度");
            falconBrainParam.needReverse = 1;
        }

        ConfigManager.getInstance().updateConfig(false);
        this.modelMap = new HashMap();

        falconBrainParam = switchManager.getARPlatformSwtich(falconBrainParam);

        // A device below the configured cores and memory loses gesture and face, which
        // isSupportFace and startTracking check.
        isHighPerformance = AlgoUtil.getPerformance(this.context, falconBrainParam.cpuCoreNum, falconBrainParam.memory);
        if (isHighPerformance == false) {
            falconBrainParam.isSupportGesture = 0;
            falconBrainParam.isSupportFace = 0;
            LogUtil.logInfo(TAG, "memory not support configMemory falconBrainParam.isSupportGesture & isSupportFace set 0");
        }
        //assess xnn memory
        isXNNPerformance = AlgoUtil.getPerformance(this.context, 1, falconBrainParam.xnnMemory);
        //assess surffreak memory
        boolean isSurfFreakCapability = AlgoUtil.getPerformance(this.context, falconBrainParam.cpuCoreNum, falconBrainParam.surfFreakMemory);
        if (isSurfFreakCapability == false) {
            LogUtil.logInfo(TAG, "memory not support surffreak ,set falconBrainParam.isSupportSurfFreak  0");
            falconBrainParam.isSupportSurfFreak = 0;
        }

        // XNN acc needs enough xnn memory and an Android version above 4.3
        falconBrainParam.isXnnHardWareSupport = isXNNPerformance && isHighAndroidVerison();

        //XNN acc
        isLocalNNEnable = isSupportLocalNN();
        // The NN processor exists only when local NN is supported; other code checks it for null.
        if (isLocalNNEnable) {
            falconNNProcessor = new FalconNNProcessor();
        }

        // A new processor replaces any earlier one and starts uninitialized, so brainStatus must
        // pass through initAlgo before frames are processed.
        algorithmProcessor = new FalconAlgorithmProcessor(algorithmCallback);
        LogUtil.logInfo(TAG, "initFalconEngine:" + (System.currentTimeMillis() - beginTime) + ",Thread:" + Thread.currentThread().getName());

        startTime = System.currentTimeMillis();
    }

    public boolean isSupportFace() {
        LogUtil.logInfo(TAG, "isSupportFace:" + falconBrainParam.isSupportFace);
        return falconBrainParam.isSupportFace == 1 ? true : false;
    }

    /**
     * Needs both the gesture switch and high performance.
     */
    public boolean isSupportGestureTrack() {
        boolean switchOn = falconBrainParam.isSupportGesture == 1;
        LogUtil.logInfo(TAG, "isSupportGestureTrack: switchOn" + switchOn + ",isHighPerformance" + isHighPerformance);
        if (!switchOn || !isHighPerformance) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isSupportTrack() {
        LogUtil.logInfo(TAG, "isSupportTrack:" + isHighPerformance);
        return isHighPerformance == true ? true : false;
    }

    /**
     * Goes back to recognition: stage 2 lets the next success in recogfinish be reported again,
     * and startTime restarts the timing logged by doRec_Callback.
     */
    public void reStartScan() {
        LogUtil.logError(TAG, "reStartScan");
        hasAttachTrackTarget = false;
        if (algorithmProcessor != null) {
            algorithmProcessor.reStartDetect();
        }
        brainStatus = 2;
        processType = 0;
        startTime = System.currentTimeMillis();
    }

    /**
     * Order: stop recognition, release NN, drop the stage to 0, queue the release job, clear
     * context and map, then close the executor; attachTarget fails until initFalconEngine runs
     * again.
     */
    public synchronized void releaseFalconEngine() {
        long beginTime = System.currentTimeMillis();
        stopRecognize();

        if (falconNNProcessor != null) {
            falconNNProcessor.releaseAlgorithm();
        }

        brainStatus = 0;
        dettachTarget(falconARTarget);
        context = null;
        modelMap = null;

        FalconTaskExecutor.close();

        LogUtil.logInfo(TAG, "releaseFalconEngine:" + (System.currentTimeMillis() - beginTime) + ",Thread:" + Thread.currentThread().getName());
    }

    public void reloadAllTarget(String path) {
        long beginTime = System.currentTimeMillis();
        hasAttachTrackTarget = false;
        // Builds a fresh model map from the path and stores it in modelMap, so later
        // list-based reloads start from this map.
        modelMap = AlgoUtil.createModelPathArray(path, falconBrainParam.reccapacity, falconBrainParam.engineJsonObj);
        // Release-then-init job, followed by starting recognition.
        controlAlgo(modelMap, 100);
        doRecognize.set(true);
        LogUtil.logError(TAG, "reloadAllTarget:" + (System.currentTimeMillis() - beginTime) + ",Thread:" + Thread.currentThread().getName());
    }

    /**
     * Adds and removes paths in the current map; null lists, as setCameraInfo passes, reload the
     * map as it stands. Recognition flags are left unchanged.
     */
    public synchronized void reloadAllTarget(List addPathlist, List delPathlist) {
        long beginTime = System.currentTimeMillis();
        hasAttachTrackTarget = false;
        modelMap = AlgoUtil.modifyModelMap(modelMap, addPathlist, delPathlist, falconBrainParam.engineJsonObj);
        controlAlgo(modelMap, 100);

        LogUtil.logError(TAG, "reloadAllTarget:" + (System.currentTimeMillis() - beginTime) + ",Thread:" + Thread.currentThread().getName());
    }

    /**
     * The first call only configures the camera; later calls in stage 2 or 3 reload targets for
     * recognition or restart tracking with the last track target.
     */
    public void setCameraInfo(int orientation, int facing) {
        LogUtil.logInfo(TAG, "setCameraInfo:" + orientation + "," + facing);
        if (algorithmProcessor != null) {
            algorithmProcessor.setCameraInfo(orientation, facing);
        }
        //change camera need reloadAllTarget
        if (setCameraCount > 0) {
            if (brainStatus == 3 || brainStatus == 2) {
                if (processType == 0) {
                    LogUtil.logInfo(TAG, "change camera reloadAllTarget");
                    reloadAllTarget(null, null);
                }
                if (processType == 1) {
                    LogUtil.logInfo(TAG, "change camera startTracking");
                    startTracking(falconTrackTarget);
                }
            }
        } else {
            LogUtil.logInfo(TAG, "first change camera");
            setCameraCount++;
        }
    }

    /**
     * Has no effect before initFalconEngine builds the processor.
     */
    public void setFalconARErrorCallback(FalconARErrorCallback callback) {
        LogUtil.logInfo(TAG, "setFalconARErrorCallback");
        if (algorithmProcessor != null) {
            algorithmProcessor.setErrorCallback(callback);
        }
    }

    public void setVipDataStatus(boolean isComplete) {
        LogUtil.logInfo(TAG, "setVipDataStatus" + isComplete);
        isVipDataComplete = isComplete;
    }

    public void startGetKeyPoints() {
        LogUtil.logInfo(TAG, "startGetKeyPoints");
        getKPNTs.set(true);
    }

    public void startRecognize() {
        LogUtil.logError(TAG, "startRecognize");
        doRecognize.set(true);
    }

    /**
     * Returns true when a track job is queued, not when tracking starts; the stage becomes 3 only
     * if startTrack succeeds. Face modes need face support, hand gesture needs the XGestureNet
     * switch and XNN hardware. The tracking state is set before these checks.
     */
    public synchronized boolean startTracking(FalconTrackTarget falconTarget) {
        boolean success = false;
        if (falconTarget != null) {
            LogUtil.logInfo(TAG, "startTracking:" + falconTarget.trackMode + "," + falconTarget.faceNum);

            hasAttachTrackTarget = true;
            processType = 1;//跟踪流程

            this.falconTrackTarget = falconTarget;

            if (falconTarget.trackMode == FalconTrackTarget.FalconTrackMode.FalconFaceGesture && falconBrainParam.isSupportFace == 0) {
                LogUtil.logError(TAG, "not support face or gesture");
            } else if (falconTarget.trackMode == FalconTrackTarget.FalconTrackMode.FalconHandGesture && (falconBrainParam.isSupportXGestureNet == 0 || !falconBrainParam.isXnnHardWareSupport)) {
                LogUtil.logError(TAG, "not support gesture:" + falconBrainParam.isSupportXGestureNet + "," + falconBrainParam.isXnnHardWareSupport);
            } else if (falconTarget.trackMode == FalconTrackTarget.FalconTrackMode.FalconFaceNormal && falconBrainParam.isSupportFace == 0) {
                LogUtil.logError(TAG, "not support face");
            } else {
                //start track
                controlAlgo(null, 103);
                success = true;
            }
        }
        return success;
    }

    public void stopGetKeyPoints() {
        LogUtil.logInfo(TAG, "stopGetKeyPoints");
        getKPNTs.set(false);
    }

    public void stopRecognize() {
        LogUtil.logError(TAG, "stopRecognize");
        doRecognize.set(false);
    }

    private static FalconARKitRecManager sInstance;

    /**
     * The manager the AR pages, the resource centers and the strategy share (the web AR marker
     * detector makes its own).
     */
    public static synchronized FalconARKitRecManager getInstance() {
        // Created lazily on first call; the synchronized method keeps two threads from each
        // creating one.
        if (sInstance == null) {
            sInstance = new FalconARKitRecManager();
        }
        return sInstance;
    }

    /** How many VIP targets (model files) the recognizer can hold: its recognition capacity. */
    public int supportMaxVipNum() {
        return falconBrainParam.reccapacity;
    }

    public int supportMaxModelNum() {
        // Returns the same recognition capacity as supportMaxVipNum, with a log line.
        LogUtil.logInfo(TAG, "supportMaxModelNum:" + falconBrainParam.reccapacity);
        return falconBrainParam.reccapacity;
    }
}
