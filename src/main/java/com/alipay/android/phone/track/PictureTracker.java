/*
 * Feeds each YUV camera frame to the shared FalconARKitRecManager and pushes the resulting pose
 * into the game processor. It can fall back to a GyroscopeTracker when the image is lost. start
 * configures recognition from the TrackModeImage, onModeProcessYUV runs once per frame, and
 * onDestroy stops recognition and tears down any sensor tracker. After four consecutive failed
 * frames it either starts the gyroscope tracker (hybrid mode) or resets the camera, and a later
 * successful frame stops the sensor tracker again. Each camera reset sets a flag that drops frames
 * until onResetFinished clears it and starts any pending sensor tracker.
 */
package com.alipay.android.phone.track;

import com.alipay.android.phone.alice.GameProcessor;
import com.alipay.android.phone.alice.internal.ICameraResetListener;
import com.alipay.android.phone.renderer.RenderProcessor;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3dSwitch;
import com.alipay.android.phone.logging.TrackLogger;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.android.phone.falcon.ar.brain.FrameInfo;
import com.alipay.android.phone.falcon.arplatform.FalconARKitRecManager;
import com.alipay.android.phone.falcon.arplatform.FalconTrackObjInfo;
import com.alipay.android.phone.falcon.arplatform.FalconTrackTarget;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 识图+陀螺仪track管线 管线 <br>
 */
public final class PictureTracker extends SlamTrackerBase implements ICameraResetListener {

    /**
     * Static redirect that every method checks at entry; if the redirect handles the call, the
     * method body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Recognition settings: type picks marker or 2D mode, isHybrid enables the sensor fallback,
     * and sensorAttitude is handed to the gyroscope tracker.
     */
    private TrackModeImage modeImage;
    private FalconARKitRecManager arkitRecManager;
    /**
     * Last marker width seen in a tracking result, 0 until the first one. Any differing width
     * triggers aliceSetMarkerSize.
     */
    private int markerWidth = 0;
    /**
     * Reused for every frame; only data, width and height are overwritten before trackFrame.
     */
    private FrameInfo frameInfo = new FrameInfo();
    /**
     * True from resetCamera until onResetFinished. While it is set, incoming frames are dropped.
     */
    private boolean resetting = false;
    //sensor追踪相关
    private GyroscopeTracker secondTrack;
    /**
     * Set when a gyroscope tracker is started and cleared when it is stopped. Together with the
     * secondTrack null checks, it stops a second start or stop from running.
     */
    private AtomicBoolean sensorTracking = new AtomicBoolean(false);
    /**
     * Consecutive frames with a null or unsuccessful result; set back to 0 on success.
     */
    private int lostFrameCount = 0;
    /**
     * Latches the fallback so it fires once per loss streak, not on every frame after the fourth.
     */
    private boolean switchedToSensor = false;
    /**
     * Used only so the ok and lost transitions are each logged once.
     */
    private AtomicBoolean trackingOk = new AtomicBoolean(false);


    PictureTracker(GameProcessor host, RenderProcessor cameraHost, TrackModeImage pointCloudInfo) {
        super(host, cameraHost);
        modeImage = pointCloudInfo;
        arkitRecManager = FalconARKitRecManager.getInstance();
        TrackLogger.log("XPictureTracker", "XPictureTracker end");
    }

    /**
     * Asks the game processor to reset its camera, then drops frames until onResetFinished reports
     * completion.
     */
    private void resetCamera() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "resetCamera()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        gameProcessor.aliceResetCamera(true);
        resetting = true;
    }

    @Override
    public final void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onCreate()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
        TrackLogger.log("XPictureTracker", "onCreate");
        TrackLogger.log("XPictureTracker", "onCreate end");
        // Registers this tracker to receive onResetFinished; onDestroy unregisters it by passing
        // null.
        gameProcessor.syncSetCameraResetCallBack(this);
    }

    @Override
    public final void onResetFinished(String avatarName) {
        if (PatchProxy.proxy(new Object[]{avatarName}, this, patchRedirect, false, "onResetFinished(java.lang.String)",
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        TrackLogger.log("XPictureTracker", "onResetFinished params = " + avatarName + " mSecondTrack = " + this.secondTrack);
        resetting = false;
        // A sensor tracker created in reset mode waits here for its start. After a reset that was
        // started by stopSensorTrack or by a non-hybrid loss, secondTrack is null and nothing
        // starts.
        if (secondTrack != null) {
            secondTrack.start();
        }
    }

    @Override
    public final void onModeProcessYUV(byte[] frameData, int width, int height, boolean front) {
        if (PatchProxy.proxy(new Object[]{frameData, Integer.valueOf(width), Integer.valueOf(height), (byte) (front ? 1 : 0)}, this,
                patchRedirect, false, "onModeProcessYUV(byte[],int,int,boolean)",
                new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Frames arriving during a camera reset are ignored entirely, so lostFrameCount does not
        // grow meanwhile.
        if (resetting) {
            return;
        }

        frameInfo.data = frameData;
        frameInfo.width = width;
        frameInfo.height = height;
        FalconTrackObjInfo info = arkitRecManager.trackFrame(frameInfo, null);
        // A null result counts as a lost frame, the same as a result whose isSuccess is false.
        boolean trackLost = info == null,markerChanged;
        // The marker width is compared even when isSuccess is false. For example, if the stored
        // width is 0 and a result reports 120, markerWidth becomes 120 and aliceSetMarkerSize(120)
        // is called once.
        if (!trackLost && info.markerWidth != markerWidth) {
            markerWidth = info.markerWidth;
            markerChanged = true;
        }else {
            markerChanged = false;
        }

        if (markerChanged) {
            gameProcessor.aliceSetMarkerSize(markerWidth);
        }

        // Success clears the loss streak and re-arms the fallback. stopSensorTrack does nothing
        // unless a sensor tracker is running.
        if (!trackLost && info.isSuccess) {
            lostFrameCount = 0;
            switchedToSensor = false;
            stopSensorTrack();
            // stopSensorTrack may have just started a camera reset; in that case this frame's pose
            // is not applied.
            if (!resetting) {//resetting的时候不更新
                gameProcessor.aliceTransformCV(info.posMatrix);
            }
            if (trackingOk.compareAndSet(false, true)) {
                TrackLogger.logEvent("XPictureTracker", "trackFrame ok");
            }
        } else {
            lostFrameCount++;
            // For example, three failed frames only raise the count to 3. The fourth failure makes
            // it 4 and fires the fallback once. The fifth makes it 5, but switchedToSensor blocks
            // a repeat.
            if (lostFrameCount >= 4 && !switchedToSensor) {
                switchedToSensor = true;

                // Non-hybrid mode has no sensor fallback and only resets the camera.
                if (modeImage.isHybrid) {
                    TrackLogger.log("XPictureTracker", "trackFrame lose, switch to sensor");
                    startSensorTrack();
                } else {
                    resetCamera();
                }
            }

            if (trackingOk.compareAndSet(true, false)) {
                TrackLogger.logEvent("XPictureTracker", "trackFrame lose");
            }
        }
    }

    @Override
    public final void start() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "start()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.start();
        FalconTrackTarget falconTrackTarget = new FalconTrackTarget();
        // TYPE_TRACK_PIC uses marker mode with model paths only. Every other type uses 2D
        // tracking, which also takes the camera parameters and view size from cameraHost.
        if (modeImage.type == TrackModeImage.TYPE_TRACK_PIC) {
            falconTrackTarget.trackMode = FalconTrackTarget.FalconTrackMode.FalconARMarker;
            falconTrackTarget.modelPaths = modeImage.modelPaths;
        } else {
            falconTrackTarget.trackMode = FalconTrackTarget.FalconTrackMode.FalconTrack2D;
            falconTrackTarget.modelPaths = modeImage.modelPaths;
            falconTrackTarget.cameraParameters = cameraHost.cameraParameters;
            falconTrackTarget.viewWidth = cameraHost.viewWidth;
            falconTrackTarget.viewHeight = cameraHost.viewHeight;
        }
        // The tracking target is set before recognition starts.
        arkitRecManager.startTracking(falconTrackTarget);
        arkitRecManager.startRecognize();
        TrackLogger.log("XPictureTracker", "start");
    }

    @Override
    public final void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onDestroy()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        arkitRecManager.stopRecognize();
        // Cleared so that the first tracking result after a later start reports its marker size
        // again.
        markerWidth = 0;
        // The engine is released only when this switch is on; otherwise recognition is just
        // stopped.
        if (Ant3dSwitch.isEngineReleaseEnabled()) {
            arkitRecManager.releaseFalconEngine();
        }
        gameProcessor.syncSetCameraResetCallBack(null);
        // Unlike stopSensorTrack, this path destroys the sensor tracker without a camera reset or
        // onTrackChange.
        if(secondTrack !=null) {
            secondTrack.onDestroy();
            secondTrack = null;
        }
        TrackLogger.log("XPictureTracker", "onDestroy");
    }

    /**
     * Creates a GyroscopeTracker using the image mode's sensorAttitude and reports track change 1
     * to the game processor. It does nothing if a sensor tracker is already running.
     */
    private void startSensorTrack() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "startSensorTrack()", new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        if (!sensorTracking.get() && secondTrack == null) {
            TrackModeSensor sensorShow = new TrackModeSensor();
            sensorShow.sensorAttitude = modeImage.sensorAttitude;
            secondTrack = new GyroscopeTracker(gameProcessor, cameraHost, sensorShow);
            secondTrack.onCreate();
            // When resetMode is 1, the camera is reset first and start is deferred to
            // onResetFinished.
            if(secondTrack.resetMode == 1) {//如果是reset模式，第一帧需要校准
                resetCamera();
                //secondTrack 会在onResetFinished中start
            }else {
                secondTrack.start();
            }
            gameProcessor.onTrackChange(1);
            sensorTracking.set(true);
        }
    }

    /**
     * Destroys the sensor tracker, resets the camera and reports track change 2. It does nothing
     * if no sensor tracker is running.
     */
    private void stopSensorTrack() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "stopSensorTrack()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (sensorTracking.get() && secondTrack != null) {
            secondTrack.onDestroy();
            secondTrack = null;
            // 终止的时候也将avatar校准
            resetCamera();
            gameProcessor.onTrackChange(2);
            sensorTracking.set(false);
        }
    }
}
