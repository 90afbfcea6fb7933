/*
 * Bridges JavaScript calls from the scene engine to native features: callFromJS hands each method
 * name and JSON payload to a JSFunctionRouterImpl, which wraps the JSBridgeSupportImpl built in
 * the constructor. The support object is seeded once with bundle version, user agent, system
 * volume and screen size. It is also given a motion detector whose shakes become an onDeviceShake
 * event on the Ant3DView. The inline JSBridgeSupportCallback lets the support object call back
 * out, forwarding events to the render controller and reporting camera facing and foreground
 * state. The host drives onResume, onPause and stop, which resume, pause or stop audio and shake
 * detection and register or unregister a system-settings observer.
 */
package com.alipay.mobile.pet.js;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.alipay.android.phone.alice.ICallBackToJS;
import com.alipay.android.phone.alice.IJSSupport;
import com.alipay.android.phone.alice.JsContext;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.pet.anim.ARPRenderController;
import com.alipay.mobile.pet.bury.PetBehaviourCallback;
import com.alipay.mobile.pet.ui.BaseSceneActivity;
import com.alipay.mobile.pet.util.JSBridgeUtils;
import com.alipay.mobile.pet.util.Logger;
import com.alipay.mobile.scan.arplatform.js.impl.JSBridgeSupportImpl;
import com.alipay.mobile.scan.arplatform.js.impl.JSFunctionRouterImpl;
import com.alipay.mobile.scan.arplatform.util.Ant3DContentObserver;
import com.alipay.mobile.scan.arplatform.util.MotionDetector;

/**
 * 分发控制JS上来的所有请求，派发给JSBridgeSupportImpl 处理所有请求
 */
public class JSBridgeController implements IJSSupport {
	public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "JSBridgeController";

    /**
     * Created on the main looper in the constructor and passed to the volume observer's
     * constructor.
     */
    private Handler handler;
    private Context context;
    private JSBridgeSupportImpl impl;
    private JSFunctionRouterImpl router;
    private Ant3DView ant3DView;
    private ARPRenderController renderController;
    private MotionDetector motionDetector;
    /**
     * Non-null exactly while the observer is registered with the content resolver; the register
     * and unregister methods check it so the observer is never registered twice or unregistered
     * when absent.
     */
    private Ant3DContentObserver volumeChangeObserver;

    /**
     * Built by the field initializer, so it already exists when the constructor passes it to
     * JSBridgeSupportImpl; its methods read the context and renderController fields at call time,
     * and those are only set later in the constructor.
     */
    private JSBridgeSupportImpl.JSBridgeSupportCallback jsBridgeSupportCallback = new JSBridgeSupportImpl.JSBridgeSupportCallback() {

        @Override
        public void startScreenShot(JSBridgeSupportImpl.MyScreenShotListener listener) {

        }

        @Override
        public void startRecord(boolean isSnsCircle, Ant3DView.OnRecordListener recordListener) {

        }

        @Override
        public void stopRecord() {

        }

        @Override
        public void renderAnimation(String aniFrames) {

        }

        @Override
        public void onEvent(String event, String params) {
            if (PatchProxy.proxy(new Object[]{event, params}, this, changeQuickRedirect, false, "onEvent(java.lang.String,java.lang.String)", new Class[]{java.lang.String.class, java.lang.String.class}, Void.TYPE).isSupported) {
                return;
            }
            // renderController is the constructor argument and may be null, in which case events
            // from the support object are dropped.
            if (renderController != null) {
                renderController.onEvent(event, params);
            }
        }

        @Override
        public int getCameraFacing() {
            // Always reports the back camera, whatever JavaScript requests.
            return Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        @Override
        public boolean isAppInForeground() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isAppInForeground()", new Class[0], Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            } else if (context != null && context instanceof BaseSceneActivity) {
                return ((BaseSceneActivity) context).isForeground();
            } else {
                return false;
            }
        }

        @Override
        public void restartScan() {

        }

        @Override
        public void switchCamera() {

        }

        @Override

        public void showRecordingUI(boolean isChecked, String skillDesc) {
        }

        @Override
        public void showFollowBar(boolean show, String name) {

        }
    };

    public JSBridgeController(Context context, Ant3DView ant3DView, ARPRenderController renderController, int apVersionCode, String arAppId, String arAppKey) {

        // 1. 初始化实现类capability
        this.impl = new JSBridgeSupportImpl(context, ant3DView, arAppId, arAppKey, new PetBehaviourCallback(), jsBridgeSupportCallback);

        // 2. 初始化路由类
        this.router = new JSFunctionRouterImpl(impl);

        // These fields must be set before initJSBridgeSupport runs: it reads context for the
        // display metrics and motionDetector for the shake listener, and
        // registerVolumeChangeObserver reads handler, impl and ant3DView.
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.ant3DView = ant3DView;
        this.renderController = renderController;
        motionDetector = new MotionDetector(context);
        // 3. 初始化具体参数
        this.initJSBridgeSupport(apVersionCode, impl);
    }

    /**
     * Pushes the device and app state that JavaScript can query into the support object, then
     * starts the volume observer and shake detection; apVersionCode is sent as its decimal string,
     * so 120 becomes "120".
     */
    private void initJSBridgeSupport(int apVersionCode, JSBridgeSupportImpl jsBridgeSupport) {
        if (PatchProxy.proxy(new Object[]{apVersionCode, jsBridgeSupport}, this, changeQuickRedirect, false, "initJSBridgeSupport(int,com.alipay.mobile.scan.arplatform.js.impl.JSBridgeSupportImpl)", new Class[]{Integer.TYPE, JSBridgeSupportImpl.class}, Void.TYPE).isSupported) {
            return;
        }
        DisplayMetrics dm = JSBridgeUtils.getDisplayMetrics(context);
        jsBridgeSupport.updateBundleVersion(String.valueOf(apVersionCode));
        // The compatible version is a fixed string and does not follow apVersionCode.
        jsBridgeSupport.updateCompatibleVersion("17");
        jsBridgeSupport.updateArUserAgent(JSBridgeUtils.getUserAgent(context));
        jsBridgeSupport.updateSystemVolume(JSBridgeUtils.getSystemVolume(context));
        // Width and height are in physical pixels, with the scaled density passed alongside for
        // conversions.
        jsBridgeSupport.updateScreenSize(dm.widthPixels, dm.heightPixels, dm.scaledDensity);

        // Registering here makes the observer active from construction until onPause or stop, not
        // only after the first onResume.
        registerVolumeChangeObserver();
        motionDetector.setOnShakeListener(new MotionDetector.OnShakeListener() {

            @Override
            public void onShake(int type) {
                if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, "onShake(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Reads the outer ant3DView field, which may be null, in which case shakes are
                // ignored.
                if (ant3DView != null) {
                    ant3DView.onJsEvent("onDeviceShake", "");
                }
            }
        });
        // The support object gets the same detector instance that the lifecycle methods below
        // pause and resume.
        jsBridgeSupport.setMotionDetector(motionDetector);
    }

    private void registerVolumeChangeObserver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "registerVolumeChangeObserver()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (volumeChangeObserver == null) {
            // Registers through the application context's resolver; unRegisterVolumeChangeObserver
            // goes through that same context to remove it.
            Context app = AlipayApplication.getInstance().getApplicationContext();
            volumeChangeObserver = new Ant3DContentObserver(app, handler, impl, ant3DView);
            // notifyForDescendants is true, so a change to any URI under Settings.System, not only
            // volume, reaches the observer.
            app.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeChangeObserver);
        }
    }

    private void unRegisterVolumeChangeObserver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "unRegisterVolumeChangeObserver()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (volumeChangeObserver != null) {
            AlipayApplication.getInstance().getApplicationContext().getContentResolver().unregisterContentObserver(volumeChangeObserver);
            // Clearing the field lets a later registerVolumeChangeObserver, for example from
            // onResume, create and register a fresh observer.
            volumeChangeObserver = null;
        }
    }

    @Override
    public void callFromJS(String method, String json, JsContext context, ICallBackToJS callback) {
        if (PatchProxy.proxy(new Object[]{method, json, context, callback}, this, changeQuickRedirect, false, "callFromJS(java.lang.String,java.lang.String,com.alipay.android.phone.alice.JsContext,com.alipay.android.phone.alice.ICallBackToJS)", new Class[]{java.lang.String.class, java.lang.String.class, JsContext.class, ICallBackToJS.class}, Void.TYPE).isSupported) {
            return;
        }
        // Logs the full JSON payload of every call at debug level.
        Logger.d(TAG, String.format("callFromJS: method %s, params %s", method, json));
        // Any Throwable from routing, including Errors, is logged and swallowed, so it never
        // propagates back to the JS engine that called in.
        try {
            // 路由
            if (router != null) {
                router.route(method, json, context, callback);
            }
        } catch (Throwable t) {
            Logger.e(TAG, "route with error", t);
        }
    }

    /**
     * Pauses audio and shake detection and stops listening for settings changes; onResume reverses
     * each step.
     */
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onPause()", new Class[0], Void.TYPE).isSupported) {
            impl.pauseAudioRaw();
            motionDetector.onPause();
            unRegisterVolumeChangeObserver();
        }
    }

    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            impl.resumeAudioRaw();
            motionDetector.onResume();
            registerVolumeChangeObserver();
        }
    }

    /**
     * Like onPause but stops audio instead of pausing it; the observer is removed the same way, so
     * a later onResume would register a new one.
     */
    public void stop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "stop()", new Class[0], Void.TYPE).isSupported) {
            impl.stopAudioRAW();
            motionDetector.onPause();
            unRegisterVolumeChangeObserver();
        }
    }
}
