/*
 * Serves calls from the 3D view's JavaScript by handing them to a function router built over a
 * bridge-support object, and feeds that bridge with device state. The constructor builds the
 * bridge with a callback object, then the router, a main-looper Handler and a shake detector.
 * initJSBridgeSupport then pushes the bundle version, a fixed compatible version, the user agent,
 * the volume and the screen size into the bridge, starts the volume observer and wires shake
 * events to the 3D view. onResume, onPause and stop keep audio, the shake detector and the volume
 * observer in step with the host's lifecycle, while the callback answers the bridge from the AR
 * view.
 */
package com.alipay.mobile.ar.js;

import android.content.Context;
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
import com.alipay.mobile.ar.api.ARViewBase;
import com.alipay.mobile.ar.util.Logger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.scan.arplatform.js.impl.JSBridgeSupportImpl;
import com.alipay.mobile.scan.arplatform.js.impl.JSFunctionRouterImpl;
import com.alipay.mobile.scan.arplatform.js.util.JSBridgeUtils;
import com.alipay.mobile.scan.arplatform.monitor.BehaviourCallback;
import com.alipay.mobile.scan.arplatform.util.Ant3DContentObserver;
import com.alipay.mobile.scan.arplatform.util.MotionDetector;

/**
 * Implements IJSSupport so that JS calls reach callFromJS. Every method first offers itself to
 * PatchProxy and skips its own body when the result reports isSupported.
 */
public class JSBridgeController implements IJSSupport {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private JSBridgeSupportImpl bridgeSupport;
    private MotionDetector motionDetector;
    private JSFunctionRouterImpl functionRouter;
    private Ant3DView ant3DView;
    private ARViewBase arView;
    private Ant3DContentObserver contentObserver;
    /**
     * Main-looper Handler shared with the volume observer. It must be assigned before
     * initJSBridgeSupport runs, because registering the observer reads it.
     */
    private Handler handler;

    /**
     * Field initializers run before this body, so bridgeCallback is already non-null when it is
     * passed to the bridge. Order matters here: handler, context, ant3DView and motionDetector are
     * all read inside initJSBridgeSupport. Assigning any of them after that call would hand nulls
     * to the observer, the display lookup or the shake wiring.
     */
    public JSBridgeController(Context context, ARViewBase arView, final Ant3DView ant3DView, int bundleVersion, String appKey, String appVersion) {
        bridgeSupport = new JSBridgeSupportImpl(context, ant3DView, appKey, appVersion, new BehaviourCallback() {

            public void onBehaviour(String eventId, Object... args) {
            }
        }, bridgeCallback);

        functionRouter = new JSFunctionRouterImpl(bridgeSupport);
        handler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.arView = arView;
        this.ant3DView = ant3DView;
        motionDetector = new MotionDetector(context);
        initJSBridgeSupport(bundleVersion, bridgeSupport);
    }

    /**
     * Runs once, from the constructor. bundleVersion becomes its decimal string, so 3 is sent as
     * "3". The compatible version is the same fixed string whatever bundleVersion is. Volume is
     * the only value that also gets a settings observer registered.
     */
    private void initJSBridgeSupport(int bundleVersion, JSBridgeSupportImpl jsBridgeSupport) {
        if (PatchProxy.proxy(new Object[] {bundleVersion, jsBridgeSupport}, this, changeQuickRedirect, false, "initJSBridgeSupport(int,com.alipay.mobile.scan.arplatform.js.impl.JSBridgeSupportImpl)", new Class[] {Integer.TYPE, JSBridgeSupportImpl.class}, Void.TYPE).isSupported) {
            return;
        }

        // Width and height are in pixels, and scaledDensity is passed as the third screen-size
        // value.
        DisplayMetrics metrics = JSBridgeUtils.getDisplayMetrics(context);

        // support biz bundle version.
        jsBridgeSupport.updateBundleVersion(String.valueOf(bundleVersion));
        // support compatible version.
        jsBridgeSupport.updateCompatibleVersion("17");
        // support user agent.
        jsBridgeSupport.updateArUserAgent(JSBridgeUtils.getUserAgent(context));
        // support system volume.
        jsBridgeSupport.updateSystemVolume(JSBridgeUtils.getSystemVolume(context));
        // support screen size info.
        jsBridgeSupport.updateScreenSize(metrics.widthPixels, metrics.heightPixels, metrics.scaledDensity);

        // observe system volume changes.
        registerVolumeChangeObserver();

        // support motion detector.
        motionDetector.setOnShakeListener(new MotionDetector.OnShakeListener() {
            // The times argument is not forwarded. Each shake callback sends one onDeviceShake
            // event with an empty payload to the field ant3DView, and nothing is sent when that
            // field is null.
            @Override
            public void onShake(int times) {
                if (PatchProxy.proxy(new Object[] {times}, this, changeQuickRedirect, false, "onShake(int)", new Class[] {Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                // send callback to js.
                if (ant3DView != null) {
                    ant3DView.onJsEvent("onDeviceShake", "");
                }
            }
        });
        // The detector is handed to the bridge only after its listener is set, so the bridge holds
        // a detector that already reports shakes.
        jsBridgeSupport.setMotionDetector(motionDetector);
    }

    /**
     * Does nothing while an observer is held. Because of this, the constructor's registration
     * followed by onResume does not stack two observers.
     */
    private void registerVolumeChangeObserver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "registerVolumeChangeObserver()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (contentObserver == null) {
            // Registration uses the application context from AlipayApplication, not the
            // constructor's context, and unregistration obtains its resolver the same way.
            Context applicationContext = AlipayApplication.getInstance().getApplicationContext();
            contentObserver = new Ant3DContentObserver(applicationContext, handler, bridgeSupport, ant3DView);
            // notifyForDescendants is true, so a change to any URI under Settings.System triggers
            // the observer, not only the volume settings.
            applicationContext.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, contentObserver);
        }
    }

    private void unRegisterVolumeChangeObserver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "unRegisterVolumeChangeObserver()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (contentObserver != null) {
            AlipayApplication.getInstance().getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
            // Clearing the field lets a later registerVolumeChangeObserver create and register a
            // fresh observer, and makes repeated unregister calls no-ops.
            contentObserver = null;
        }
    }

    public void callFromJS(String functionName, String params, JsContext ctx, ICallBackToJS backToJS) {
        if (PatchProxy.proxy(new Object[] {functionName, params, ctx, backToJS}, this, changeQuickRedirect, false, "callFromJS(java.lang.String,java.lang.String,com.alipay.android.phone.alice.JsContext,com.alipay.android.phone.alice.ICallBackToJS)", new Class[] {String.class, String.class, JsContext.class, ICallBackToJS.class}, Void.TYPE).isSupported) {
            return;
        }

        Logger.d("JSBridgeController", String.format("callFromJS: method %s, params %s", new Object[] {functionName, params}));
        // Any Throwable from routing, Errors included, is logged and swallowed, so it never
        // propagates out of callFromJS to the JS side's caller.
        try {
            if (functionRouter != null) {
                functionRouter.route(functionName, params, ctx, backToJS);
            }
        } catch (Throwable e) {
            Logger.e("JSBridgeController", "route with error", e);
        }
    }

    /**
     * Reverses onResume step for step. stop differs from this method only in stopping the raw
     * audio rather than pausing it.
     */
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onPause()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        bridgeSupport.pauseAudioRaw();
        motionDetector.onPause();
        unRegisterVolumeChangeObserver();
    }

    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        bridgeSupport.resumeAudioRaw();
        motionDetector.onResume();
        registerVolumeChangeObserver();
    }

    /**
     * Because the observer field is nulled here, a later onResume would create and register a new
     * observer and resume the detector.
     */
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "stop()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        Logger.d("JSBridgeController", "stop");
        bridgeSupport.stopAudioRAW();
        motionDetector.onPause();
        unRegisterVolumeChangeObserver();
    }


    /**
     * Field initializer, so it exists before the constructor body passes it to the bridge. Its
     * methods read arView, which stays null until the constructor assigns it, so calls that arrive
     * before then get the fallbacks below.
     */
    private JSBridgeSupportImpl.JSBridgeSupportCallback bridgeCallback = new JSBridgeSupportImpl.JSBridgeSupportCallback() {

        public void restartScan() {
            // do nothing.
        }

        public void showFollowBar(final boolean show, String bookmark) {
            // do nothing.
        }

        public void renderAnimation(final String resourceName) {
            // do nothing.
        }

        // Falls back to 0 when there is no AR view. When the proxy handles the call, its result is
        // unboxed from an Integer instead.
        public int getCameraFacing() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getCameraFacing()", new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            int currentFacing = 0;
            if (arView != null) {
                currentFacing = arView.getCameraFacing();
            }
            return currentFacing;
        }

        // Returns true only when an AR view exists and reports itself in the foreground. Without a
        // view the answer is false, whatever the initial value was.
        public boolean isAppInForeground() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isAppInForeground()", new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            boolean isInForeground = true;
            if (arView != null && arView.isInForeground()) {
                isInForeground = true;
            } else {
                isInForeground = false;
            }
            return isInForeground;
        }

        // Camera switching is delegated to the AR view and silently dropped when the view is null.
        @Override
        public void switchCamera() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "switchCamera()", new Class[0], Void.TYPE).isSupported) {
                return;
            }

            if (arView != null) {
                arView.switchCamera();
            }
        }

        // eventName and eventArgs reach the AR view unchanged, and the event is dropped when no
        // view is set.
        @Override
        public void onEvent(String eventName, String eventArgs) {
            if (PatchProxy.proxy(new Object[] {eventName, eventArgs}, this, changeQuickRedirect, false, "onEvent(java.lang.String,java.lang.String)", new Class[] {String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            if (arView != null) {
                arView.onEvent(eventName, eventArgs);
            }
        }

        @Override
        public void startRecord(final boolean compound, final Ant3DView.OnRecordListener listener) {
            // do nothing.
        }

        @Override
        public void showRecordingUI(final boolean isShow, final String duration) {
            // do nothing.
        }

        @Override
        public void stopRecord() {
            // do nothing.
        }

        @Override
        public void startScreenShot(JSBridgeSupportImpl.MyScreenShotListener listener) {
            // do nothing.
        }
    };
}
