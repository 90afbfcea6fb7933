/*
 * Wraps an Ant3DView drawing surface that is added full-size to a parent view group, forwards its
 * callbacks to an optional outer callback, and runs one ARPRenderController and JSBridgeController
 * per render session. The expected order is makeRender to create and attach the view and register
 * on the event bus, then startRender once the view is initialized, then stopRender, and finally
 * destroyRender to detach everything. The track mode is chosen only when the first frame arrives,
 * from codes the render controller supplies. The stopped flag and the lock object coordinate the
 * sessions: stopRender's asynchronous stop sets the flag, and startRender waits up to one second
 * for it before starting a new session. Camera frames arrive through an event bus subscription and
 * are fed to the view.
 */
package com.alipay.mobile.pet.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.ViewGroup;

import com.alipay.android.phone.alice.Ant3DFileDescriptor;
import com.alipay.android.phone.track.TrackMode;
import com.alipay.android.phone.track.TrackModeSensor;
import com.alipay.android.phone.track.TrackModeSlam;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.distinguishprod.common.service.pet.model.PetModelPB;
import com.alipay.distinguishprod.common.service.pet.model.PropModelPB;
import com.alipay.distinguishprod.common.service.pet.model.ShowComponentModelPB;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.Subscribe;
import com.alipay.mobile.pet.R;
import com.alipay.mobile.pet.anim.ARPParModel;
import com.alipay.mobile.pet.anim.ARPRenderController;
import com.alipay.mobile.pet.js.JSBridgeController;
import com.alipay.mobile.pet.ui.BaseSceneActivity;
import com.alipay.mobile.pet.util.FrameData;
import com.alipay.mobile.pet.util.Logger;
import com.alipay.mobile.pet.util.MemoryCacheStorage;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.alipay.mobile.scan.arplatform.slam.SlamRecognitionInstance;
import com.alipay.mobile.scan.arplatform.util.UiUtils;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Ant3D场景基类
 */
public class BaseScene implements Ant3DView.Ant3DCallback {
    
    private static final String TAG = "BaseScene";
    
    protected Context context;
    /**
     * View group that receives the Ant3DView in makeRender and loses it in destroyRender.
     */
    private ViewGroup parent;
    private Ant3DView ant3DView;
    /**
     * Receives the forwarded view events. stopRender and destroyRender clear it, so events are
     * dropped until makeRender sets it again.
     */
    private Ant3DView.Ant3DCallback outerAnt3DCallback;

    /**
     * Null until the first successful startRender, then replaced on each later one. Subclasses
     * read it directly.
     */
    protected ARPRenderController renderController;
    protected JSBridgeController jsBridgeController; // JSBridge控制器
    
    /**
     * Monitor that startRender waits on and that the stop observer in stopRender notifies.
     */
    private final Object lock = new Object();
    // ant3DView是否已经完成stop
    private AtomicBoolean stopped = new AtomicBoolean(true);

    public BaseScene(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
    }

    /**
     * The mode is applied only once the view is initialized; otherwise it is logged and discarded.
     * A sensor mode becomes a plain TrackMode when the config has sensors disabled.
     */
    private void setTrackMode(TrackMode mode) {
        Logger.d(TAG, "setTrackMode, mode:" + mode);
        if (ant3DView != null && ant3DView.isInitialized()) {
            if (mode instanceof TrackModeSensor) {
                boolean sensorEnabled = ArConfigManager.getInstance().isSensorEnabled();
                if (!sensorEnabled) {
                    // 如果传感器被禁用，则不使用传感器策略
                    mode = new TrackMode();
                    Logger.d(TAG, "setTrackMode: sensor track mode is disabled");
                }
            }
            ant3DView.setupTrackMode(mode);
        } else {
            Logger.d(TAG, "setTrackMode: ant3DView not initialized");
        }
    }
    
    /**
     * Set only when SLAM is chosen and set up on a first frame, and never reset here.
     * connectCamera reads it to reconfigure the preview size for a newly connected camera.
     */
    private boolean isSlamEnabled = false;

    /**
     * Plane codes "1" and "2" both select sensor tracking with the given attitude. "4" selects
     * SLAM when it is supported and set up, and sensor tracking otherwise. Any other value,
     * including null, selects plain touch tracking. For example, plane "4" with isSupported()
     * returning 0 falls back to setSensorTrackMode(direction).
     */
    private void setTrackModeOnFirstFrame() {
        if (ant3DView != null && ant3DView.isInitialized()) {
            String plane = renderController.getTrackMode();
            String direction = renderController.getTrackAttitude();

            if ("1".equals(plane)) {
                Logger.d(TAG, "setTrackModeOnFirstFrame: gyroscope");
                setSensorTrackMode(direction);
            } else if ("2".equals(plane)) {
                Logger.d(TAG, "setTrackModeOnFirstFrame: hybrid");
                setSensorTrackMode(direction);
            } else if ("4".equals(plane)) {
                boolean isSupported = 1 == SlamRecognitionInstance.getInstance().isSupported();
                // setup() runs whether or not the support check passed, because both values are
                // computed before the combined test.
                boolean isSlamSetup = SlamRecognitionInstance.getInstance().setup();
                if (isSupported && isSlamSetup) {
                    Logger.d(TAG, "setTrackModeOnFirstFrame: slam");
                    isSlamEnabled = true;
                    setTrackMode(new TrackModeSlam());
                    if (context != null && context instanceof BaseSceneActivity) {
                        ((BaseSceneActivity) context).configSlamPreviewSize(ant3DView);
                    }
                } else {
                    Logger.d(TAG, "setTrackModeOnFirstFrame: slam not support, fallback to sensor");
                    setSensorTrackMode(direction);
                }
            } else {
                Logger.d(TAG, "setTrackModeOnFirstFrame: touch");
                setTrackMode(new TrackMode());
            }
        } else {
            Logger.d(TAG, "setTrackModeOnFirstFrame: ant3DView not yet ready");
        }
    }
    
    /**
     * Places the watermark in the bottom-right corner, inset 24dp from the right and 48dp from the
     * bottom. For example, at 3 px per dp on a 1080x1920 screen with a 200x80 bitmap, the insets
     * are 72 and 144 px and the rect is (808, 1696, 1008, 1776).
     */
    private void setWatermark() {
        Bitmap watermark = BitmapFactory.decodeResource(context.getResources(), R.drawable.ar_watermark);
        int[] screenSize = UiUtils.getScreenSize(context);
        int screenWidth = screenSize[0];
        int screenHeight = screenSize[1];

        int marginBottom = DensityUtil.dip2px(context, 48f);
        int marginRight = DensityUtil.dip2px(context, 24f);
        Rect rect = new Rect(screenWidth - watermark.getWidth() - marginRight,
                screenHeight - watermark.getHeight() - marginBottom,
                screenWidth - marginRight,
                screenHeight - marginBottom);
        ant3DView.setWatermark(watermark, rect);
    }

    public void cancelRecord() {
        ant3DView.cancelRecord();
    }
    
    /**
     * A failure to connect is logged and swallowed, and the SLAM instance is still connected with
     * this camera's parameters. If SLAM was enabled on an earlier first frame, the preview size is
     * configured again for this camera.
     */
    public void connectCamera(Camera camera, Camera.CameraInfo cameraInfo, Ant3DView.CameraCallback cameraCallback) {
        if (ant3DView != null) {
            try {
                ant3DView.connectCamera(camera, cameraInfo, cameraCallback);
            } catch (Throwable e) {
                Logger.e(TAG, "failed to connect camera", e);
            }
            
            Camera.Parameters parameters = camera.getParameters();
            SlamRecognitionInstance.getInstance().connect(parameters, ant3DView);
            if (isSlamEnabled) {
                if (context != null && context instanceof BaseSceneActivity) {
                    ((BaseSceneActivity) context).configSlamPreviewSize(ant3DView);
                }
            }
        }
    }

    /**
     * Stops first so the view and controllers are released before the view leaves the parent.
     * Unregistering afterwards stops onCameraData from receiving frames.
     */
    public void destroyRender() {
        stopRender();
        if (ant3DView != null) {
            parent.removeView(ant3DView);
        }
        outerAnt3DCallback = null;
        
        EventBusManager.getInstance().unregister(this);
    }

    public void hide() {
        
    }

    /**
     * Supplies no file descriptor for any request.
     */
    @Override
    public Ant3DFileDescriptor loadFile(String s, String s1) {
        return null;
    }

    /**
     * 创建Render
     */
    public void makeRender(Ant3DView.Ant3DCallback outerAnt3DCallback) {
        // The view is created and attached only once; later calls reuse it, so the parent never
        // gets a second Ant3DView.
        if (ant3DView == null) {
            ant3DView = new Ant3DView(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            parent.addView(ant3DView, layoutParams);
        }
        // Reattaches this scene as the view callback, because stopRender clears it.
        ant3DView.setCallBack(this);
        
        this.outerAnt3DCallback = outerAnt3DCallback;
        
        // Registration lets onCameraData receive frames posted on the event bus.
        EventBusManager.getInstance().register(this);
    }

    /**
     * This and the other forwarding callbacks pass events on only while an outer callback is set.
     */
    @Override
    public void onAnimationBegin(Ant3DView view, String s) {
        if (outerAnt3DCallback != null) {
            outerAnt3DCallback.onAnimationBegin(view, s);
        }
    }

    @Override
    public void onAnimationEnd(Ant3DView view, String s) {
        if (outerAnt3DCallback != null) {
            outerAnt3DCallback.onAnimationEnd(view, s);
        }
    }

    /**
     * Handles frames posted under this event name while the scene is registered. The raw buffer
     * and its dimensions go to the view, and frames are ignored before the view exists.
     */
    @Subscribe(name = "pet_receive_camera_data")
    public void onCameraData(FrameData frameData) {
        if (ant3DView != null) {
            ant3DView.onReceiveCameraData(frameData.data, frameData.width, frameData.height);
        }
    }

    /**
     * View events go to the current render controller rather than the outer callback, and are
     * dropped before the first startRender.
     */
    @Override
    public void onEvent(String eventName, String eventValue) {
        if (renderController != null) {
            renderController.onEvent(eventName, eventValue);
        }
    }
    
    /**
     * The outer callback is told first. Then the track mode is chosen from codes in the render
     * controller that startRender created, the controller learns that rendering began, and it
     * receives the pet id from the cached pet model when one is present.
     */
    @Override
    public void onFirstFrame(Ant3DView view) {
        Logger.d(TAG, "onFirstFrame()");
        if (outerAnt3DCallback != null) {
            outerAnt3DCallback.onFirstFrame(view);
        }
        
        setTrackModeOnFirstFrame();
        renderController.onRenderStarted();
        
        PetModelPB petModel = MemoryCacheStorage.getPetModel();
        if (petModel != null && petModel.userPetBasicInfo != null) {
            renderController.updatePetId(petModel.userPetBasicInfo.petId);
        }
    }

    @Override
    public void onInitError(Ant3DView view, String s) {
        Logger.d(TAG, "onInitError");
        if (outerAnt3DCallback != null) {
            outerAnt3DCallback.onInitError(view, s);
        }
    }

    @Override
    public void onNodeClick(Ant3DView view, String s) {
        if (outerAnt3DCallback != null) {
            outerAnt3DCallback.onNodeClick(view, s);
        }
    }
    
    /**
     * Pausing also cancels any recording in progress.
     */
    public void onPause() {
        if (ant3DView != null) {
            ant3DView.pause();
            ant3DView.cancelRecord();
        }
        if (jsBridgeController != null) {
            jsBridgeController.onPause();
        }
    }

    @Override
    public void onRenderReady() {
        Logger.d(TAG, "onRenderReady()");
        if (outerAnt3DCallback != null) {
            outerAnt3DCallback.onRenderReady();
        }
    }

    public void onResume() {
        if (ant3DView != null) {
            ant3DView.resume();
        }
        if (jsBridgeController != null) {
            jsBridgeController.onResume();
        }
    }

    /**
     * The watermark is set before each capture so the screenshot includes it.
     */
    public void screenShot(Ant3DView.OnScreenshotListener listener) {
        setWatermark();
        ant3DView.screenShot(listener);
    }

    /**
     * 设置传感器策略
     */
    public void setSensorTrackMode(String attitude) {
        // Attitude codes "1" to "4" each map to their own sensorAttitude value; anything else,
        // including null, gets 256. For example, "3" yields 1024.
        TrackModeSensor mode = new TrackModeSensor();
        if ("1".equals(attitude)) {
            mode.sensorAttitude = 512;
        } else if ("2".equals(attitude)) {
            mode.sensorAttitude = 768;
        } else if ("3".equals(attitude)) {
            mode.sensorAttitude = 1024;
        } else if ("4".equals(attitude)) {
            mode.sensorAttitude = 1280;
        } else {
            mode.sensorAttitude = 256;
        }
        // setTrackMode may still replace this with a plain TrackMode if sensors are disabled in
        // the config.
        setTrackMode(mode);
    }

    public void show(boolean withAct) {
        
    }

    /**
     * The watermark is placed before recording starts. The flag is passed to setAudioRecord.
     */
    public void startRecord(boolean wathcer, Ant3DView.OnRecordListener listener) {
        setWatermark();
        ant3DView.setAudioRecord(wathcer);
        ant3DView.startRecord(listener);
    }
    
    /**
     * 开始渲染
     */
    public void startRender(boolean isCreate, 
                            List<ARPParModel> parModels,
                            List<ShowComponentModelPB> components,
                            List<PropModelPB> props,
                            ARPRenderController.ARPRenderCallback callback) {
        // Without an initialized view, nothing is started and the stopped flag is untouched.
        if (ant3DView == null || !ant3DView.isInitialized()) {
            return;
        }

        // If a previous session's asynchronous stop has not finished, wait up to 1000 ms for the
        // stop observer's notify.
        synchronized (lock) {
            if (!stopped.get()) {
                try {
                    Logger.d(TAG, "wait for Ant3DView to stop in 1000 ms");
                    lock.wait(1000);
                } catch (InterruptedException e) {
                    Logger.e(TAG, "wait exception", e);
                }
            }
        }
        
        // After a timeout or interrupt with the stop still pending, the new session is abandoned.
        if (!stopped.get()) {
            Logger.d(TAG, "ant3DView is not stopped, can not start animation");
            return;
        }
        
        // Marks the session as running so that the next stopRender issues a stop on the view.
        stopped.set(false);
        ant3DView.setCallBack(this);
        
        // Each session gets a new controller; stopRender destroys the previous one.
        renderController = new ARPRenderController(parModels, components, props);
        renderController.setRenderCallback(callback);
        renderController.bindAnt3dView(ant3DView);

        try {
            // The JS bridge and the actual rendering start only when a main par model exists.
            // Otherwise the controller stays bound but idle, and any exception is logged while the
            // stopped flag remains false.
            ARPParModel parModel = renderController.getMainPar();
            if (parModel != null) {
                jsBridgeController = new JSBridgeController(context, ant3DView, renderController,
                        0, parModel.getUnzipParPath(), "");
                ant3DView.setIJSSupport(jsBridgeController);
                renderController.setCreate(isCreate);
                renderController.startRender(context);
            }
        } catch (Exception e) {
            Logger.e(TAG, "startRender exception", e);
        }
    }
    
    public void stopRecord() {
        ant3DView.stopRecord();
    }

    /**
     * Resets tracking to a plain TrackMode first. A stop is requested only for a running session,
     * and the controller is destroyed but its field keeps the old reference.
     */
    public void stopRender() {
        if (ant3DView == null || !ant3DView.isInitialized()) {
            return;
        }
        Logger.d(TAG, "stopRender");

        setTrackMode(new TrackMode());

        if (!stopped.get()) {
            // The stop completes asynchronously; the observer records completion and wakes a
            // waiting startRender.
            ant3DView.stop(new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    // Set before taking the lock, so a startRender woken by the notify sees the
                    // flag as true when it checks again.
                    stopped.set(true);
                    
                    synchronized (lock) {
                        Logger.d(TAG, "notify");
                        lock.notify();
                    }
                }
            });
        }
        
        if (renderController != null) {
            renderController.destroy();
        }

        // This detaches both this scene and the outer callback from view events. makeRender sets
        // the view callback and the outer callback again, and startRender sets the view callback again.
        ant3DView.setCallBack(null);
        this.outerAnt3DCallback = null;
        
        // Clearing the field makes onPause and onResume skip the bridge until the next
        // startRender.
        if (jsBridgeController != null) {
            jsBridgeController.stop();
            jsBridgeController = null;
        }
    }
}
