/*
 * Feeds camera preview frames to a BQCScanEngine on one background thread, keeping at most one
 * frame in flight. onPreviewFrame drops frames while scanning is off or a task is still running.
 * Otherwise it wraps the frame in a ScanTask and hands it to ScanTaskExecutor. The frame is a
 * recorded one from a CameraFrameReader if prepareCameraData was called, else the live one. After
 * each frame, one of the two buffers given to setCameraBuffers goes back to the camera. The task
 * calls engine.process and then onProcessFinish, and a true result there switches scanning off
 * until setScanEnable(true) is called again.
 */
package com.alipay.mobile.scan.arplatform.camera;

import android.graphics.Rect;
import android.hardware.Camera;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.bqcscanservice.impl.BQCScanTask;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.autotest.CameraFrameReader;
import com.alipay.mobile.scan.arplatform.autotest.FrameTimeClock;

/**
 * 扫描任务管理与调度
 */

public class ScanController implements Camera.PreviewCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static String TAG = ScanController.class.getSimpleName();
    private BQCScanEngine mEngine;
    private ScanTaskExecutor mScanTaskExecutor;
    private ScanTask scanTask;
    /**
     * Volatile because it is read and cleared on the worker thread in ScanTask and set from
     * callers of setScanEnable.
     */
    private volatile boolean scanEnable = false;
    private byte[] cameraBuffer1 = null,cameraBuffer2 = null;
    private Rect scanRegion = null;
    private Camera.Size previewSize;
    /**
     * Its parity picks which camera buffer getCallbackBuffer returns, and it is bumped once per
     * dispatched task.
     */
    private int taskIdx = 1;
    /**
     * -1 marks the format as not read yet, so onPreviewFrame fetches the camera parameters.
     */
    private int previewFormat = -1;

    private CameraFrameReader reader;
    private FrameTimeClock clock;

    public ScanController(BQCScanEngine engine){
        mEngine = engine;
        mScanTaskExecutor = new ScanTaskExecutor();
        // The pool is opened here, so the first preview frame can already be dispatched.
        mScanTaskExecutor.open();
    }

    /**
     * Processes one frame. isBusy is true from the start of run until onPostExecute ends, and
     * autoDestroy lets destroy() push engine destruction onto the worker thread while a frame is
     * being processed.
     */
    private class ScanTask extends BQCScanTask<BQCScanResult>{
        public static ChangeQuickRedirect changeQuickRedirect;
        //判断是否处理结束
        private volatile boolean isBusy;
        //是否自动销毁引擎
        private boolean autoDestroy = false;
        private BQCScanEngine engine;

        public ScanTask(BQCScanEngine engine2Use){
            engine = engine2Use;
        }

        public void autoDestroyEngine() {
            // When PatchProxy reports the call as supported, its result replaces the whole method
            // body, the same pattern used in every proxied method here.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "autoDestroyEngine()", new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }

            if (isBusy){
                //未执行完，置标记位
                autoDestroy = true;
            } else {
                //执行完了，直接销毁引擎
                destroyEngine(mEngine);
            }
        }

        public BQCScanResult doInBackground() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "doInBackground()", new Class[0], BQCScanResult.class);
            if (proxyResult.isSupported) {
                return (BQCScanResult) proxyResult.result;
            }

            // Returns null when scanning was turned off after queuing, the engine reference is
            // gone, or process throws. scanRegion is read now, so a region set after queuing still
            // applies.
            if (scanEnable && engine != null){
                try {
                    BQCScanResult result = engine.process(mData, mCamera, scanRegion, mPreviewSize, mPreviewFormat);
                    return result;
                } catch (Exception e){
                    Logger.e(TAG, "scan task doInBackground exception" , e);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(BQCScanResult result){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "onPostExecute(com.alipay.mobile.bqcscanservice.BQCScanResult)", new Class[]{BQCScanResult.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }

            // Checked again because scanning may have been disabled while process ran, in which
            // case the result is discarded.
            if (scanEnable && engine != null) {
                try {
                    // A true return means the engine is done, so later frames only recycle
                    // buffers.
                    if (engine.onProcessFinish(result)){
                        scanEnable = false;
                    }
                } catch (Exception e){
                    Logger.e(TAG, "scan task onPostExecute exception");
                }
            }

            //根据标志位判断是否引擎需要销毁
            if (autoDestroy){
                // Clearing engine afterwards drops this task's own reference to the engine.
                destroyEngine(engine);
            }

            //标识为空闲
            engine = null;
            // Cleared last, so an autoDestroyEngine call seen after this point destroys the engine
            // directly.
            isBusy = false;
        }

        @Override
        public void run() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }

            // Set before any work so a concurrent destroy() defers destruction to onPostExecute.
            // onPostExecute then runs on this worker thread, not the main thread.
            isBusy = true;
            //判断前置状态
            onPreExecute();

            //执行并结束
            onPostExecute(doInBackground());
        }
    }

    private void destroyEngine(BQCScanEngine engine2Destroy){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{engine2Destroy}, this, changeQuickRedirect, false, "destroyEngine(com.alipay.mobile.bqcscanservice.BQCScanEngine)", new Class[]{BQCScanEngine.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // Exceptions from destroy are only logged, so destroy() still goes on to close the
        // executor.
        if (engine2Destroy != null) {
            try {
                engine2Destroy.destroy();
            } catch (Exception e){
                Logger.e(TAG, "engine destroy exception", e);
            }
        }
    }

    private byte[] getCallbackBuffer(){
        // Even index gives cameraBuffer1, odd gives cameraBuffer2. taskIdx starts at 1, so buffer2
        // is returned until the first dispatch bumps it to 2.
        return (taskIdx & 1) == 0 ? cameraBuffer1 : cameraBuffer2;
    }

    public void destroy() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "destroy()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // scanTask is the last dispatched task. If it has already finished, autoDestroyEngine
        // destroys at once.
        if (scanTask != null){
            scanTask.autoDestroyEngine();
        } else {
            destroyEngine(mEngine);
        }
        mScanTaskExecutor.close();
        scanTask = null;
        cameraBuffer1 = null;
        cameraBuffer2 = null;
        if (reader != null){
            reader.destroy();
        }
    }

    public boolean isScanEnable(){
        return scanEnable;
    }

    @Override
    /** 相机预览帧数据回调 */
    public void onPreviewFrame(byte[] data, Camera camera) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data, camera}, this, changeQuickRedirect, false, "onPreviewFrame(byte[],android.hardware.Camera)", new Class[]{byte[].class, Camera.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        //异常情况
        if (data == null || camera == null){
            return;
        }

        //数据回收重用
        if (!scanEnable){
            // Each path that handles a frame hands a buffer back, so the camera keeps delivering
            // frames.
            camera.addCallbackBuffer(getCallbackBuffer());
            return;
        }

        //尺寸未存储，重新获取一次
        if (previewSize == null || previewFormat < 0){
            try{
                Camera.Parameters params = camera.getParameters();
                previewSize = params.getPreviewSize();
                previewFormat = params.getPreviewFormat();
            } catch (Throwable e){
                Logger.e(TAG, "getParameters failed" , e);
            }
        }

        // Also true when the executor has been closed, since isEmpty then returns false.
        if (!mScanTaskExecutor.isEmpty()) {
            camera.addCallbackBuffer(getCallbackBuffer());
            return;
        }

        byte[] realData = null;
        // 如果定义了数据源则从数据源中获取预览帧数据
        if (reader != null) {
            // The clock starts on the first dispatched frame, so recorded frames are looked up by
            // time elapsed since then.
            if (clock == null) {
                // 初始化帧时钟，用于按时间定位录制的帧
                clock = new FrameTimeClock();
                clock.start();
            }
            realData = reader.getFrameAtTime(clock.getCurrentFrameTime());
        }

        //取数据
        if (realData == null) {
            // Falls back to the live frame when no reader is set or it has no frame for the
            // current time.
            realData = data;
        }

        //准备引擎
        scanTask = new ScanTask(mEngine);
        scanTask.setData(realData, camera, previewSize, previewFormat);

        //任务执行
        mScanTaskExecutor.execute(scanTask);

        // 切换buffer
        taskIdx ++;
        // Example: taskIdx goes from 1 to 2, so cameraBuffer1 is returned while the task may still
        // be reading the other buffer.
        camera.addCallbackBuffer(getCallbackBuffer());
    }

    // 用于调试的预览帧数据读取
    public void prepareCameraData(String filePath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, "prepareCameraData(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // From the next dispatched frame on, data comes from this file whenever the reader has a
        // frame.
        reader = new CameraFrameReader();
        reader.read(filePath);
    }

    public void resetPreviewSize(){
        previewSize = null;
    }

    public void setCameraBuffers(byte[] buffer1, byte[] buffer2){
        cameraBuffer1 = buffer1;
        cameraBuffer2 = buffer2;
    }

    public void setScanEnable(boolean enable){
        // The boolean is boxed as a Byte of 1 or 0 for the proxy argument array.
        Object[] parms = new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)};
        PatchProxyResult proxyResult = PatchProxy.proxy(parms, this, changeQuickRedirect, false, "setScanEnable(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        scanEnable = enable;
        // The engine is started on every enable, including repeated ones.
        if (scanEnable && mEngine != null){
            mEngine.start();
        }

        Logger.e(TAG, "setScanEnable(" + enable + ")");
    }

    public void setScanRegion(Rect region){
        scanRegion = region;
    }

}
