/*
 * Drives playback of a scanned 3D resource bundle on an Ant3DView and links it to the scan render,
 * the camera and the script bridge. renderParResource checks the bundle, builds a fresh JS bridge
 * and then calls show3DAnimation, which finds the top-level scene file and its matching script and
 * starts the view. stopAnimation and show3DAnimation share isStopped and lock, so a new scene
 * waits up to one second for the previous one to report that it has stopped. Lifecycle methods
 * pause, resume and tear down the view, the settings observer, the leave-hint receiver and the
 * audio. View callbacks (onFirstFrame, onInitError, loadFile) and script calls (callFromJS,
 * jsBridgeSupportCallback) feed back into the render object, the metrics and the tracking setup,
 * and methods that touch the view skip their work until makeRender has created it.
 */
package com.alipay.mobile.scan.arplatform.app.presenter;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alipay.android.phone.alice.Ant3DFileDescriptor;
import com.alipay.android.phone.alice.ICallBackToJS;
import com.alipay.android.phone.alice.IJSSupport;
import com.alipay.android.phone.alice.JsContext;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;
import com.alipay.android.phone.track.TrackExtraFace;
import com.alipay.android.phone.track.TrackMode;
import com.alipay.android.phone.track.TrackModeImage;
import com.alipay.android.phone.track.TrackModeSensor;
import com.alipay.android.phone.track.TrackModeSlam;
import com.alipay.android.phone.video.model.GestureConfig;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DConfig;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.photo.util.PhotoUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.app.bury.AbnormalBuryPoint;
import com.alipay.mobile.scan.arplatform.app.bury.BuryPoint;
import com.alipay.mobile.scan.arplatform.app.render.A3DArRender;
import com.alipay.mobile.scan.arplatform.app.ui.MonitorView;
import com.alipay.mobile.scan.arplatform.app.util.ARMode;
import com.alipay.mobile.scan.arplatform.camera.CameraManager;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.alipay.mobile.scan.arplatform.config.DeviceConfigUtils;
import com.alipay.mobile.scan.arplatform.config.ParConfig;
import com.alipay.mobile.scan.arplatform.download.ARResourceCenter;
import com.alipay.mobile.scan.arplatform.js.impl.JSBridgeSupportImpl;
import com.alipay.mobile.scan.arplatform.js.impl.JSFunctionRouterImpl;
import com.alipay.mobile.scan.arplatform.js.util.JSBridgeUtils;
import com.alipay.mobile.scan.arplatform.slam.SlamRecognitionInstance;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;
import com.alipay.mobile.scan.arplatform.util.Ant3DContentObserver;
import com.alipay.mobile.scan.arplatform.util.FileUtil;
import com.alipay.mobile.scan.arplatform.util.MotionDetector;
import com.alipay.mobile.scan.arplatform.util.UiUtils;
import com.alipay.mobile.scan.arplatform.widget.LifeFollowBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

import pb.ParBundle;
import pb.ParBundleType;
import pb.ParContentFile;
import pb.ParLoadingType;
import pb.ParUtils;

/**
 * 处理3D动画在扫描过程的流程控制
 * 对应Bundle type = ANT_3D
 */
public class A3DRenderPresenter extends RenderPresenter implements IJSSupport, Ant3DView.Ant3DCallback,
    MonitorView.MonitorDataCallback {
  public static final String TAG = "A3DRenderPresenter";
  /** Ant3D渲染View */
  private Ant3DView ant3DView;
  /** 资源包解压目录 */
  private String currentUnpackPath;
  /** 扫描云ID */
  private String cloudId;
  /**
   * 上次加载3D动画时间毫秒
   */
  private long loadSceneStart;
  /**
   * 下载Par包大小
   */
  private long parSize;
  /**
   * 从云端下载资源包的时间
   */
  private long parDownTime;
  /**
   * 资源解压以及构建完整资源对象的事件
   */
  private long parUnpackTime;
  /**
   * 加载3D动画的时间 从调用视图库播放动画到第一帧展示
   */
  private long parLoadTime;
  /**
   * 解包后的资源对象
   */
  private ParBundle parBundle;
  /**
   * 该资源包类型
   */
  private ParBundleType type;
  /**
   * 资源包版本
   */
  private int bundleVersion;
  /**
   * Empty until setBundleAppId is called; it is copied into the bridge in initJSBridgeSupport, so
   * it must be set before renderParResource to reach script code, and it tags every BuryPoint
   * report.
   */
  private String bundleAppId = "";
  /**
   * Like bundleAppId, only copied into the bridge when renderParResource runs, so setOpenAppId has
   * to come first.
   */
  private String openAppId = "";

  /**
   * Options passed to renderParResource and handed unchanged to the bridge as launch options.
   */
  private Bundle launchOptions;

  /**
   * 业务系统透传至渲染系统的变量
   */
  private Map<String, String> bizVars;

  /**
   * Copied into the bridge by initJSBridgeSupport; it stays null unless setParResId runs before
   * renderParResource.
   */
  private Long parResId;

  /**
   * Container taken from initParams in makeRender; it holds the 3D view, the follow bar and the
   * monitor view, and destroyRender removes the 3D view from it.
   */
  private ViewGroup parent;

  /**
   * Built from the bundle in renderParResource; read through getParConfig, which substitutes a
   * default when it is still null.
   */
  private ParConfig parConfig;
  /**
   * Main-looper handler created in makeRender; bridge callbacks post follow-bar and camera-switch
   * work through it, so they need makeRender to have run.
   */
  private Handler handler;
  /**
   * Recreated on every renderParResource, so the observers and the router always point at the
   * bridge for the current bundle.
   */
  private JSBridgeSupportImpl iJSBridgeSupport3D;
  private JSFunctionRouterImpl iJSFunctionRouter;
  private CameraManager cameraManager;
  /**
   * Set by setSlamTrackMode once slam camera parameters are applied; connectCamera reapplies them
   * while it is true, and stopAnimation restores the camera and clears it.
   */
  private boolean isSlamEnabled;
  /**
   * Monitor that show3DAnimation waits on and the stop observer notifies.
   */
  private final Object lock = new Object();
  /**
   * True while no scene is running: show3DAnimation sets it false just before starting, and only
   * the stop observer in stopAnimation sets it back to true.
   */
  private AtomicBoolean isStopped = new AtomicBoolean(true);

  private Ant3DContentObserver volumeChangeObserver = null;
  private BroadcastReceiver userLeaveHintReceiver = null;
  private MotionDetector motionDetector = null;
  private LifeFollowBar lifeFollowBar = null;

  /**
   * Reset for each new scene in show3DAnimation, so onEvent reports CREATE_EFFECT_FAILED at most
   * once per scene.
   */
  private boolean shaderFailedReported = false;
  /**
   * Set by the leave-hint receiver; onResume reads and clears it to send "Foreground" instead of
   * "Appear" to the scene.
   */
  boolean isBackgroundRunning = false;
  private MonitorView monitorView = null;

  /**
   * The bridge is refreshed with the current unpack path and cloud id before each routed call, so
   * script calls act on the bundle now loaded; any Throwable from the router is logged and dropped
   * instead of reaching the engine that called in.
   */
  @Override
  public void callFromJS(String methodName, String jsonString, JsContext jsContext,
      ICallBackToJS callback) {
    Logger.d(TAG,
        String.format("before call back to java with method %s, params %s", methodName, jsonString));
    if (iJSBridgeSupport3D != null) {
      iJSBridgeSupport3D.update(currentUnpackPath, cloudId);
    }
    try {
      if (iJSFunctionRouter != null) {
        iJSFunctionRouter.route(methodName, jsonString, jsContext, callback);
      }
    } catch (Throwable throwable) {
      Logger.e(TAG, "route with error", throwable);
    }
  }

  /**
   * Registers once: a non-null field makes repeat calls no-ops, so initJSBridgeSupport unregisters
   * first when it needs an observer bound to the new bridge and view.
   */
  private void registerVolumeChangeObserver() {
    if (volumeChangeObserver == null) {
      Context context = AlipayApplication.getInstance().getApplicationContext();
      volumeChangeObserver = new Ant3DContentObserver(
          context, new Handler(Looper.getMainLooper()), iJSBridgeSupport3D, ant3DView);
      try {
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Settings.System.CONTENT_URI;
        // Listens to every Settings.System URI, descendants included (second argument true); if
        // registration throws, the field stays set, so a later register call does nothing until
        // unregister clears it.
        contentResolver.registerContentObserver(uri, true, volumeChangeObserver);
      } catch (Exception e) {
        Logger.e(TAG, "Failed to register volume change observer", e);
      }
    }
  }

  /**
   * Clearing the field after unregistering lets the next register call build a new observer with
   * the current bridge and view.
   */
  private void unRegisterVolumeChangeObserver() {
    if (volumeChangeObserver != null) {
      AlipayApplication.getInstance().getApplicationContext().getContentResolver()
          .unregisterContentObserver(volumeChangeObserver);
      volumeChangeObserver = null;
    }
  }

  /**
   * Registered with LocalBroadcastManager, so only broadcasts sent inside this process reach it;
   * onPause removes it and onResume adds it back.
   */
  private void registerUserLeaveHintBroadcast() {
    if (userLeaveHintReceiver == null) {
      userLeaveHintReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          String action = intent.getAction();
          Logger.d(TAG, "user_leave_hint. receive " + action);
          // When the config asks to close on background, the leave hint stops raw audio and
          // destroys the render; otherwise it only pauses the render. Both paths set
          // isBackgroundRunning so the next onResume sends "Foreground".
          if (ArConfigManager.getInstance().isNeedCloseWhenEnterBackground()) {
            if ("com.alipay.mobile.framework.USERLEAVEHINT".equals(action)) {
              isBackgroundRunning = true;
              JSFunctionRouterImpl iJSFunctionRouter =
                  A3DRenderPresenter.this.iJSFunctionRouter;
              if (iJSFunctionRouter != null) {
                JSBridgeSupportImpl ijsBridgeSupport =
                    (JSBridgeSupportImpl) iJSFunctionRouter.getIJSBridgeSupport();
                if (ijsBridgeSupport != null) {
                  ijsBridgeSupport.stopAudioRAW();
                }
              }
              ((A3DArRender) generalArRender).onDestroy();
            }
            // 切后台不停止 直接暂停
          } else {
            if ("com.alipay.mobile.framework.USERLEAVEHINT".equals(action)) {
              isBackgroundRunning = true;
              ((A3DArRender) generalArRender).onPause();
            }
          }
        }
      };
      // The filter uses the same action string that onReceive compares against, so only that
      // action triggers either branch.
      LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext())
          .registerReceiver(userLeaveHintReceiver,
              new IntentFilter("com.alipay.mobile.framework.USERLEAVEHINT"));
    }
  }

  private void unRegisterUserLeaveHintBroadcast() {
    if (userLeaveHintReceiver != null) {
      LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext())
          .unregisterReceiver(userLeaveHintReceiver);
      userLeaveHintReceiver = null;
    }
  }

  /**
   * Does nothing until a render object is attached. A null bundle or path is reported as a render
   * error. Otherwise it stores the bundle state, builds a new bridge and applies three checks in
   * order: version, bundle type, then device render ability, and only then starts the animation.
   */
  public void renderParResource(String cloudId, ParBundle parBundle, String unpackPath,
      Map<String, String> bizVars, Bundle options) {
    if (generalArRender == null) {
      return;
    }
    Logger.d(TAG, "renderParResource: cloudId=" + cloudId
        + ", unpackPath=" + unpackPath
        + ", parBundle=" + parBundle);
    if (parBundle == null || unpackPath == null) {
      ((A3DArRender) generalArRender).handleAnimationRenderError();
      return;
    }
    this.parBundle = parBundle;

    type = parBundle.bundleType;
    currentUnpackPath = unpackPath;
    // loadFile removes this path as a prefix, so it must end in a slash: "/data/res" becomes
    // "/data/res/", and "/data/res/a.png" then reduces to "a.png".
    if (!currentUnpackPath.endsWith("/")) {
      currentUnpackPath += "/";
    }

    this.cloudId = cloudId;
    bundleVersion = parBundle.bundleVersion;
    this.bizVars = bizVars;
    this.launchOptions = options;
    this.parConfig = ParConfig.fromParBundle(parBundle);

    // The bridge captures ant3DView as it is now, so makeRender should already have created the
    // view; the bridge is set up before the version and type checks, so observers are registered
    // even for bundles that are then rejected.
    iJSBridgeSupport3D = new JSBridgeSupportImpl(context, ant3DView, currentUnpackPath, cloudId,
        new BuryPoint(), jsBridgeSupportCallback);
    iJSFunctionRouter = new JSFunctionRouterImpl(iJSBridgeSupport3D);
    initJSBridgeSupport(iJSBridgeSupport3D);
    // Compatible means bundleVersion is 18 or lower: version 17 goes on, and version 19 is handed
    // to handleResVersionNotCompatible.
    if (!isVersionCompatible(parBundle.bundleVersion, 18)) {
      Logger.d(TAG,
          String.format("Resource version %s not compatible, target: %s, compatible: %s", cloudId,
              parBundle.bundleVersion, Integer.valueOf(18)));
      ((A3DArRender) generalArRender).handleResVersionNotCompatible();
    } else if(ParBundleType.Ant3D != type) {
      // Only Ant3D bundles are played; any other type gets a short failure toast and scanning
      // restarts.
      AUToast.makeToast(context, com.alipay.mobile.antui.R.drawable.toast_false,
          "\u4e0d\u652f\u6301\u7684\u8d44\u6e90\u7c7b\u578b", Toast.LENGTH_SHORT).show();
      Logger.d(TAG, "Not supported bundle type: " + parBundle.bundleType);
      ((A3DArRender) generalArRender).restartScan();
    } else if(Ant3DConfig.getRenderAbility() == 0) {
      Logger.d(TAG, "3D Animation is not supported for this device");
      ((A3DArRender) generalArRender).handle3DAnimationNotSupported();
    } else {

      // Covers every false return of show3DAnimation: view not ready, no scene file, or the
      // previous scene not yet stopped.
      if (!show3DAnimation(unpackPath)) {
        ((A3DArRender) generalArRender).handleAnimationRenderError();
      }
    }
  }

  /**
   * Reads the fields renderParResource has just set, plus bundleAppId, openAppId and parResId from
   * their setters, so it must run after those assignments.
   */
  private void initJSBridgeSupport(JSBridgeSupportImpl iJSBridgeSupport3D) {
    DisplayMetrics metrics = JSBridgeUtils.getDisplayMetrics(context);
    iJSBridgeSupport3D.updateBundleVersion(String.valueOf(bundleVersion));
    iJSBridgeSupport3D.updateCompatibleVersion("18");
    iJSBridgeSupport3D.updateBundleAppId(bundleAppId);
    iJSBridgeSupport3D.updateOpenAppId(openAppId);
    iJSBridgeSupport3D.updateParResId(parResId);
    iJSBridgeSupport3D.updateArUserAgent(JSBridgeUtils.getUserAgent(context));
    iJSBridgeSupport3D.updateScreenSize(metrics.widthPixels, metrics.heightPixels,
        metrics.scaledDensity);
    iJSBridgeSupport3D.updateRpcBizVars(bizVars);
    iJSBridgeSupport3D.updateSystemVolume(JSBridgeUtils.getSystemVolume(context));
    iJSBridgeSupport3D.updateLaunchOptions(launchOptions);
    // URL checking is turned off only when the render reports preview mode; with no render it
    // stays on.
    iJSBridgeSupport3D
        .setCheckUrl(!(generalArRender != null
            && ARMode.isPreviewMode(((A3DArRender) generalArRender).getARMode())));
    // Unregister comes first because register is a no-op while an observer exists, and the old one
    // holds the previous bridge.
    unRegisterVolumeChangeObserver();
    registerVolumeChangeObserver();
    registerUserLeaveHintBroadcast();
    // The follow bar appears only when the config asks for it, the bridge says the user has not
    // followed yet, and a non-empty title is available.
    if (getParConfig().showLifeFollow && !iJSBridgeSupport3D.isLifeFollowed()) {
      String title = iJSBridgeSupport3D.getLifeFollowTitle(null);
      if (!TextUtils.isEmpty(title)) {
        showFollowBarInView(true, title);
      }
    }
    // The detector is created lazily on the first call and reused afterwards; shakes reach the
    // scene as "onDeviceShake" events.
    iJSBridgeSupport3D.setMotionDetector(getMotionDetector());
  }

  /**
   * A null on either side counts as incompatible; otherwise the bundle must not be newer than the
   * supported version.
   */
  private static boolean isVersionCompatible(final Integer target, final Integer compatible) {
    if (target == null || compatible == null) {
      return false;
    }
    return target <= compatible;
  }

  /**
   * Returns false when the view is not initialized, when no top-level scene exists, or when a
   * running scene does not stop within the wait; true means start was called, either directly or
   * after the slam check.
   */
  private boolean show3DAnimation(String path) {
    if (ant3DView == null || !ant3DView.isInitialized()) {
      Logger.d(TAG, "ant3DView not initialized!");
      return false;
    }
    Logger.d(TAG, "show3DAnimation: path=" + path);

    String scenePath = null;
    // Takes the first ".scene" entry with no "/" in its name, so "main.scene" is chosen and
    // "sub/x.scene" is skipped.
    if (parBundle != null && parBundle.contentFiles != null) {
      for (ParContentFile file : parBundle.contentFiles) {
        if (file.fileName.endsWith(".scene") && !file.fileName.contains("/")) {
          scenePath = file.fileName;
          break;
        }
      }
    }

    String jsPath = null;
    if (!TextUtils.isEmpty(scenePath)) {
      // The script name comes from the scene name ("main.scene" gives "main.js") and is kept only
      // when the bundle lists that file; String.replace swaps every ".scene" occurrence, not just
      // the suffix.
      jsPath = scenePath.replace(".scene", ".js");
      if (ParUtils.getEncryptFileName(parBundle, jsPath) == null) {
        Logger.d(TAG, "show3DAnimation: js file not found.");
        jsPath = null;
      }
    }

    Logger.d(TAG, "scenePath:" + scenePath);
    Logger.d(TAG, "jsPath:" + jsPath);
    if (scenePath == null) {
      Logger.d(TAG, "show3DAnimation: scene file not found.");
      // Error code "2" marks a missing scene; onInitError reports engine init failures as "1".
      AbnormalBuryPoint.animRenderError(bundleAppId, cloudId, "2", null);
      return false;
    }
    shaderFailedReported = false;

    Bundle bundle = new Bundle();
    bundle.putString("SCENE_PATH", scenePath);
    bundle.putString("RESOURCE_PATHS", path);
    String parLoadFile = AlipayUtils.getConfig("AR_FILE_LOAD_PAR");
    // File loading stays on unless the config value is exactly "false", so a missing value also
    // turns it on.
    bundle.putBoolean("parFileLoad", !"false".equals(parLoadFile));
    if (!TextUtils.isEmpty(jsPath)) {
      // Scripts stored with Memory loading are passed as bytes, because they have no path the
      // engine can open; all other loading types pass the path.
      if (ParUtils.getLoadingType(parBundle, jsPath) != ParLoadingType.Memory) {
        bundle.putString("JS_PATH", jsPath);
      } else {
        bundle.putByteArray("JS_DATA", ParUtils.getResourceBytes(parBundle, jsPath));
      }
    }

    ant3DView.setIJSSupport(this);

    boolean canLoad = true;

    // If 3D animation is rendering now, wait for it to stop
    synchronized(lock) {
      // Waits only while a scene is marked running; the stop observer's notify ends the wait
      // early, and the 1000 ms timeout caps it.
      if (!isStopped.get()) {
        try {
          Logger.d(TAG, "wait for Ant3DView to stop in 1000 ms");
          lock.wait(1000);
        } catch (InterruptedException e) {
          Logger.e(TAG, "wait exception", e);
        }
      }
    }

    // Rechecked after the wait because the timeout or a spurious wakeup can end it before the stop
    // observer has run; in that case nothing starts.
    if (!isStopped.get()) {
      canLoad = false;
      Logger.d(TAG, "ant3DView is not stopped, can not start animation");
    }

    if (canLoad) {
      // Marked running before start so that a stopAnimation call made during loading still stops
      // it and later notifies the lock.
      isStopped.set(false);

      BuryPoint.loadAnimation("3D", bundleAppId);
      BuryPoint.playAnimation("3D", bundleAppId);
      ant3DView.setGestureConfig(
          new GestureConfig(
              getParConfig().draggable,
              getParConfig().rotatable,
              getParConfig().scalable
          )
      );
      ant3DView.setCallBack(this);
      // Taps open the configured click URL; with no URL set they do nothing.
      ant3DView.setOnClickListener(new Ant3DView.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (!TextUtils.isEmpty(getParConfig().actionClickUrl)) {
            AlipayUtils.openGeneralUrl(getParConfig().actionClickUrl);
          }
        }
      });

      // For slam track mode, we have to check whether slam build exists before start rendering
      String trackMode = getParConfig().trackMode;
      // Track mode "4" goes through the slam check before starting; every other mode starts at
      // once, with loadSceneStart taken just before start so onFirstFrame measures only engine
      // load time.
      if ("4".equals(trackMode)) {
        handleSlamTrackMode(bundle);
      } else {
        loadSceneStart = System.currentTimeMillis();
        ant3DView.start(bundle);
      }
    } else {
      return false;
    }

    return true;
  }

  /**
   * Events are sent only while a scene is running; before the first start or after a stop they are
   * dropped.
   */
  final void notifyAppStateChanged(String newState) {
    if (ant3DView != null && !isStopped.get()) {
      Logger.d(TAG, "notifyAppStateChanged: newState=" + newState);
      ant3DView.onJsEvent("stateChanged", newState);
    }
  }

  /**
   * Keeps list order, so callers that take element 0 get the first path found with that suffix.
   */
  private List<String> filterModelsWithSuffix(List<String> models, String suffix) {
    List<String> result = new ArrayList<>();
    for (String file : models) {
      if (file.endsWith(suffix)) {
        result.add(file);
      }
    }
    return result;
  }

  /**
   * Every path ends in start: front camera, unsupported or failed bundle requests start without
   * the "isSlam" flag; support value 1 adds the flag; value 2 first asks for the slam bundle and
   * starts from its callback.
   */
  private void handleSlamTrackMode(final Bundle options) {
    // Facing 1 is Camera.CameraInfo.CAMERA_FACING_FRONT; unlike setSlamTrackMode this does not
    // check cameraManager for null, so setCameraManager must have been called.
    boolean frontCamera = 1 == cameraManager.getCameraFacing();
    if (frontCamera) {
      // Slam only supports the back camera, start without slam
      Logger.d(TAG, "handleSlamTrackMode: not supported with front facing camera");
      loadSceneStart = System.currentTimeMillis();
      ant3DView.start(options);
      return;
    }

    int isSupported = SlamRecognitionInstance.getInstance().isSupported();
    if (1 == isSupported) { // Supported
      Logger.d(TAG, "handleSlamTrackMode: supported");
      options.putBoolean("isSlam", true);
      loadSceneStart = System.currentTimeMillis();
      ant3DView.start(options);
    } else if (2 == isSupported) { // Supported but slam build not loaded
      Logger.d(TAG, "handleSlamTrackMode: support without bundle, request slam-build now");
      DynamicReleaseApi releaseApi = DynamicReleaseApi.getInstance(context);
      // Each callback starts only if the view is still initialized, then posts the start onto the
      // view's UI thread and checks the field again, since destroyRender may null it in between.
      releaseApi.requireBundle("android-phone-wallet-slam", new DynamicReleaseCallback() {
        @Override
        public void onCancelled() {
          super.onCancelled();
          if (ant3DView != null && ant3DView.isInitialized()) {
            Logger.d(TAG, "Failed to request slam-build, user canceled");
            ant3DView.post(new Runnable() {
              @Override
              public void run() {
                if (ant3DView != null) {
                  loadSceneStart = System.currentTimeMillis();
                  ant3DView.start(options);
                }
              }
            });
          }
        }

        @Override
        public void onFinish() {
          super.onFinish();
          if (ant3DView != null && ant3DView.isInitialized()) {
            Logger.d(TAG, "Finished requesting slam-build");
            ant3DView.post(new Runnable() {
              @Override
              public void run() {
                if (ant3DView != null) {
                  // Support is checked again after the bundle has loaded; "isSlam" is added only
                  // when it now reports 1, otherwise the scene starts without slam.
                  int isSupported = SlamRecognitionInstance.getInstance().isSupported();
                  if (1 == isSupported) {
                    options.putBoolean("isSlam", true);
                  }

                  loadSceneStart = System.currentTimeMillis();
                  ant3DView.start(options);
                }
              }
            });
          }
        }

        @Override
        public void onFailed(int code, String msg) {
          super.onFailed(code, msg);
          if (ant3DView != null && ant3DView.isInitialized()) {
            Logger.d(TAG, "Failed to request slam-build");
            ant3DView.post(new Runnable() {
              @Override
              public void run() {
                if (ant3DView != null) {
                  loadSceneStart = System.currentTimeMillis();
                  ant3DView.start(options);
                }
              }
            });
          }
        }
      });
    } else {
      Logger.d(TAG, "handleSlamTrackMode: not supported");
      loadSceneStart = System.currentTimeMillis();
      ant3DView.start(options);
    }
  }

  /**
   * Restores normal camera settings first when slam was active. The view is stopped only if a
   * scene is running, and its observer marks it stopped and wakes a waiting show3DAnimation. The
   * follow bar and raw audio are cleaned up either way.
   */
  public void stopAnimation() {
    if (isSlamEnabled) {
      configSlamCameraParameters(false);
      isSlamEnabled = false;
    }
    if (ant3DView != null && ant3DView.isInitialized() && !isStopped.get()) {
      Logger.d(TAG, "Ant3DView.stop");
      ant3DView.enableBeauty(false);
      ant3DView.stop(new Observer() {
        @Override
        public void update(Observable observable, Object data) {
          // Set before notify so the woken thread's recheck in show3DAnimation sees the stopped
          // state.
          isStopped.set(true);
          synchronized (lock) {
            Logger.d(TAG, "notify");
            lock.notify();
          }
        }
      });
      ant3DView.setCallBack(null);
      // Tracking goes back to the default mode so the next scene does not inherit slam, image or
      // sensor tracking.
      setTrackMode(new TrackMode());
    }
    if(lifeFollowBar != null){
      // parent is non-null here because showFollowBarInView only creates a bar when parent exists.
      parent.removeView(lifeFollowBar);
      lifeFollowBar = null;
    }
    if (iJSFunctionRouter != null) {
      JSBridgeSupportImpl ijsBridgeSupport =
          (JSBridgeSupportImpl) iJSFunctionRouter.getIJSBridgeSupport();
      if (ijsBridgeSupport != null) {
        ijsBridgeSupport.stopAudioRAW();
      }
    }
  }

  /**
   * stopAnimation must come first because it needs the view; the view is then removed from the
   * parent, slam is disconnected and destroyed, the observers are unregistered, and the reference
   * is dropped so the next makeRender builds a new view.
   */
  public void destroyRender() {
    Logger.d(TAG, "destroyRender()");
    stopAnimation();
    if (parent != null && ant3DView != null) {
      try {
        parent.removeView(ant3DView);
      } catch (Exception e) {
        Logger.e(TAG, "destroyRender exception", e);
      }
    }
    SlamRecognitionInstance.getInstance().disconnect();
    SlamRecognitionInstance.destroyInstance();
    unRegisterVolumeChangeObserver();
    unRegisterUserLeaveHintBroadcast();
    if (ant3DView != null) {
      ant3DView = null;
    }
    if(monitorView!=null) {
      monitorView.stopRefresh();
    }
  }

  @Override
  public void destroyBusiness() {
    super.destroyBusiness();
    Logger.d(TAG, "destroyBusiness()");
    destroyRender();
  }

  @Override public void prepareBusiness(Object... args) {
    super.prepareBusiness(args);
    Logger.d(TAG, "prepareBusiness()");
  }

  /**
   * The parent is refreshed on every call, but the view is created and added only when none
   * exists, so repeated calls keep one view.
   */
  public void makeRender() {
    Logger.d(TAG, "makeRender()");
    handler = new Handler(Looper.getMainLooper());
    parent = initParams.parentContainer;
    if (ant3DView == null) {
      ant3DView = new Ant3DView(context);
      ViewGroup.LayoutParams lp =
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT);
      parent.addView(ant3DView, lp);
    }
  }

  @Override
  public void onRenderReady() {

  }

  /**
   * Adds back the observer and receiver removed in onPause and resumes raw audio and shake
   * detection; the scene gets "Foreground" after a leave hint and "Appear" otherwise.
   */
  @Override
  public void onResume() {
    super.onResume();
    Logger.d(TAG, "onResume");
    if (ant3DView != null) {
      ant3DView.resume();
    }
    registerVolumeChangeObserver();
    registerUserLeaveHintBroadcast();
    if (iJSBridgeSupport3D != null) {
      iJSBridgeSupport3D.resumeAudioRaw();
    }
    if (motionDetector != null) {
      motionDetector.onResume();
    }
    if(isBackgroundRunning) {
      isBackgroundRunning = false;
      notifyAppStateChanged("Foreground");
    } else {
      notifyAppStateChanged("Appear");
    }
  }

  /**
   * Cancels any recording in progress along with pausing; the "Disappear" event reaches the scene
   * only while one is running.
   */
  @Override
  public void onPause() {
    Logger.d(TAG, "onPause");
    super.onPause();
    if (ant3DView != null) {
      ant3DView.pause();
      ant3DView.cancelRecord();
    }
    unRegisterVolumeChangeObserver();
    unRegisterUserLeaveHintBroadcast();
    if (iJSBridgeSupport3D != null) {
      iJSBridgeSupport3D.pauseAudioRaw();
    }
    if (motionDetector != null) {
      motionDetector.onPause();
    }
    notifyAppStateChanged("Disappear");
  }

  @Override
  public void onAnimationBegin(Ant3DView view, String animationUUID) {

  }

  /**
   * Opens the configured end URL when the animation finishes; with none set, nothing happens.
   */
  @Override
  public void onAnimationEnd(Ant3DView view, String animationUUID) {
    if (!TextUtils.isEmpty(getParConfig().actionEndUrl)) {
      AlipayUtils.openGeneralUrl(getParConfig().actionEndUrl);
    }
  }

  /**
   * Load time is first-frame time minus loadSceneStart: start at 1000 ms and first frame at 1350
   * ms give 350 ms. UI work is posted to the parent view and skipped if the render is gone or no
   * longer alive by then.
   */
  @Override
  public void onFirstFrame(final Ant3DView view) {
    BuryPoint.loadAnimationSuccess("3D", bundleAppId);
    BuryPoint.playAnimationSuccess("3D", bundleAppId);
    parLoadTime = System.currentTimeMillis() - loadSceneStart;
    BuryPoint.logPerformance(bundleAppId,  parDownTime, parUnpackTime, parLoadTime);
    if(parent!=null) {
      parent.post(new Runnable() {
        @Override
        public void run() {
          Logger.d(TAG, "onFirstFrame()");
          if (generalArRender == null || !generalArRender.isAlive()) {
            return;
          }
          ParConfig parConfig = getParConfig();

          ((A3DArRender) generalArRender).setTrackMode();
          ((A3DArRender) generalArRender).onAnimationShow(parConfig.uiRecording);
          if (parConfig.animationAutoStart) {
            view.playDefaultAnim(parConfig.animationRepeatCount);
          }
          // Beauty turns on only when the bundle asks for it and the configured level is above 0.
          boolean enable = parConfig.faceBeauty
              && ArConfigManager.getInstance().getFaceBeautyLevel() > 0.0;
          ant3DView.enableBeauty(enable);
        }
      });
    }
  }

  /**
   * Reports the failure and deletes the stored resource for this cloud id; the scene stays marked
   * running until stopAnimation is called.
   */
  @Override
  public void onInitError(Ant3DView view, String errMsg) {
    Logger.d(TAG, "onInitError: errMsg=" + errMsg);
    BuryPoint.loadAnimationFail("3D", bundleAppId);
    BuryPoint.playAnimationFail("3D", bundleAppId);
    ARResourceCenter.getInstance().deleteParResource(cloudId);
    AbnormalBuryPoint.animRenderError(bundleAppId, cloudId, "1", errMsg);
  }

  @Override
  public void onNodeClick(Ant3DView view, String nodeName) {

  }

  /**
   * Gives the bridge access to the render; most calls do nothing when the render is missing or not
   * alive, facing falls back to 0 without a camera manager, and foreground falls back to false.
   */
  private JSBridgeSupportImpl.JSBridgeSupportCallback jsBridgeSupportCallback =
      new JSBridgeSupportImpl.JSBridgeSupportCallback() {

    @Override
    public int getCameraFacing() {
      if (cameraManager != null) {
        return cameraManager.getCameraFacing();
      }
      return 0;
    }

    @Override
    public boolean isAppInForeground() {
      if (generalArRender != null && generalArRender.isAlive()) {
        return generalArRender.isAppInForeground();
      }
      return false;
    }

    @Override
    public void onEvent(String eventName, String extraData) {
      A3DRenderPresenter.this.onEvent(eventName, extraData);
    }

    @Override
    public void renderAnimation(String specialEffectPaths) {
      if (generalArRender != null && generalArRender.isAlive()) {
        ((A3DArRender) generalArRender).renderAnimation(specialEffectPaths);
      }
    }

    @Override
    public void restartScan() {
      if (generalArRender != null && generalArRender.isAlive()) {
        ((A3DArRender) generalArRender).restartScan();
      }
    }

    @Override
    public void showFollowBar(final boolean isShow, final String title) {
      // Posted through the main handler because it adds and removes views.
      handler.post(new Runnable() {
        @Override
        public void run() {
          showFollowBarInView(isShow,title);
        }
      });
    }

    @Override
    public void showRecordingUI(boolean isShow, String type) {
      if (generalArRender != null && generalArRender.isAlive()) {
        ((A3DArRender) generalArRender).showRecordingUI(isShow, type);
      }
    }

    @Override
    public void startRecord(boolean useAudio, Ant3DView.OnRecordListener onScreenshotCallback) {
      if (generalArRender != null && generalArRender.isAlive()) {
        generalArRender.startRecord(useAudio, false, onScreenshotCallback);
      }
    }

    @Override
    public void startScreenShot(JSBridgeSupportImpl.MyScreenShotListener myScreenShotListener) {
      if (generalArRender != null && generalArRender.isAlive()) {
        generalArRender.startScreenShot(false, myScreenShotListener);
      }
    }


    @Override
    public void stopRecord() {
      if (generalArRender != null && generalArRender.isAlive()) {
        ((A3DArRender)generalArRender).onRecordEnd();
      }
    }

    @Override
    public void switchCamera() {
      // Posted to the main handler so the render switches camera on the UI thread.
      handler.post(new Runnable() {
        @Override
        public void run() {
          if (generalArRender != null && generalArRender.isAlive()) {
            ((A3DArRender)generalArRender).onSwitchCamera();
          }
        }
      });
    }

  };

  /**
   * Frames are dropped while no view exists.
   */
  public void onYuvData(byte[] yuv, int width, int height) {
    if(ant3DView!=null) {
      ant3DView.onReceiveCameraData(yuv,width,height);
    }
  }

  public String getBundleAppId() {
    return bundleAppId;
  }

  /**
   * Lazily substitutes a default config, so callers such as the click and end listeners never see
   * null, even before a bundle has loaded.
   */
  public ParConfig getParConfig() {
    if (parConfig == null) {
      parConfig = new ParConfig();
    }
    return parConfig;
  }

  public void setBundleAppId(String bundleAppId) {
    this.bundleAppId = bundleAppId;
  }

  /**
   * The first call creates the monitor hidden and then shows it; after that each call toggles
   * visibility and starts or stops its refresh.
   */
  public void changeMonitorViewState() {
    if (monitorView == null) {
      monitorView = new MonitorView(context);
      monitorView.setDataCallback(this);
      monitorView.setVisibility(View.GONE);
      FrameLayout.LayoutParams lpV = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      parent.addView(monitorView, lpV);
    }

    boolean isVisible = monitorView.getVisibility() == View.VISIBLE;
    if (isVisible) {
      monitorView.setVisibility(View.GONE);
      monitorView.stopRefresh();
    } else {
      monitorView.setVisibility(View.VISIBLE);
      monitorView.startRefresh();
    }
  }

  /**
   * Needs a view, a live render and a ready scan camera; otherwise it returns without change.
   * Enabling sizes the preview for slam, applies the parameters, stops focusing and resets the
   * preview callback; disabling restores the saved parameters and focus. The view is told about
   * the new parameters in both cases, and any Throwable is logged.
   */
  public void configSlamCameraParameters(boolean enable) {
    if (ant3DView == null) {
      return;
    }

    if (generalArRender == null || !generalArRender.isAlive()) {
      return;
    }

    boolean cameraReady = generalArRender.isScanCameraReady();

    Logger.d(TAG, "configSlamCameraParameters: cameraReady=" + cameraReady + ", enableSlam=" + enable);

    if (cameraReady) {
      try {
        // cameraManager is used here before its null checks below, so it must already be set when
        // the camera is ready.
        Camera.Parameters parameters = cameraManager.getCameraParameters();
        if (enable) {
          ant3DView.configSlamPreviewSize(parameters, true);
          Logger.d(TAG, "configSlamCameraParameters");
          if (cameraManager != null) {
            cameraManager.configSlamCameraParameters(parameters);
            cameraManager.stopFocus();
            cameraManager.setPreviewCallback();
            if (ant3DView != null) {
              ant3DView.onCameraParamChanged(parameters);
            }
          }
        } else {
          Logger.d(TAG, "restoreSlamCameraParameters");
          if (cameraManager != null) {
            cameraManager.restoreSlamCameraParameters();
            cameraManager.startFocus();
            cameraManager.setPreviewCallback();
            Camera.Parameters originalParameters = cameraManager.getOriginalCameraParameters();
            if (ant3DView != null) {
              ant3DView.onCameraParamChanged(originalParameters);
            }
          }
        }
      } catch (Throwable e) {
        Logger.e(TAG, "configSlamCameraParameters exception", e);
      }
    }
  }

  /**
   * Applies the requested size only when the camera lists exactly that size and it differs from
   * the current one: asking for 1280x720 while at 1920x1080 switches, and a size not in the list
   * is ignored. If a size appears twice, the last match is used.
   */
  public void configCameraPreviewSize(int width, int height) {
    if (ant3DView == null) {
      return;
    }

    if (generalArRender == null || !generalArRender.isAlive()) {
      return;
    }

    boolean cameraReady = generalArRender.isScanCameraReady();

    if (cameraReady) {
      try {
        Camera.Parameters parameters = cameraManager.getCameraParameters();
        Camera.Size curPreviewSize = parameters.getPreviewSize();
        List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
        Camera.Size targetPreviewSize = null;
        if (sizeList != null) {
          for (Camera.Size size : sizeList) {
            if (size.width == width && size.height == height) {
              targetPreviewSize = size;
            }
          }
        }
        if (targetPreviewSize != null && !targetPreviewSize.equals(curPreviewSize)) {
          Logger.d(TAG, "Change camera preview size to " + targetPreviewSize.width + "x" + targetPreviewSize.height);
          parameters.setPreviewSize(targetPreviewSize.width, targetPreviewSize.height);
          cameraManager.configSlamCameraParameters(parameters);
          cameraManager.setPreviewCallback();
          if (ant3DView != null) {
            ant3DView.onCameraParamChanged(parameters);
          }
        }
      } catch (Throwable e) {
        Logger.e(TAG, "configCameraPreviewSize exception", e);
      }
    }
  }


  /**
   * Slam is connected to the current parameters, and slam parameters are reapplied when enabled,
   * before the camera is handed to the view, so the view connects with the final settings; any
   * Throwable is logged.
   */
  public void connectCamera(Camera camera, Ant3DView.CameraCallback cameraCallback) {
    try {
      if (ant3DView != null) {
        Camera.Parameters parameters = cameraManager.getCameraParameters();
        SlamRecognitionInstance.getInstance().connect(parameters, ant3DView);

        if (isSlamEnabled) {
          configSlamCameraParameters(true);
        }

        ant3DView.connectCamera(camera, cameraManager.getCameraInfo(), cameraCallback);
      }
    } catch (Throwable t) {
      Logger.e(TAG, "connectCamera exception", t);
    }
  }

  /**
   * Runs on ARTaskExecutor, off the caller's thread. It collects files with the five suffixes from
   * each entry under the base model folder and gives the view the first match of each kind; pose
   * and gesture each need both of their files, or that kind is skipped.
   */
  public void setPoseGestureSmileModelPath() {
    ARTaskExecutor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          long start = System.currentTimeMillis();
          List<String> suffixList =
              Arrays.asList("_pose.tflite", "_pose.txt", ".gesture_det",
                  ".gesture_cls", ".smile_tf");
          List<String> modelPaths = new ArrayList<>();

          String baseMegaRecPath = ARResourceCenter.getInstance().getBaseMegaRecModelPath();
          // Without a base model path nothing is searched and no timing is logged.
          if (baseMegaRecPath == null) {
            return;
          }
          if (suffixList.size() > 0) {
            File baseFolder = new File(baseMegaRecPath);
            File[] list = baseFolder.listFiles();
            if (list != null) {
              for (File file : list) {
                List<String> folderResult = new ArrayList<>();
                FileUtil.findFilesInDirWithSuffixList(file.getAbsolutePath(), suffixList, false,
                    folderResult);
                modelPaths.addAll(folderResult);
              }
            }

            List<String> poseModelList = filterModelsWithSuffix(modelPaths, "_pose.tflite");
            List<String> poseTxtModelList = filterModelsWithSuffix(modelPaths, "_pose.txt");
            if (!poseModelList.isEmpty() && !poseTxtModelList.isEmpty()) {
              if (ant3DView != null) {
                String poseTflite = poseModelList.get(0);
                String poseTxt = poseTxtModelList.get(0);
                ant3DView.setPoseDectectModelPaths(poseTflite, poseTxt);
              }
            } else {
              Logger.d(TAG, "No pose model found");
            }

            List<String> gestureDetList = filterModelsWithSuffix(modelPaths, ".gesture_det");
            List<String> gestureClsList = filterModelsWithSuffix(modelPaths, ".gesture_cls");
            if (!gestureDetList.isEmpty() && !gestureClsList.isEmpty()) {
              if (ant3DView != null) {
                String det = gestureDetList.get(0);
                String cls = gestureClsList.get(0);
                ant3DView.setGestureDectectModelPaths(det, cls);
              }
            } else {
              Logger.d(TAG, "No gesture model found");
            }

            List<String> smileModelList = filterModelsWithSuffix(modelPaths, ".smile_tf");
            if (smileModelList.isEmpty()) {
              Logger.d(TAG, "No smile model found");
            } else {
              if (ant3DView != null) {
                String smile = smileModelList.get(0);
                ant3DView.setSmileDectectModelPaths(smile);
              }
            }
          }
          long now = System.currentTimeMillis();
          Logger.d(TAG, "setPoseGestureSmileModelPath: cost=" + (now - start));
        } catch (Exception e) {
          Logger.e(TAG, "Failed to setPoseGestureSmileModelPath", e);
        }
      }
    });
  }

  public void setDefaultTrackMode() {
    setTrackMode(new TrackMode());
  }

  /**
   * An empty model path sets nothing. Track mode "2" (any case) makes it hybrid, trackSlamRange
   * picks the slam or picture type, and only hybrid modes get a sensor attitude.
   */
  public void setImageTrackMode(ParConfig parConfig, String modelPath) {
    Logger.d(TAG, "setImageTrackMode: modelPath=" + modelPath);
    if (TextUtils.isEmpty(modelPath)) {
      return;
    }
    TrackModeImage image = new TrackModeImage();
    image.modelPaths = Arrays.asList(modelPath);
    image.isHybrid = "2".equalsIgnoreCase(parConfig.trackMode);
    image.type = parConfig.trackSlamRange ? TrackModeImage.TYPE_TRACK_SLAM : TrackModeImage.TYPE_TRACK_PIC;
    if (image.isHybrid) {
      // Maps trackAttitude "1" to "4" onto 512, 768, 1024 and 1280; any other value, including
      // null, gives 256.
      if ("1".equals(parConfig.trackAttitude)) {
        image.sensorAttitude = 512;
      } else if ("2".equals(parConfig.trackAttitude)) {
        image.sensorAttitude = 768;
      } else if ("3".equals(parConfig.trackAttitude)) {
        image.sensorAttitude = 1024;
      } else if ("4".equals(parConfig.trackAttitude)) {
        image.sensorAttitude = 1280;
      } else {
        image.sensorAttitude = 256;
      }
    }
    setTrackMode(image);
  }

  /**
   * Same attitude mapping as the hybrid image mode, so "4" gives 1280 and a missing value 256;
   * setTrackMode may still replace this mode with the default when sensors are disabled in config.
   */
  public void setSensorTrackMode(ParConfig parConfig) {
    TrackModeSensor trackModeSensor = new TrackModeSensor();
    if ("1".equals(parConfig.trackAttitude)) {
      trackModeSensor.sensorAttitude = 512;
    } else if ("2".equals(parConfig.trackAttitude)) {
      trackModeSensor.sensorAttitude = 768;
    } else if ("3".equals(parConfig.trackAttitude)) {
      trackModeSensor.sensorAttitude = 1024;
    } else if ("4".equals(parConfig.trackAttitude)) {
      trackModeSensor.sensorAttitude = 1280;
    } else {
      trackModeSensor.sensorAttitude = 256;
    }
    setTrackMode(trackModeSensor);
  }

  public void setSlamTrackMode(ParConfig parConfig) {
    // setup() runs in this line before any check, so it is called even when a front camera forces
    // the sensor fallback.
    boolean frontCamera = cameraManager != null && 1 == cameraManager.getCameraFacing();
    boolean isSlamSupported = SlamRecognitionInstance.getInstance().isSupported() == 1;
    boolean isSlamSetup = SlamRecognitionInstance.getInstance().setup();
    if (frontCamera
        || (!isSlamSupported
        || !isSlamSetup)) {

      // 前置摄像头，不支持slam, 出错了，统一使用三轴追踪
      Logger.d(TAG, "setSlamTrackMode: not support, fallback to sensor");
      setSensorTrackMode(parConfig);
    } else {
      // Set before configuring the camera so that stopAnimation later knows to restore the normal
      // parameters.
      isSlamEnabled = true;
      configSlamCameraParameters(true);
      setTrackMode(new TrackModeSlam());
    }
  }

  /**
   * Sets only the face extras (face count and smile detection); it does not change the track mode
   * itself.
   */
  public void setFaceTrackMode(ParConfig parConfig) {
    if (ant3DView != null && ant3DView.isInitialized()) {
      TrackExtraFace extra = new TrackExtraFace();
      extra.faceNum = parConfig.faceTrackMax;
      extra.smileDetect = parConfig.faceSmile;
      ant3DView.setupTrackExtra(extra);
    } else {
      Logger.d(TAG, "setFaceTrackMode: ant3DView not initialized");
    }
  }

  /**
   * Created once; its shake listener sends "onDeviceShake" to the scene whenever a view exists.
   */
  private MotionDetector getMotionDetector() {
    if (motionDetector == null) {
      motionDetector = new MotionDetector(context);
      motionDetector.setOnShakeListener(new MotionDetector.OnShakeListener() {
        @Override
        public void onShake(int shakeCount) {
          if (ant3DView != null) {
            ant3DView.onJsEvent("onDeviceShake", "");
          }
        }
      });
    }

    return motionDetector;
  }

  /**
   * Sensor modes are downgraded to the default TrackMode when sensors are disabled in config;
   * nothing is set while the view is not initialized.
   */
  private void setTrackMode(TrackMode parTrackMode) {
    Logger.d(TAG, "setTrackMode, mode:" + parTrackMode);
    if (ant3DView != null && ant3DView.isInitialized()) {
      if (parTrackMode instanceof TrackModeSensor) {
        if (!ArConfigManager.getInstance().isSensorEnabled()) {
          parTrackMode = new TrackMode();
          Logger.d(TAG, "setTrackMode: sensor track mode is disabled");
        }
      }
      ant3DView.setupTrackMode(parTrackMode);
    } else {
      Logger.d(TAG, "setTrackMode: ant3DView not initialized");
    }
  }

  /**
   * 在3D截屏和录制画面右下角叠加水印
   */
  private void setWatermark(Bitmap bitmap) {
    // A null bitmap falls back to the packaged watermark. The rectangle sits 24 dp from the right
    // edge and 48 dp from the bottom: on a 1080x1920 screen at density 3 with a 200x60 bitmap it
    // is (808, 1716, 1008, 1776).
    if (bitmap == null) {
      bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ar_watermark);
    }
    int[] screenSize = UiUtils.getScreenSize(context);
    int widthPixels = screenSize[0];
    int heightPixels = screenSize[1];
    int bottomMargin =  DensityUtil.dip2px(context,48);
    int rightMargin =  DensityUtil.dip2px(context,24);
    Logger.d(TAG, "bottom navigation bar height:"
        + DeviceConfigUtils.getNormalNavigationBarHeight(context));
    Rect rect = new Rect(widthPixels - bitmap.getWidth()
        - rightMargin, heightPixels - bitmap.getHeight() - bottomMargin, widthPixels - rightMargin, heightPixels - bottomMargin);
    ant3DView.setWatermark(bitmap, rect);
  }

  /**
   * The watermark is set before each capture so screenshots carry it.
   */
  public void screenshot(Ant3DView.OnScreenshotListener onScreenshotCallback) {
    if (ant3DView != null && ant3DView.isInitialized()) {
      setWatermark(null);
      ant3DView.screenShot(onScreenshotCallback);
    } else {
      Logger.d(TAG, "screenshot: Ant3DView not yet initialized.");
    }
  }

  /**
   * The watermark and audio choice are applied before recording starts, because the view uses them
   * for this recording.
   */
  public void startRecord(Ant3DView.OnRecordListener onScreenshotCallback, boolean addAudio) {
    if (ant3DView != null && ant3DView.isInitialized()) {
      setWatermark(null);
      ant3DView.setAudioRecord(addAudio);
      ant3DView.startRecord(onScreenshotCallback);
    } else {
      Logger.d(TAG, "startRecord: Ant3DView not yet initialized.");
    }
  }

  public void stopRecord() {
    if (ant3DView != null && ant3DView.isInitialized()) {
      ant3DView.stopRecord();
    } else {
      Logger.d(TAG, "stopRecord: Ant3DView not yet initialized.");
    }
  }

  public void cancelRecord() {
    if (ant3DView != null && ant3DView.isInitialized()) {
      ant3DView.cancelRecord();
    } else {
      Logger.d(TAG, "cancelRecord: Ant3DView not yet initialized.");
    }
  }

  public void notifyCameraChanged(int targetFacing) {
    if (ant3DView != null) {
      // Front camera maps to "1" and any other facing to "0" in the currentCamera field of the
      // event.
      String source = targetFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "1" : "0";
      ant3DView.onJsEvent("onSwitchCamera", "{\"currentCamera\":" + source + "}");
    }
  }

  public void setCameraManager(CameraManager cameraManager) {
    this.cameraManager = cameraManager;
  }

  /**
   * Assumes makeRender has run; unlike the other view accessors there is no null check here.
   */
  public Bitmap getPreviewBitmap() {
    return ant3DView.getCurrentFrame();
  }

  public TrackMode getCurrentTrackMode() {
    return ant3DView != null ? ant3DView.getCurrentTrackMode() : null;
  }

  @Override
  public long getEngineFps() {
    return ant3DView != null ? ant3DView.getEngineFPS() : 0L;
  }

  @Override
  public long getParDownTime() {
    return parDownTime;
  }

  @Override
  public long getParLoadTime() {
    return parLoadTime;
  }

  @Override
  public long getParSize() {
    return parSize;
  }

  @Override
  public long getParUnpackTime() {
    return parUnpackTime;
  }

  public void setParResId(Long parResId) {
    this.parResId = parResId;
  }

  /**
   * "cameraSwitchBtn" shows the button only when the data is exactly "show" and hides it for
   * anything else. "RENDER_ERROR" is always reported, except that a repeated CREATE_EFFECT_FAILED
   * within the same scene is dropped.
   */
  @Override
  public void onEvent(String eventName, String data) {
    Logger.d(TAG, "onEvent name:" + eventName + ",extra:" + data);
    if ("cameraSwitchBtn".equals(eventName)) {
      if (generalArRender != null && generalArRender.isAlive()) {
        if ("show".equals(data)) {
          ((A3DArRender) generalArRender).showCameraSwitchBtn(true);
        } else {
          ((A3DArRender) generalArRender).showCameraSwitchBtn(false);
        }
      }
    } else if ("RENDER_ERROR".equals(eventName)) {
      if ("CREATE_EFFECT_FAILED".equals(data)) { // report once when shader failed
        if (shaderFailedReported) {
          return;
        }
        shaderFailedReported = true;
      }
      AbnormalBuryPoint.reportEngineRenderError(bundleAppId, cloudId, data);
    }
  }

  public void setParUnpackTime(long parUnpackTime) {
    this.parUnpackTime = parUnpackTime;
  }

  public void setParDownTime(long parDownTime) {
    this.parDownTime = parDownTime;
  }

  public void setParSize(long parSize) {
    this.parSize = parSize;
  }

  /**
   * Starts from a default descriptor: loading type 0, length -1 and the path as given. If the
   * path, after removing the unpack path or "./", names a bundle entry with a loading type, data
   * becomes the prefix plus the stored entry name and the type is mapped to 0 to 3. For example
   * "/x/tex.png" with unpack path "/x/" is looked up as "tex.png".
   */
  @Override
  public Ant3DFileDescriptor loadFile(String filePath, String rule) {
    if (TextUtils.isEmpty(filePath)) {
      Logger.d(TAG, "loadFile: filePath == null");
      return null;
    }

    Ant3DFileDescriptor ant3DFileDescriptor = new Ant3DFileDescriptor();
    ant3DFileDescriptor.loadingType = 0;
    ant3DFileDescriptor.length = -1;
    // String.getBytes uses the platform default charset, which is UTF-8 on Android.
    ant3DFileDescriptor.data = filePath.getBytes();

    String prefix = "";
    if (filePath.startsWith(currentUnpackPath)) {
      prefix = currentUnpackPath;
      filePath = filePath.substring(prefix.length());
    } else if (filePath.startsWith("./")) {
      prefix = "./";
      filePath = filePath.substring(2);
    }

    // A path equal to its prefix becomes empty after stripping, and the default descriptor is
    // returned unchanged.
    if (!TextUtils.isEmpty(filePath)) {
      String fileName = ParUtils.getEncryptFileName(parBundle, filePath);
      if (!TextUtils.isEmpty(fileName)) {
        ParLoadingType type = ParUtils.getLoadingType(parBundle, filePath);

        if (type != null) {
          ant3DFileDescriptor.data = (prefix + fileName).getBytes();

          switch (type) {
            case DiskFile:
              ant3DFileDescriptor.loadingType = 0;
              break;
            case DiskMmap:
              ant3DFileDescriptor.loadingType = 1;
              break;
            case DiskMemory:
              ant3DFileDescriptor.loadingType = 2;
              break;
            // Memory entries carry the file bytes instead of a name, with length set to their
            // size; if no bytes come back, data is null and length stays -1.
            case Memory:
              ant3DFileDescriptor.loadingType = 3;
              ant3DFileDescriptor.data = ParUtils.getResourceBytes(parBundle, filePath);
              if (ant3DFileDescriptor.data != null) {
                ant3DFileDescriptor.length = ant3DFileDescriptor.data.length;
              }
              break;
          }
        }
      }
    }

    return ant3DFileDescriptor;
  }

  /**
   * Showing always replaces any existing bar, placed 68 dp below the top; the source id is the AR
   * mode plus 1, or 0 without a render. A tap starts the follow request, and the result is posted
   * to the main handler. Hiding animates first and removes the bar when the animation ends.
   */
  private void showFollowBarInView(boolean isShow, String title){
    if (context == null) {
      return;
    }
    if(isShow){
      if (parent != null) {
        if(lifeFollowBar != null){
          parent.removeView(lifeFollowBar);
        }
        lifeFollowBar = new LifeFollowBar(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, PhotoUtil.dp2px(context, 68), 0, 0);
        parent.addView(lifeFollowBar, params);
        int arId = 0;
        if (generalArRender != null) {
          arId = ((A3DArRender) generalArRender).getARMode() + 1;
        }
        final int source = arId;
        lifeFollowBar.show(title, new LifeFollowBar.AddFollowBlock() {
          @Override
          public void addFollow() {
            if (iJSBridgeSupport3D != null) {
              iJSBridgeSupport3D.processAddLifeFollow(new JSBridgeSupportImpl.AddFollowCallback() {
                @Override
                public void onFinish(final boolean success, final String
                    errInfo) {
                  // The result is ignored if the bar was dismissed or the presenter was torn down
                  // while the request ran.
                  if (context == null || parent == null || lifeFollowBar == null) {
                    return;
                  }
                  handler.post(new Runnable() {
                    @Override
                    public void run() {
                      if (lifeFollowBar != null) {
                        lifeFollowBar.onFollowFinish(success, errInfo);
                      }
                    }
                  });
                }
              });
            }
            if(iJSBridgeSupport3D!=null) {
              // 点击
              BuryPoint.clickLifeFollow(source, bundleAppId,
                  iJSBridgeSupport3D.getLifeId());
            }
          }
        });
        if(iJSBridgeSupport3D!=null) {
          // 展示
          BuryPoint.showLifeFollowBar(arId, bundleAppId, iJSBridgeSupport3D.getLifeId());
        }
      }
    } else {
      if(lifeFollowBar != null && parent != null) {
        // The bar is removed and cleared only after the dismiss animation ends, so a show call
        // during the animation can still find and replace it.
        lifeFollowBar.dismissWithAnim(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {

          }

          @Override
          public void onAnimationEnd(Animation animation) {
            if (parent != null && lifeFollowBar != null) {
              parent.removeView(lifeFollowBar);
              lifeFollowBar = null;
            }
          }

          @Override
          public void onAnimationRepeat(Animation animation) {

          }
        });
      }
    }
  }

  public void setOpenAppId(String openAppId) {
    this.openAppId = openAppId;
  }
}
