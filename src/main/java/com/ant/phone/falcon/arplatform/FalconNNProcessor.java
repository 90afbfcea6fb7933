/*
 * Wraps a native image classifier for a single model. initAlgorithm loads the first model path
 * listed under the flower_car key, opens a native engine handle and records the outcome in
 * NNStatus. processFrame hands each frame to an IO thread pool; recogFinish lets only one
 * classification run at a time, and frames that arrive while one is running are dropped. Each
 * result stores the first label whose confidence exceeds 0.5 in objectName. releaseAlgorithm
 * raises stopRecognize, waits for any running classification, frees the handle and resets the
 * state so that initAlgorithm can be called again.
 */
package com.ant.phone.falcon.arplatform;

import android.text.TextUtils;

import com.alipay.android.phone.falcon.arplatform.FalconBrainParam;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.android.phone.falcon.ar.render.cloudconfig.ConfigManager;
import com.alipay.android.phone.falcon.util.file.StringUtil;
import com.alipay.android.phone.falcon.util.log.LogUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import xnn.XNNJNI;
import xnn.XNNResult;

public class FalconNNProcessor {
    /**
     * Passed to every PatchProxy.proxy guard below; each method body runs only when the returned
     * result's isSupported is false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Values of NNStatus: CLEAR before init and after release, INITSUCC when the native init
     * returned a nonzero handle, INITFAIL when it returned 0.
     */
    public static int NN_CLEAR = 0;
    public static int NN_INITSUCC = 1;
    public static int NN_INITFAIL = 2;
    private static String TAG = "FalconNNProcessor";
    public static String ENGINE_NAME_FLOWER = "flower_car";
    /**
     * Static, so the cap of ten error events applies across all instances together, not per
     * processor.
     */
    public static int seedCount = 0;
    /**
     * Static, so only one frame-cost event is sent in total, by whichever instance finishes a
     * classification first.
     */
    public static boolean hasSeedRecSpeed = false;
    /**
     * Written on the pool thread and reset to "" at the start of each classification, so a reader
     * can see "" while a frame is in progress.
     */
    public String objectName;
    public int NNStatus = NN_CLEAR;
    /**
     * True while no classification is running; compareAndSet(true, false) claims this one-slot
     * lock for either a frame task or releaseAlgorithm.
     */
    private AtomicBoolean recogFinish = new AtomicBoolean(true);
    /**
     * Set only during releaseAlgorithm so that tasks already queued exit without touching the
     * engine.
     */
    private AtomicBoolean stopRecognize = new AtomicBoolean(false);
    /**
     * Native handle from initWithConfiger; 0 means no engine is open.
     */
    public long engine = 0;
    int count = 0;
    /**
     * Acquired once at construction; processFrame still checks it for null before queuing work.
     */
    final ThreadPoolExecutor threadPool = ((TaskScheduleService)
            LauncherApplicationAgent
            .getInstance()
            .getMicroApplicationContext()
            .findServiceByInterface(TaskScheduleService.class.getName())
    ).acquireExecutor(TaskScheduleService.ScheduleType.IO);

    /**
     * Reports a negative classifier return code as an exposure event whose NNErrorCode parameter
     * holds the code.
     */
    private void nnSeed(int i) {
        if (!PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "nnSeed(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {

            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("Falcon");
            behavor.setSeedID("a20.b2245.c4982.d9427");
            behavor.addExtParam("NNErrorCode", Integer.toString(i));

            LoggerFactory.getBehavorLogger().event("exposure", behavor);
        }
    }

    public synchronized void initAlgorithm(FalconBrainParam falconBrainParam) {
        if (!PatchProxy.proxy(new Object[]{falconBrainParam}, this, changeQuickRedirect, false, "initAlgorithm(com.ant.phone.falcon.arplatform.FalconBrainParam)", new Class[]{FalconBrainParam.class}, Void.TYPE).isSupported) {
            long currentTimeMillis = System.currentTimeMillis();
            // Each early return here leaves NNStatus and engine unchanged, so a failed call does
            // not clear an earlier successful init.
            if (falconBrainParam.modelMap == null || falconBrainParam.modelMap.isEmpty()) {
                LogUtil.logInfo(TAG, "initAlgorithm fail due to null or empty falconBrainParam.modelMap");
            } else {
                List<String> list = (List) falconBrainParam.modelMap.get(ENGINE_NAME_FLOWER);
                if (list == null || list.isEmpty()) {
                    LogUtil.logInfo(TAG, "initAlgorithm fail due to empty modelList");
                    return;
                }
                if (list.size() > 1) {
                    LogUtil.logInfo(TAG, "initAlgorithm has more than one model, use the first model");
                }
                String str = list.get(0);
                if (TextUtils.isEmpty(str) || !new File(str).exists()) {
                    LogUtil.logInfo(TAG, "initAlgorithm fail due to modelPath empty or not exists");
                    return;
                }

                // The native side receives a typed path, e.g. "a/b.tflite" becomes
                // "TFLITE|a/b.tflite".
                str = "TFLITE|" + str;

                try {
                    LogUtil.logInfo(TAG, "absolutemodelPath:" + str);
                    String XNNConfigStr = ConfigManager.getInstance().getXNNConfig();
                    this.engine = XNNJNI.initWithConfiger(StringUtil.convertUnicodeToAscii(str), StringUtil.convertUnicodeToAscii(XNNConfigStr));
                    // The timer started at method entry, so this cost also covers the file check
                    // and the config lookup.
                    long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                    LogUtil.logInfo(TAG, "initcost:" + currentTimeMillis2 + ",engine:" + engine);
                    if (this.engine != 0) {
                        this.NNStatus = NN_INITSUCC;
                        LogUtil.logInfo(TAG, "init succ");
                    } else {
                        this.NNStatus = NN_INITFAIL;
                        LogUtil.logInfo(TAG, "init fail");
                    }

                    // Sent after both success and failure; modelCount is always reported as 0.
                    Behavor behavor = new Behavor();
                    behavor.setBehaviourPro("Falcon");
                    behavor.setSeedID("a20.b2245.c4982.d7829");
                    behavor.addExtParam("algInitCost", Long.toString(currentTimeMillis2));
                    behavor.addExtParam("modelCount", Integer.toString(0));
                    behavor.addExtParam("methodName", "NN");
                    LoggerFactory.getBehavorLogger().event("exposure", behavor);
                } catch (Throwable th) {
                    // An exception from the config lookup or from JNI skips the status update, so
                    // NNStatus keeps whatever value it had before.
                    LogUtil.logError(TAG, th);
                }
            }
        }
    }

    /**
     * The lock covers only queuing; the task runs later on a pool thread without it. A frame is
     * ignored when yuvData is null or the engine is not initialised.
     */
    public synchronized void processFrame(final int[] yuvData, final int width, final int height, final int rotation, final int frameType) {
        if (!PatchProxy.proxy(new Object[]{yuvData, new Integer(width), new Integer(height), new Integer(rotation), new Integer(frameType)}, this, changeQuickRedirect, false, "processFrame(int[],int,int,int,int)", new Class[]{int[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported && yuvData != null && this.NNStatus == NN_INITSUCC) {
            if (threadPool == null) {
                LogUtil.logError(TAG, "threadpool null");
            } else {
                // The task keeps a reference to yuvData and reads it only when classifyImage runs,
                // so any change the caller makes before then is what the classifier sees.
                this.threadPool.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            // When another task holds the slot this frame is discarded, not queued
                            // behind it, so under load only some frames are classified.
                            if (FalconNNProcessor.this.recogFinish.compareAndSet(true, false)) {
                                // Checked again after claiming the slot because a release may have
                                // started between queuing and running; the slot is handed back
                                // before returning.
                                if (FalconNNProcessor.this.stopRecognize.get() || FalconNNProcessor.this.NNStatus != NN_INITSUCC) {
                                    FalconNNProcessor.this.recogFinish.set(true);
                                    return;
                                }
                                FalconNNProcessor.this.count++;
                                FalconNNProcessor.this.objectName = "";
                                try {
                                    long currentTimeMillis = System.currentTimeMillis();
                                    XNNResult xNNResult = XNNJNI.classifyImage(FalconNNProcessor.this.engine, yuvData, width, height, null);
                                    long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                                    // Measures only the native call, not the time the task waited
                                    // in the queue.
                                    if (!FalconNNProcessor.hasSeedRecSpeed) {

                                        Behavor behavor = new Behavor();
                                        behavor.setBehaviourPro("Falcon");
                                        behavor.setSeedID("a20.b2245.c4982.d14697");
                                        behavor.addExtParam("NNFrameCost", Long.toString(currentTimeMillis2));
                                        LoggerFactory.getBehavorLogger().event("exposure", behavor);
                                        FalconNNProcessor.hasSeedRecSpeed = true;
                                    }
                                    if (xNNResult != null) {
                                        if (xNNResult.retCode >= 0) {
                                            String[] strArr = null;
                                            if (xNNResult.labelNums > 0) {
                                                // The native name string is skipped past its first
                                                // character and then split on '#', e.g.
                                                // "#rose#tulip" gives ["rose","tulip"]; a
                                                // one-character string leaves no labels.
                                                if (TextUtils.isEmpty(xNNResult.objectName) || TextUtils.isEmpty(xNNResult.objectName.substring(1, xNNResult.objectName.length()))) {
                                                    strArr = null;
                                                } else {
                                                    strArr = xNNResult.objectName.substring(1, xNNResult.objectName.length()).split("#");
                                                }
                                                // Takes the first index whose confidence is above
                                                // 0.5, e.g. confidences [0.3, 0.8] select strArr[1];
                                                // when none qualifies, objectName stays "".
                                                for (int i = 0; i < xNNResult.labelNums; i++) {
                                                    if (strArr != null && strArr.length > 0 && xNNResult.confArray != null && ((double) xNNResult.confArray[i]) > 0.5d) {
                                                        FalconNNProcessor.this.objectName = strArr[i];
                                                        break;
                                                    }
                                                }
                                            }
                                            LogUtil.logInfo(FalconNNProcessor.TAG, "XNNEngine objectName:" + FalconNNProcessor.this.objectName);
                                        } else if (FalconNNProcessor.seedCount < 10) {
                                            FalconNNProcessor.this.nnSeed(xNNResult.retCode);
                                            FalconNNProcessor.seedCount++;
                                            LogUtil.logError(FalconNNProcessor.TAG, "runCode:" + xNNResult.retCode);
                                        }
                                    }
                                    // Reached only when classifyImage returns normally, so count
                                    // is raised before each native call and lowered after it
                                    // completes.
                                    FalconNNProcessor.this.count--;
                                } catch (Throwable th) {
                                    LogUtil.logError(FalconNNProcessor.TAG, th);
                                }
                                // Runs after the catch too, so an exception still frees the slot
                                // for later frames and for releaseAlgorithm.
                                FalconNNProcessor.this.recogFinish.set(true);
                            } else {
                                LogUtil.logInfo(FalconNNProcessor.TAG, "NNProcessor is busy");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Holds the object lock for the whole wait, so initAlgorithm and processFrame calls block
     * until the release ends.
     */
    public synchronized void releaseAlgorithm() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "releaseAlgorithm()", new Class[0], Void.TYPE).isSupported) {
            this.stopRecognize.set(true);
            LogUtil.logInfo(TAG, "releaseAlgorithm NN begin");
            int i = 0;
            // Each failed attempt sleeps 10 ms; after 1000 attempts (about 10 seconds) the loop
            // gives up and releases the engine anyway. A successful claim leaves recogFinish
            // false, so no task can start during the native release.
            while (!this.recogFinish.compareAndSet(true, false)) {
                try {
                    Thread.sleep(10);
                    LogUtil.logError(TAG, "releaseAlgorithm NN wait:" + i);
                } catch (Throwable th) {
                    LogUtil.logError(TAG, "releaseAlgorithm NN:" + th);
                }
                i++;
                if (i >= 1000) {
                    break;
                }
            }
            try {
                // Only a successful init holds a handle; after INITFAIL the engine is 0 and
                // nothing is freed.
                if (this.NNStatus == NN_INITSUCC) {
                    XNNJNI.release(this.engine);
                    this.engine = 0;
                }
            } catch (Throwable th2) {
                LogUtil.logError(TAG, th2);
            }
            // Resetting both flags lets frames be accepted again once initAlgorithm next succeeds.
            this.NNStatus = NN_CLEAR;
            this.recogFinish.set(true);
            this.stopRecognize.set(false);
            LogUtil.logInfo(TAG, "releaseAlgorithm NN end");
        }
    }
}
