/*
 * Moves every call into the scan service onto one background HandlerThread: each public method
 * wraps its arguments in a small Runnable task and posts it, and that task reads or writes this
 * object's package-private fields when the thread reaches it. Because tasks run in post order,
 * setBqcScanService has to be posted before enableScan, disableScan, setScanType or
 * registerEngine, and setContext before registerEngine or shootSound, for those calls to take
 * effect. After destroy, calls routed through safePost are ignored.
 */
package com.alipay.phone.scancode.handler;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanService;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.scan.ui.ScanType;

/**
 * Handler for processing Scanner Engine's interface invocation.
 *
 */
public final class ScanHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Started in the constructor and stopped by destroy; its looper runs every posted task, and
     * the tasks change the fields below on this thread.
     */
    private HandlerThread handlerThread = new HandlerThread("BqcScanService", -1);
    /**
     * Set to null by destroy, which safePost checks before posting.
     */
    private Handler handler;
    /**
     * Needed by ShootSoundTask to build the sound player; written by SetContextTask and cleared by
     * RemoveContextTask.
     */
    Context context;
    /**
     * Written by SetScanServiceTask; the enable, disable, scan-type and engine tasks call into it
     * without checking for null.
     */
    BQCScanService bqcScanService;
    /**
     * RegisterEngineTask skips all of its work while this is null.
     */
    ScanResultCallbackProducer resultCallbackProducer;
    /**
     * Created lazily by ShootSoundTask and reused; released and cleared by RemoveContextTask.
     */
    MediaPlayer mediaPlayer;

    public ScanHandler() {
        // In case of thread switching, using specific handler thread to process the invocations.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    private void safePost(Runnable task) {
        // When PatchProxy reports the call as supported, the method returns without running its
        // own body; most methods in these classes begin with the same check.
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, "safePost(java.lang.Runnable)",
                new Class[]{Runnable.class}, void.class).isSupported) {
            return;
        }
        // Does nothing when handler is null, and a failure while posting is logged instead of
        // being passed to the caller.
        try {
            if (handler != null) {
                handler.post(task);
            }
        } catch (Exception e) {
            Logger.e("ScanHandler", "safePost: " + task);
        }
    }

    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "destroy()", new Class[0],
                void.class).isSupported) {
            return;
        }
        Logger.d("ScanHandler", "in destroy");
        // quitSafely lets tasks that are already queued run first. Clearing handler afterwards turns
        // later safePost calls into no-ops.
        handlerThread.quitSafely();
        handler = null;
        Logger.d("ScanHandler", "out destroy");
    }

    /**
     * 设置上下文及扫描结果回调的生产者。
     *
     * @param context 上下文
     */
    public void setContext(Context context, ScanResultCallbackProducer scanResultCallbackProducer) {
        if (PatchProxy.proxy(new Object[]{context, scanResultCallbackProducer}, this, changeQuickRedirect, false,
                "setContext(android.content.Context,com.alipay.mobile.scan.camera.ScanHandler$ScanResultCallbackProducer)",
                new Class[]{Context.class, ScanResultCallbackProducer.class}, void.class).isSupported) {
            return;
        }
        // The context and producer are captured now and applied later on the worker thread, where
        // tasks posted afterwards read them.
        handler.post(new SetContextTask(this, context, scanResultCallbackProducer));
    }

    /**
     * 设置bqcScanService相关参数
     *
     * @param bqcScanService bqcScanService装置
     */
    public void setBqcScanService(BQCScanService bqcScanService) {
        if (PatchProxy.proxy(new Object[]{bqcScanService}, this, changeQuickRedirect, false,
                "setBqcScanService(com.alipay.mobile.bqcscanservice.BQCScanService)",
                new Class[]{BQCScanService.class}, void.class).isSupported) {
            return;
        }
        safePost(new SetScanServiceTask(this, bqcScanService));
    }

    /**
     * Register the specified engine to scanner engine for subsequent recognition processing.
     *
     * @param scanType the specified engine type.
     */
    public void registerEngine(ScanType scanType) {
        if (PatchProxy.proxy(new Object[]{scanType}, this, changeQuickRedirect, false,
                "registerEngine(com.alipay.mobile.scan.ui.ScanType)", new Class[]{ScanType.class},
                void.class).isSupported) {
            return;
        }
        // The task reads the producer and the scan service only when it runs, so it sees the
        // values from setContext and setBqcScanService only if those were posted first.
        safePost(new RegisterEngineTask(this, scanType));
    }

    /**
     * 设置扫描类型
     *
     * @param scanType 扫描类型
     */
    public void setScanType(ScanType scanType, BQCCameraParam.MaEngineType engineType) {
        if (PatchProxy.proxy(new Object[]{scanType, engineType}, this, changeQuickRedirect, false,
                "setScanType(com.alipay.mobile.scan.ui.ScanType,com.alipay.mobile.bqcscanservice.BQCCameraParam$MaEngineType)",
                new Class[]{ScanType.class, BQCCameraParam.MaEngineType.class}, void.class).isSupported) {
            return;
        }
        safePost(new SetScanTypeTask(this, scanType, engineType));
    }


    /**
     * Make scanning recognition enable.
     */
    public void enableScan() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "enableScan()", new Class[0],
                void.class).isSupported) {
            return;
        }
        safePost(new EnableScanTask(this));
    }

    /**
     * Make scanning recognition disable.
     */
    public void disableScan() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "disableScan()", new Class[0],
                void.class).isSupported) {
            return;
        }
        safePost(new DisableScanTask(this));

    }

    /**
     * Make scanning mediaPlayer play.
     */
    public void shootSound() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "shootSound()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Nothing plays unless a context was set by an earlier task.
        safePost(new ShootSoundTask(this));
    }

    /**
     * Clear the context & callback producer and release the media player.
     */
    public void removeContext() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "removeContext()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Runs after every task posted before it, so an earlier shootSound still gets its player
        // before it is released.
        safePost(new RemoveContextTask(this));
    }

    /**
     * Post a reset task, which only logs for now.
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "reset()", new Class[0],
                void.class).isSupported) {
            return;
        }
        handler.post(new ResetTask(this));
    }
}
