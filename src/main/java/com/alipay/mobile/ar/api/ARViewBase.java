/*
 * Hosts an Ant3DView renderer over the camera preview and starts an AR scene only once the
 * renderer reports ready, the camera is connected to it, and resources arrive through
 * handleResourceReady. start checks a remote support switch and camera permission and then opens
 * the back camera. The camera callbacks connect the camera to the renderer and the SLAM
 * recognizer, while a delayed checker reports failure if that never happens. Each readiness path
 * ends in startAnimationIfReady, which runs realStartAnimation on a background executor; that
 * builds a launch bundle from the PAR models and posts the real start back to the UI thread.
 * Stopping is asynchronous, and stopFinished with stopLock lets a later start wait up to one
 * second for the previous stop to finish.
 */
package com.alipay.mobile.ar.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.alice.Ant3DFileDescriptor;
import com.alipay.android.phone.androidannotations.utils.PermissionUtils;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;
import com.alipay.android.phone.track.TrackModeSlam;
import com.alipay.android.phone.video.model.GestureConfig;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.mobile.ar.camera.ARScanEngine;
import com.alipay.mobile.ar.camera.CameraManager;
import com.alipay.mobile.ar.camera.FrameData;
import com.alipay.mobile.ar.config.DeviceConfigManager;
import com.alipay.mobile.ar.download.ARResourceCenter;
import com.alipay.mobile.ar.event.EventReporter;
import com.alipay.mobile.ar.js.JSBridgeController;
import com.alipay.mobile.ar.par.ParConfig;
import com.alipay.mobile.ar.par.ParModel;
import com.alipay.mobile.ar.par.ParUtils;
import com.alipay.mobile.ar.slam.SlamRecognitionInstance;
import com.alipay.mobile.ar.util.AlipayUtil;
import com.alipay.mobile.ar.util.BehavorLog;
import com.alipay.mobile.ar.util.Logger;
import com.alipay.mobile.ar.util.MTBizReporter;
import com.alipay.mobile.ar.util.TaskExecutor;
import com.alipay.mobile.ar.util.TrackModeHelper;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.Subscribe;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.permission.RequestPermissionsResultCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base class of ARView
 */
public class ARViewBase extends FrameLayout implements Ant3DView.Ant3DCallback {

    /**
     * Taken from the constructor context, which init has already checked to be a BaseActivity or
     * BaseFragmentActivity.
     */
    protected Activity activity;
    protected Ant3DView ant3DView;
    protected List<ParModel> parModels;
    protected ParModel parModel;
    protected ParConfig parConfig;
    protected EventReporter eventReporter;
    /**
     * True only after start passes all its checks; stop clears it, and onResume and onPause do
     * nothing to the renderer or camera while it is false.
     */
    protected boolean started;
    protected boolean permissionGranted;
    protected ARViewModel viewModel;
    protected ARScanEngine scanEngine;
    protected CameraManager cameraManager;
    /**
     * Set by openCamera and cleared only by closeCamera, so a second open is skipped and onPause
     * closes only a camera this view opened.
     */
    protected boolean cameraOpening;
    /**
     * These three readiness flags plus ant3DStarted and destroyed make up the gate checked in
     * canStartAnimation.
     */
    protected boolean cameraReady;
    protected boolean renderReady;
    protected boolean ant3DStarted;
    protected boolean resourceReady;
    protected boolean paused;
    /**
     * Set once in onDestroy and never cleared; late camera, renderer and event callbacks check it
     * and return early.
     */
    protected boolean destroyed;

    private TrackModeHelper trackModeHelper;
    private JSBridgeController jsBridgeController;

    /**
     * Monitor that realStartAnimation waits on and that the stop observer notifies.
     */
    private final Object stopLock = new Object();
    /**
     * Starts as TRUE, so the first realStartAnimation does not wait; stopAnimationIfNeeded sets it
     * FALSE until the renderer's stop observer fires.
     */
    private AtomicBoolean stopFinished = new AtomicBoolean(Boolean.TRUE);

    /**
     * Each constructor delegates to init, so an unsupported context fails the same way however the
     * view is inflated.
     */
    public ARViewBase(Context context) {
        super(context);

        init(context);
    }

    public ARViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public ARViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public void init(Context context) {
        // Other context types are refused because requestCameraPermission later casts the activity
        // to one of these two types to request permission with a callback.
        if (!(context instanceof BaseActivity || context instanceof BaseFragmentActivity)) {
            throw new IllegalArgumentException("context must be instance of BaseActivity/BaseFragmentActivity");
        }
        Logger.d("ARViewBase", "init: context is " + context);
        this.activity = (Activity) context;
        eventReporter = new EventReporter();

        // The renderer is added before initViews, so views that a subclass adds there are drawn
        // above it in the FrameLayout.
        setupAnt3DView();
        initViews(context);
        DeviceConfigManager.getInstance().updateConfig(true);
        // Registration makes onCameraData receive bus events; onDestroy unregisters it.
        EventBusManager.getInstance().register(this);
    }

    /**
     * Entry point that arms the view; it returns early without changing any state when the view is
     * already started, when the model is null, or when the support switch is off.
     */
    public void start(ARViewModel viewModel) {

        if (started) {
            Logger.e("ARViewBase", "start() can not be called multiple times");
            return;
        }

        if (viewModel == null) {
            Logger.e("ARViewBase", "viewModel == null");
            return;
        }

        String supportConfig = AlipayUtil.getConfig("ARView_Support_Config");
        boolean validDevice = true;
        // Only the value "false" in any letter case disables the view; a missing config or any
        // other value leaves validDevice true.
        if ("false".equalsIgnoreCase(supportConfig)) {
            validDevice = false;
        }
        if (!validDevice) {
            Logger.d("ARViewBase", "start: not support");
            if (eventReporter != null) {
                eventReporter.reportOnRenderError("not support", null);
            }
            return;
        }

        Logger.d("ARViewBase", "start: viewModel is " + viewModel);
        // started is set only after the checks pass, so a rejected call can be retried later.
        started = true;
        this.viewModel = viewModel;

        permissionGranted = PermissionUtils.hasSelfPermissions(activity, Manifest.permission.CAMERA);
        Logger.d("ARViewBase", "isPermissionGranted " + permissionGranted);
        // With permission already held, the camera and loading begin now; otherwise the permission
        // callback makes the same two calls once access is granted.
        if (permissionGranted) {
            openCamera();
            startLoading();
        } else {
            requestCameraPermission();
        }

        BehavorLog.logARViewStart(this);
    }

    /**
     * Clearing resourceReady means a fresh handleResourceReady is required before the scene can
     * start again; the camera is not closed here.
     */
    public void stop() {
        started = false;
        resourceReady = false;
        stopAnimationIfNeeded();
    }

    public void onResume() {
        Logger.d("ARViewBase", "onResume()");
        paused = false;
        if (started) {
            if (ant3DView != null) {
                ant3DView.resume();
            }
            JSBridgeController controller = this.jsBridgeController;
            if (controller != null) {
                controller.onResume();
            }
            // Reopens a camera that onPause closed, but only when permission is known and no open
            // is already in progress.
            if (permissionGranted && !cameraOpening) {
                openCamera();
            }
        }
    }

    public void onPause() {
        Logger.d("ARViewBase", "onPause()");
        paused = true;

        if (started) {
            if (ant3DView != null) {
                ant3DView.pause();
                // Any recording in progress is cancelled when the host pauses.
                ant3DView.cancelRecord();
            }
            JSBridgeController controller = this.jsBridgeController;
            if (controller != null) {
                controller.onPause();
            }
            if (cameraOpening) {
                closeCamera();
            }
        }
    }

    public void onDestroy() {
        Logger.d("ARViewBase", "onDestroy()");
        destroyed = true;
        // The renderer is stopped first, while its callback is still attached, and is then
        // detached so later renderer events no longer reach this view.
        stopAnimationIfNeeded();
        if (ant3DView != null) {
            removeView(ant3DView);
            ant3DView.setCallBack(null);
        }
        if (cameraManager != null) {
            cameraManager.release();
        }
        SlamRecognitionInstance.destroyInstance();
        ARResourceCenter.getInstance().destroy();
        EventBusManager.getInstance().unregister(this);

        // bizType is passed as null if start never received a model.
        BehavorLog.logARViewEnd(this, this.viewModel != null ? this.viewModel.bizType : null);
    }

    @SuppressWarnings("unused")
    @Subscribe(name = "arview_receive_camera_data")
    public void onCameraData(FrameData frameData) {
        if (ant3DView != null) {
            ant3DView.onReceiveCameraData(frameData.data, frameData.width, frameData.height);
        }
    }

    /**
     * This hook and the loading and progress hooks below do nothing here; this class only calls
     * them at fixed points, such as showLoadingView in openCamera and hideProgressBar on the first
     * frame.
     */
    public void initViews(Context context) {
        //sub class can override
    }

    public void showLoadingView() {
        //sub class can override
    }

    public void hideLoadingView() {
        //sub class can override
    }

    public void showProgressBar() {
        //sub class can override
    }

    public void updateProgress(int progress) {
        //sub class can override
    }

    public void hideProgressBar() {
        //sub class can override
    }

    /**
     * Called next to openCamera once permission is held; here it does nothing, so the scene starts
     * only when something calls handleResourceReady.
     */
    public void startLoading() {
        //sub class can override
    }

    public boolean isInForeground() {
        // True while the scene has been started and the host is not paused.
        return ant3DStarted && !paused;
    }

    /**
     * 设置 View 加载状态监听器
     */
    public void setLoadStateListener(LoadStateListener listener) {
        // Each of these setters stores its listener in the EventReporter, through which every
        // report from this class is sent.
        if (eventReporter != null) {
            eventReporter.setLoadStateListener(listener);
        }
    }

    /**
     * 设置 View 渲染状态监听器
     */
    public void setRenderStateListener(RenderStateListener listener) {
        if (eventReporter != null) {
            eventReporter.setRenderStateListener(listener);
        }
    }

    /**
     * 设置 View 发送的 JS 事件监听器
     */
    public void setJsEventListener(OnJSEventListener listener) {
        if (eventReporter != null) {
            eventReporter.setJsEventListener(listener);
        }
    }

    /**
     * 设置相机状态事件监听器
     */
    public void setCameraStateListener(CameraStateListener listener) {
        if (eventReporter != null) {
            eventReporter.setCameraStateListener(listener);
        }
    }

    /**
     * 发送JS事件
     */
    public void sendJsEvent(final ARJSEvent event) {
        Logger.d("ARViewBase", "sendJsEvent: event=" + event);

        if (event == null) {
            return;
        }

        // Events without a key are dropped, as are events sent before the renderer is initialized
        // and started.
        if (TextUtils.isEmpty(event.key)) {
            return;
        }

        if (ant3DView != null && ant3DView.isInitialized() && ant3DStarted) {
            // The value is serialized with fastjson, so a map value such as x=1 reaches the
            // renderer as the string {"x":1}.
            ant3DView.onJsEvent(event.key, JSON.toJSONString(event.value));
        }
    }

    public void resetTrackMode() {
        if (trackModeHelper != null) {
            trackModeHelper.resetTrackMode();
        }
    }

    public int getCameraFacing() {
        if (cameraManager != null) {
            return cameraManager.getCameraFacing();
        }
        // Before any camera is opened this returns 0, which equals
        // Camera.CameraInfo.CAMERA_FACING_BACK, so callers cannot tell "no camera" from the back
        // camera.
        return 0;
    }

    /**
     * Supplies the third readiness condition; the models are stored before startAnimationIfReady
     * because realStartAnimation reads parModel and parModels.
     */
    public void handleResourceReady(ParModel parModel, List<ParModel> parModels) {
        this.resourceReady = true;
        this.parModel = parModel;
        this.parModels = parModels;
        startAnimationIfReady();

        if (eventReporter != null) {
            eventReporter.reportOnLoadProgress(100);
        }
        // The progress hook is posted so it runs on the UI thread whatever thread delivered the
        // resources.
        post(new Runnable() {
            @Override
            public void run() {
                updateProgress(100);
            }
        });
    }

    public void switchCamera() {
        if (cameraManager != null) {
            // Passes a null callback, so this class gets no result from the switch.
            cameraManager.switchCamera(null);
        }
    }

    /**
     * 相机打开的Listener
     */
    private CameraManager.Callback cameraCallback = new CameraManager.Callback() {
        @Override
        public void onCameraOpen(Camera camera, int cameraFacing) {

        }

        // The camera is connected only after its parameters are applied, not in onCameraOpen, so
        // the renderer sees the final preview settings.
        @Override
        public void onParametersSetted(final Camera camera, Camera.Parameters parameters) {
            if (destroyed) {
                return;
            }

            connectCamera(camera);
        }

        @Override
        public void onCameraOpenError() {
            // Cancels the pending timeout so the failure is reported from this path and not again
            // by the checker.
            unScheduleCameraOpenChecker();
            if (eventReporter != null) {
                eventReporter.reportCameraOpenFail(null);
            }
        }

        @Override
        public void onCameraClose() {
            if (destroyed) {
                return;
            }

            // Detaches the SLAM recognizer that connectCamera attached.
            disconnectCamera();
            if (eventReporter != null) {
                eventReporter.reportCameraClose();
            }
        }
    };

    /**
     * Hands the camera to the renderer and attaches the SLAM recognizer; any throwable is only
     * logged, so reportCameraReady is never reached and the pending timeout checker later reports
     * an open failure.
     */
    private void connectCamera(final Camera camera) {
        try {
            ant3DView.connectCamera(camera, cameraManager.getCameraInfo(), new Ant3DView.CameraCallback() {
                @Override
                public void onConnected(Camera camera) {
                    if (destroyed) {
                        return;
                    }

                    Logger.d("ARViewBase", "onConnected()");
                    // Reporting readiness first cancels the timeout and may start the scene before
                    // frame delivery and focus begin.
                    reportCameraReady();
                    if (cameraManager != null) {
                        cameraManager.setPreviewCallback();
                        cameraManager.setScanEnabled(true);
                        cameraManager.startFocus();
                    }
                    // SLAM camera settings are applied only when the renderer's current track mode
                    // is SLAM.
                    if (ant3DView.getCurrentTrackMode() instanceof TrackModeSlam) {
                        configSlamParameters(ant3DView);
                    }
                }

                @Override
                public void onGPUInfoReady(Map<String, String> map) {
                    //nothing
                }
            });

            // Runs right after connectCamera is requested, not inside onConnected.
            SlamRecognitionInstance.getInstance().connect(cameraManager.getCameraParameters(), ant3DView);
        } catch (Throwable t) {
            Logger.e("ARViewBase", "Failed to connect camera", t);
        }
    }

    private void disconnectCamera() {
        SlamRecognitionInstance.getInstance().disconnect();
    }

    private void reportCameraReady() {
        Logger.d("ARViewBase", "reportCameraReady()");
        this.cameraReady = true;

        unScheduleCameraOpenChecker();
        // Posted so hideLoadingView runs on the UI thread whatever thread delivers the connect
        // callback.
        post(new Runnable() {
            @Override
            public void run() {
                hideLoadingView();
            }
        });
        if (eventReporter != null) {
            eventReporter.reportCameraOpen();
        }

        // Camera readiness is one of three paths into the start gate, together with
        // reportRenderReady and handleResourceReady.
        startAnimationIfReady();
    }

    private void reportRenderReady() {
        Logger.d("ARViewBase", "reportRenderReady()");
        this.renderReady = true;

        startAnimationIfReady();
    }

    /**
     * 显示动画
     */
    final void startAnimationIfReady() {
        // Any of the three readiness paths can reach this; only the call made when the final
        // condition turns true passes the gate, and the heavy preparation then runs off the UI
        // thread.
        if (canStartAnimation()) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    realStartAnimation();
                }
            });
        }
    }

    private boolean canStartAnimation() {
        // Example: with the camera connected and the renderer ready but no resources yet, this is
        // false; handleResourceReady then sets resourceReady and the next check is true.
        // !ant3DStarted keeps a started scene from being launched again.
        return !ant3DStarted && !destroyed &&
                renderReady && cameraReady && resourceReady;
    }

    /**
     * Posted by openCamera with a 15 000 ms delay and removed when the camera connects, fails to
     * open, or is closed, so it fires only when none of these has happened in time.
     */
    private Runnable cameraOpenChecker = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }

            unScheduleCameraOpenChecker();

            Logger.d("ARViewBase", "Camera has not opened in 10 seconds, report camera open failed");
            if (eventReporter != null) {
                eventReporter.reportCameraOpenFail(null);
            }
            MTBizReporter.reportCameraOpenError();
        }
    };

    private void setupAnt3DView() {
        ant3DView = new Ant3DView(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT makes the renderer fill this frame.
        this.addView(ant3DView, layoutParams);
        // Registers this view, so onRenderReady, onEvent and the other renderer callbacks below
        // arrive here.
        ant3DView.setCallBack(this);
    }

    @Override
    public void onNodeClick(Ant3DView ant3DView, String s) {

    }

    @Override
    public void onRenderReady() {
        // The renderer's readiness flows into the same start gate as camera and resource
        // readiness.
        reportRenderReady();
    }

    @Override
    public void onFirstFrame(Ant3DView ant3DView) {
        Logger.d("ARViewBase", "onFirstFrame");
        if (destroyed) {
            return;
        }

        // Applies the track mode on the first rendered frame, using the parConfig that
        // realStartAnimation stored.
        if (trackModeHelper != null && parConfig != null) {
            trackModeHelper.setTrackMode(parConfig);
        }
        hideProgressBar();
    }

    @Override
    public void onAnimationBegin(Ant3DView ant3DView, String animationName) {

    }

    @Override
    public void onAnimationEnd(Ant3DView ant3DView, String animationName) {

    }

    @Override
    public void onEvent(String eventName, String eventData) {

        if (destroyed) {
            return;
        }

        // Every renderer event is forwarded as a JS event together with the view model's extra
        // parameters, if there is a model.
        Map params = viewModel != null ? viewModel.extParams : null;
        if (eventReporter != null) {
            eventReporter.reportOnJsEvent(buildJsEvent(eventName, eventData), params);
        }

        // Example: eventName "RENDER_ERROR" with data d goes to the JS listener as key
        // RENDER_ERROR with jsString d, and is then also reported as a render error.
        if ("RENDER_ERROR".equals(eventName)) {
            eventReporter.reportOnRenderError(eventName, eventData);
            MTBizReporter.reportRenderError();
        }
    }

    @Override
    public Ant3DFileDescriptor loadFile(String s, String s1) {
        // No descriptor is provided for any requested file.
        return null;
    }

    @Override
    public void onInitError(Ant3DView ant3DView, String error) {
        if (destroyed) {
            return;
        }

        if (eventReporter != null) {
            eventReporter.reportOnRenderError(error, null);
        }
        MTBizReporter.reportRenderError();
    }


    /**
     * 显示动画
     */
    final void realStartAnimation() {

        Logger.d("ARViewBase", "realStartAnimation()");
        synchronized (stopLock) {
            // The check sits inside the lock; the stop observer must take the same lock to notify,
            // so a stop that completes between this check and wait() still wakes the waiting
            // thread.
            if (!stopFinished.get()) {
                try {
                    Logger.d("ARViewBase", "Ant3DView stop not yet finished, wait for 1000 ms");
                    stopLock.wait(1000);
                } catch (InterruptedException e) {
                    Logger.e("ARViewBase", "wait exception", e);
                }
            }
        }
        // Read again because wait can return on timeout or interrupt as well as on notify.
        if (!stopFinished.get()) {
            Logger.d("ARViewBase", "Ant3DView no return, can not start animation");
            return;
        }

        //准备par
        this.parConfig = parModel.getParConfig();

        //准备scene场景
        String scenePath = parModel.getScenePath();
        // Without a scene path nothing is started, and ant3DStarted stays false.
        if (scenePath == null) {
            Logger.d("ARViewBase", "Scene file not found");
            return;
        }

        //准备资源包路径
        StringBuilder unpackPaths = new StringBuilder(parModel.getUnpackPath());
        // The main package path comes first, then each model's path, joined by commas; for
        // example, main "/a" with models "/b" and "/c" gives "/a,/b,/c".
        if (parModels != null) {
            for (ParModel pm : parModels) {
                unpackPaths.append(",").append(pm.getUnpackPath());
            }
        }
        String resourcePaths = unpackPaths.toString();

        //准备bundle
        final Bundle bundle = new Bundle();
        bundle.putString("SCENE_PATH", scenePath);
        bundle.putString("RESOURCE_PATHS", resourcePaths);
        bundle.putBoolean("parFileLoad", false);

        //准备js文件
        String sceneFileName = new File(scenePath).getName();
        // The script name is taken from the scene file name; for example, ".../main.scene" gives
        // "main.js", which is then read from the PAR bundle.
        String jsFileName = sceneFileName.replace(".scene", ".js");
        Logger.d("ARViewBase", "jsName:"+jsFileName);
        byte[] jsData = ParUtils.getResourceBytes(parModel.getParBundle(), jsFileName);
        bundle.putByteArray("JS_DATA", jsData);

        //配置手势
        ant3DView.setGestureConfig(new GestureConfig(parConfig.draggable, parConfig.rotatable, parConfig.scalable));
        //设置callback
        ant3DView.setCallBack(this);
        //设置点击监听器
        ant3DView.setOnClickListener(new Ant3DView.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click opens the configured URL only when one is set; otherwise it does
                // nothing.
                if (!TextUtils.isEmpty(parConfig.actionClickUrl)) {
                    AlipayUtil.openGeneralUrl(parConfig.actionClickUrl);
                }
            }
        });

        //开始 Ant3DView
        final Context context = getContext();
        // The value "4" sends the start through the SLAM support check; every other track mode
        // starts directly.
        if ("4".equals(parConfig.trackMode)) {
            handleSlamTrackMode(context, bundle);
        }
        else {
            startAnt3DViewInMain(bundle);
        }
    }

    /**
     * Every branch ends in startAnt3DViewInMain; "isSlam" is put in the bundle only when support
     * reports 1, either at once or after the download finishes. The front camera always skips
     * SLAM.
     */
    private void handleSlamTrackMode(final Context context, final Bundle bundle) {
        //先判断SlamRecognition 能否支持
        //1: 立即可用,直接播放动画
        //2: 可运行但缺少资源,请求下载资源
        //其他: 无法运行,不支持
        boolean front = (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraManager.getCameraFacing());
        if (front) {
            Logger.d("ARViewBase", "handleSlamTrackMode: not supported with front facing camera");
            startAnt3DViewInMain(bundle);
            return;
        }

        int isSupported = SlamRecognitionInstance.getInstance().isSupported();
        if (1==isSupported) {
            Logger.d("ARViewBase", "handleSlamTrackMode: supported");
            bundle.putBoolean("isSlam", true);
            startAnt3DViewInMain(bundle);
        } else if (2==isSupported) {
            Logger.d("ARViewBase", "handleSlamTrackMode: support without bundle, request slam-build now");
            // The three download callbacks skip the start when the renderer is missing or not
            // initialized; otherwise they start the scene even when the download failed or was
            // cancelled.
            DynamicReleaseApi.getInstance(context).requireBundle("android-phone-wallet-slam", new DynamicReleaseCallback(){
                @Override
                public void onCancelled() {
                    super.onCancelled();
                    if (ant3DView==null||!ant3DView.isInitialized()) {
                        return;
                    }
                    Logger.d("ARViewBase", "Failed to request slam-build, user canceled");
                    startAnt3DViewInMain(bundle);
                }

                @Override
                public void onFailed(int statusCode, String statusInfo) {
                    super.onFailed(statusCode, statusInfo);
                    if (ant3DView==null||!ant3DView.isInitialized()) {
                        return;
                    }
                    Logger.d("ARViewBase", "Failed to request slam-build");
                    startAnt3DViewInMain(bundle);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (ant3DView==null||!ant3DView.isInitialized()) {
                        return;
                    }

                    Logger.d("ARViewBase", "Finished requesting slam-build");
                    // Support is checked again after the download; for example, a result still of
                    // 2 starts the scene without SLAM.
                    if (1==SlamRecognitionInstance.getInstance().isSupported()) {
                        bundle.putBoolean("isSlam", true);
                    }
                    startAnt3DViewInMain(bundle);
                }
            });
        } else {
            // SLAM not supported
            Logger.d("ARViewBase", "handleSlamTrackMode: not supported");
            startAnt3DViewInMain(bundle);
        }
    }

    /**
     * 实际启动 Ant3DView 执行动画
     */
    final void startAnt3DViewInMain(final Bundle bundle) {
        post(new Runnable() {
            @Override
            public void run() {
                //在post 后可能已经destroy 了
                if (canStartAnimation()) {
                    // The flag is set before start so that any further trigger is blocked by
                    // canStartAnimation.
                    ant3DStarted = true;
                    // The JS bridge and track-mode helper are created once, bound to the main
                    // package's unpack path and this renderer, and reused if the scene is
                    // restarted.
                    if (jsBridgeController == null) {
                        jsBridgeController = new JSBridgeController(AlipayApplication.getInstance().getApplicationContext(), ARViewBase.this, ant3DView, 0, parModel.getUnpackPath(), "");
                    }
                    if (trackModeHelper == null) {
                        trackModeHelper = new TrackModeHelper(ARViewBase.this, ant3DView);
                    }
                    ant3DView.setIJSSupport(jsBridgeController);
                    ant3DView.start(bundle);
                }
                else {
                    Logger.d("ARViewBase", "startAnt3DViewInMain: Activity has been destroyed");
                }
            }
        });
    }

    /**
     * 停止渲染器
     */
    private void stopAnimationIfNeeded() {
        if (ant3DStarted) {
            ant3DStarted = false;
            if (ant3DView != null && ant3DView.isInitialized()) {
                Logger.d("ARViewBase", "stopAnimation");
                resetTrackMode();
                stopFinished.set(Boolean.FALSE);
                ant3DView.stop(new Observer() {
                    @Override
                    public void update(Observable observable, Object o) {
                        stopFinished.set(Boolean.TRUE);
                        synchronized (stopLock) {
                            Logger.d("ARViewBase", "notify");
                            stopLock.notify();
                        }
                    }
                });
            }
            // The JS bridge is stopped even when the renderer was never initialized.
            if (jsBridgeController != null) {
                jsBridgeController.stop();
            }
        }
    }

    /**
     * The work runs through the camera manager's post; it gives the renderer the SLAM preview
     * size, applies SLAM settings to the camera, and then registers the preview callback again.
     */
    public void configSlamParameters(final Ant3DView ant3DView) {
        if (null != cameraManager) {
            cameraManager.post(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }

                    try {
                        Camera.Parameters mParameters = cameraManager.getCameraParameters();
                        ant3DView.configSlamPreviewSize(mParameters, false);
                        cameraManager.configSlamCameraParameters(mParameters);
                        cameraManager.setPreviewCallback();
                    } catch (Throwable t) {
                        Logger.e("ARViewBase", "viewModel slam camera parameters exception", t);
                    }
                }
            });
        }
    }

    /**
     * 构建一个 ARJSEvent
     */
    private ARJSEvent buildJsEvent(String key, String value) {
        // The raw event string is wrapped under the key "jsString", the shape that onEvent
        // forwards to the JS listener.
        Map<String, Object> valueMap = new HashMap<String, Object>();
        valueMap.put("jsString", value);
        return new ARJSEvent(key, valueMap);
    }

    /**
     * 打开相机
     */
    final void openCamera() {
        if (destroyed) {
            return;
        }

        if (cameraOpening) {
            return;
        }

        cameraOpening = true;

        if (scanEngine == null) {
            this.scanEngine = new ARScanEngine();
        }

        if (cameraManager == null) {
            this.cameraManager = new CameraManager(this.scanEngine);
        }

        showLoadingView();
        cameraManager.openCamera(Camera.CameraInfo.CAMERA_FACING_BACK, this.cameraCallback);
        // Arms the open timeout; the camera must connect to the renderer within 15 000 ms or a
        // failure is reported.
        scheduleCameraOpenChecker(15 * 1000);
    }

    /**
     * 关闭相机
     */
    final void closeCamera() {
        if (destroyed) {
            return;
        }

        // Does nothing unless this view opened the camera, so a repeated onPause is harmless.
        if (cameraOpening) {
            cameraOpening = false;
            if (cameraManager != null) {
                cameraManager.closeCamera(this.cameraCallback);
            }
            hideLoadingView();
            unScheduleCameraOpenChecker();
        }
    }

    final void scheduleCameraOpenChecker(long delay) {
        // Removing the checker first keeps at most one timeout pending.
        removeCallbacks(cameraOpenChecker);
        postDelayed(cameraOpenChecker, delay);
        Logger.d("ARViewBase", "scheduleCameraOpenChecker");
    }

    final void unScheduleCameraOpenChecker() {
        removeCallbacks(cameraOpenChecker);
        Logger.d("ARViewBase", "unScheduleCameraOpenChecker");
    }

    /**
     * 申请相机权限
     */
    private void requestCameraPermission() {
        String[] permissions = new String[] {Manifest.permission.CAMERA};
        RequestPermissionsResultCallback callback = new RequestPermissionsResultCallback() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                // Request code 1 matches the code passed below; only the first result is checked
                // because CAMERA is the only permission requested.
                if (requestCode == 1) {
                    if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Logger.d("ARViewBase", "Request camera permission result: permission granted");
                        permissionGranted = true;
                        openCamera();
                        startLoading();
                    } else {
                        Logger.d("ARViewBase", "Request camera permission result: permission denied");
                        if (eventReporter != null) {
                            eventReporter.reportCameraPermissionDenied();
                        }
                        MTBizReporter.reportCameraNoPermission();
                    }
                }
            }
        };
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.requestPermissions(permissions, 1, callback);
        } else if (activity instanceof BaseFragmentActivity) {
            BaseFragmentActivity baseActivity = (BaseFragmentActivity) activity;
            baseActivity.requestPermissions(permissions, 1, callback);
        }
    }

}
