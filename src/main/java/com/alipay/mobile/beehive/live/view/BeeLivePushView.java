/*
 * Android view that hosts a LivePushView and drives an RTMP live push through a small state
 * machine kept in LiveStateUtils. Hosts call setLiveConfig first. It asks for camera permission,
 * then microphone permission, and when both are granted setupPush builds the inner view, applies
 * the config and starts the preview. start then moves to the pushing state if the preview is up.
 * Otherwise it sets autoPush, so that handlePrepared starts the push once the inner view reports
 * it is prepared. Lifecycle actions and inner-view state callbacks go through switchState, which
 * rejects moves missing from the transition table, so a repeated or out-of-order call does not
 * touch the inner view. State changes, errors and network changes go to the ILiveListener and are
 * reported through PushStatistics.
 */
package com.alipay.mobile.beehive.live.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.live.R;
import com.alipay.mobile.beehive.live.config.LivePushConfig;
import com.alipay.mobile.beehive.live.listeners.ILiveListener;
import com.alipay.mobile.beehive.live.statistics.PushReportEvent;
import com.alipay.mobile.beehive.live.statistics.PushStatistics;
import com.alipay.mobile.beehive.live.utils.LogUtils;
import com.alipay.mobile.nebula.permission.H5PermissionCallback;
import com.alipay.mobile.nebula.util.H5NetworkUtil;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.List;

public class BeeLivePushView extends FrameLayout {
    private static final String TAG = "BeeLivePushView";

    private Activity activity;
    private String appId;
    /**
     * cameraOpened and micOpened let the 1101 and 1102 live events fire only once per session.
     * setupPush and stop clear them.
     */
    private boolean cameraOpened;
    private Context context;
    private boolean micOpened;
    private LivePushView livePushView;
    private LivePushConfig pushConfig;
    private ILiveListener liveListener;
    /**
     * Set right after startPreview and never cleared in this class. It keeps setupPush from
     * reaching startPreview a second time, and it tells realStart whether it can start pushing
     * directly.
     */
    private boolean previewStarted;
    /**
     * Holds currentState and the stateTransitions table; in this class only switchState changes
     * currentState.
     */
    private LiveStateUtils stateUtils;
    private String key;

    public BeeLivePushView(Context context) {
        super(context);
        initView(context);
    }

    public BeeLivePushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BeeLivePushView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Always fills the monitor type, the status and appId. Business id, URL, mode and aspect are
     * copied only when pushConfig has been set; otherwise they keep PushReportEvent's defaults.
     */
    private PushReportEvent buildReportEvent(String monitorType, int statusCode) {
        PushReportEvent pushReportEvent = new PushReportEvent(monitorType);
        pushReportEvent.statusCode = statusCode;
        pushReportEvent.sourceAppId = this.appId;
        if (this.pushConfig != null) {
            pushReportEvent.businessId = this.pushConfig.businessId;
            pushReportEvent.destUrl = this.pushConfig.url;
            pushReportEvent.pushMode = this.pushConfig.mode;
            pushReportEvent.aspectRatio = this.pushConfig.aspect;
        }
        return pushReportEvent;
    }

    /**
     * Tells the listener first, then sends a "pushing" statistics event whatever the current state
     * is. The second argument is only logged.
     */
    private void reportNetworkChanged(int statusCode, String rtmpUrl) {
        LogUtils.debug(TAG, "networkChanged, code=" + statusCode + ", reason=" + rtmpUrl);
        if (this.liveListener != null) {
            this.liveListener.onNetworkStatus(statusCode);
        }
        PushStatistics.reportPushEvent(buildReportEvent("pushing", statusCode));
    }

    /**
     * activity stays null when the context is not an Activity. checkPermissions passes this field
     * to H5Utils.requestPermissions.
     */
    private void initView(Context context) {
        this.context = context;
        if (this.context != null && (this.context instanceof Activity)) {
            this.activity = (Activity) this.context;
        }
        LayoutInflater.from(this.context).inflate(R.layout.layout_live_push_view, this);
        this.stateUtils = new LiveStateUtils();
    }

    /**
     * The body runs only while no preview has started and the state table accepts a move to 1001.
     * After a successful preview, a second setLiveConfig stores the new config but does not set
     * the view up again.
     */
    private void setupPush(LivePushConfig pushConfig) {
        int defaultBeautyValue = -1;
        if (!this.previewStarted && switchState(1001, false)) {
            this.cameraOpened = false;
            this.micOpened = false;
            // The inner view is created and added full-size before the config is checked, so it
            // stays attached even when that check fails.
            this.livePushView = new LivePushView(this.context, this.context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(this.livePushView, layoutParams);
            boolean isParamsValid;
            if (pushConfig != null && !TextUtils.isEmpty(pushConfig.url)) {
                isParamsValid = true;
            } else {
                isParamsValid = false;
            }
            // A missing config or an empty URL goes to handleError with -1000. In that case no
            // inner-view listeners are attached, the network listener is not registered and no
            // preview starts.
            if (!isParamsValid) {
                handleError(-1000, "Param Invalid");
                return;
            }

            // Each inner-view error is mapped to its own code and sent through handleError.
            // handleError then tries to move to -1 and afterwards to 1005.
            this.livePushView.setOnLiveErrorListener(new LivePushView.ILiveErrorListener() {
                @Override
                public final void onDeviceError() {
                    LogUtils.error(TAG, "onCameraError");
                    handleError(-1302, "Camera Error");
                }

                @Override
                public final void onRecordFailed() {
                    LogUtils.error(TAG, "onMicError");
                    handleError(-1303, "Microphone Error");
                }

                // LivePushView calls onStorageError for the camera view's code 200 (SD card
                // unavailable), onNetworkError for 300 (no storage space) and onTimeout for 8.
                @Override
                public final void onNetworkError() {
                    LogUtils.error(TAG, "onDiskSpaceNotEnough");
                    handleError(-1400, "Disk Space Not Enough");
                }

                @Override
                public final void onTimeout() {
                    LogUtils.error(TAG, "onNetWorkFailed");
                    handleError(-1500, "Network Failed");
                }

                @Override
                public final void onStorageError() {
                    LogUtils.error(TAG, "onSDCardUnavailable");
                    handleError(-1401, "SDCard Unavailable");
                }

                @Override
                public final void onUnknownError() {
                    LogUtils.error(TAG, "onUnknownError");
                    handleError(-1000, "Unknown Error");
                }
            });

            this.livePushView.setOnStateChangedListener(new LivePushView.IStateChangedListener() {
                @Override
                public final void onStateChanged(LivePushView.LIVE_STATE state) {
                    LogUtils.warn(TAG, "onState, state=" + state);
                    switch (state) {
                        // If realStart has already moved to 1003, this switch fails because the
                        // state is unchanged, so the listener does not hear 1003 twice.
                        case STATE_START:
                            BeeLivePushView.this.switchState(1003, true);
                            return;
                        case STATE_FINISH:
                            // Finish and cancel both end in 1005.
                            BeeLivePushView.this.switchState(1005, true);
                            return;
                        case STATE_CANCEL:
                            BeeLivePushView.this.switchState(1005, true);
                            return;
                        case STATE_NET_CONGESTION_START:
                            // Congestion start and end are sent as network status 1000 and 1001;
                            // they do not change the state machine.
                            BeeLivePushView.this.reportNetworkChanged(1000, "congestion start");
                            return;
                        case STATE_NET_CONGESTION_END:
                            BeeLivePushView.this.reportNetworkChanged(1001, "congestion end");
                            return;
                        case STATE_CAMERA_OPEN:
                            // Only the first camera-open of a session raises live event 1101, and
                            // the same applies to the microphone and 1102.
                            if (!BeeLivePushView.this.cameraOpened && BeeLivePushView.this.liveListener != null) {
                                BeeLivePushView.this.liveListener.onLiveEvent(1101);
                            }
                            BeeLivePushView.this.cameraOpened = true;
                            return;
                        case STATE_MIC_OPEN:
                            if (!BeeLivePushView.this.micOpened && BeeLivePushView.this.liveListener != null) {
                                BeeLivePushView.this.liveListener.onLiveEvent(1102);
                            }
                            BeeLivePushView.this.micOpened = true;
                            return;
                        case STATE_PREPARED:
                            BeeLivePushView.this.handlePrepared();
                            return;
                        default:
                            return;
                    }
                }
            });
            this.livePushView.setOnNetStatusListener(new LivePushView.INetStatusListener() {
            });
            // Registered only after the config passed the check above; release is the only place
            // that removes it.
            H5NetworkUtil.getInstance().addListener(this.networkListener);
            LivePushView livePushView = this.livePushView;
            // From here on the field this.pushConfig is read, not the parameter. Both callers pass
            // that same field.
            LivePushConfig livePushConfig = this.pushConfig;
            if (!(livePushConfig == null || livePushView == null)) {
                LogUtils.debug(TAG, "setPushConfig, config=" + livePushConfig);
                if (!TextUtils.isEmpty(livePushConfig.url)) {
                    if (livePushConfig.url.startsWith("rtmp://")) {
                        livePushView.setPushUrl(livePushConfig.url);
                        // Mode is matched ignoring case. SD, empty or unknown values give
                        // resolution 0, HD gives 1 and FHD gives 2; for example "hd" gives 1.
                        if (TextUtils.isEmpty(livePushConfig.mode) || "SD".equalsIgnoreCase(livePushConfig.mode)) {
                            livePushView.setLiveResolution(0);
                        } else if ("HD".equalsIgnoreCase(livePushConfig.mode)) {
                            livePushView.setLiveResolution(1);
                        } else if ("FHD".equalsIgnoreCase(livePushConfig.mode)) {
                            livePushView.setLiveResolution(2);
                        } else {
                            livePushView.setLiveResolution(0);
                        }
                        livePushView.setAutoFocus(livePushConfig.autoFocus);
                        livePushView.setCameraEnable(livePushConfig.enableCamera);
                        // An empty, "vertical" or unknown orientation gives 1; only "horizontal",
                        // in any case, gives 0.
                        if (TextUtils.isEmpty(livePushConfig.orientation) || "vertical".equalsIgnoreCase(livePushConfig.orientation)) {
                            livePushView.setLiveOrientation(1);
                        } else if ("horizontal".equalsIgnoreCase(livePushConfig.orientation)) {
                            livePushView.setLiveOrientation(0);
                        } else {
                            livePushView.setLiveOrientation(1);
                        }
                        // devicePosition is matched case-sensitively. Any value other than "front"
                        // or "back" leaves the camera facing unset.
                        if ("front".equals(livePushConfig.devicePosition)) {
                            livePushView.setCameraFacing(0);
                        } else if ("back".equals(livePushConfig.devicePosition)) {
                            livePushView.setCameraFacing(1);
                        }
                        // After the cast, values above 90 are clamped: a level of 120 becomes 90
                        // and 40 stays 40. Anything that casts to 0 or below sends -1.
                        int beautyLevel = (int) this.pushConfig.beautyLevel;
                        if (beautyLevel > 0) {
                            if (beautyLevel > 90) {
                                beautyLevel = 90;
                            }
                            defaultBeautyValue = beautyLevel;
                        }
                        livePushView.setBeautyValue(defaultBeautyValue);
                    }
                }
            }
            // previewStarted is set only after startPreview, so realStart can later start pushing
            // directly.
            this.livePushView.startPreview();
            this.previewStarted = true;
        }
    }

    /**
     * Asks for the camera first and for the microphone only after the camera is granted. A denial
     * sends -1300 (camera) or -1301 (microphone) to the listener, then false to callback. callback
     * receives true only when both are granted, and it may be null.
     */
    private void checkPermissions(H5PermissionCallback callback) {
        final String[] cameraPerms = new String[]{"android.permission.CAMERA"};
        final String[] micPerms = new String[]{"android.permission.RECORD_AUDIO"};
        LogUtils.warn(TAG, "checkCameraAndMicPermission, request Camera Permission");
        H5Utils.requestPermissions(this.activity, cameraPerms, new H5PermissionCallback() {
            @Override
            public final void onRequestPermissionsResult(boolean isCameraPermissionGranted) {
                LogUtils.warn(TAG, "checkCameraAndMicPermission, Camera Permission=" + isCameraPermissionGranted);
                if (isCameraPermissionGranted) {
                    LogUtils.warn(TAG, "checkCameraAndMicPermission, request Mic Permission");
                    H5Utils.requestPermissions(BeeLivePushView.this.activity, micPerms, new H5PermissionCallback() {
                        @Override
                        public final void onRequestPermissionsResult(boolean isMicPermissionGranted) {
                            LogUtils.warn(TAG, "checkCameraAndMicPermission, Mic Permission=" + isMicPermissionGranted);
                            if (isMicPermissionGranted) {
                                if (callback != null) {
                                    callback.onRequestPermissionsResult(true);
                                }
                            } else {
                                if (BeeLivePushView.this.liveListener != null) {
                                    BeeLivePushView.this.liveListener.onError(-1301, "MicroPhone Permission Denied!");
                                }
                                if (callback != null) {
                                    callback.onRequestPermissionsResult(false);
                                }
                            }
                        }
                    });
                } else {
                    if (BeeLivePushView.this.liveListener != null) {
                        BeeLivePushView.this.liveListener.onError(-1300, "Camera Permission Denied!");
                    }
                    if (callback != null) {
                        callback.onRequestPermissionsResult(false);
                    }
                }
            }
        });
    }

    /**
     * Does nothing unless the context is an Activity. realStart and resume turn the flag on; pause
     * and stop turn it off.
     */
    public void setKeepScreenOn(boolean set) {
        if (this.context != null && (this.context instanceof Activity)) {
            Activity curActivity = (Activity) this.context;
            if (set) {
                curActivity.getWindow().addFlags(128);
            } else {
                curActivity.getWindow().clearFlags(128);
            }
        }
    }

    /**
     * A move succeeds only when newState differs from currentState and appears in the
     * stateTransitions list for currentState; a missing entry or a null list also fails. On
     * failure currentState is unchanged and false is returned. For example, calling resume while
     * already in 1003 fails at the first check.
     */
    private boolean switchState(int newState, boolean notify) {
        LiveStateUtils liveStateUtils = this.stateUtils;
        int to = liveStateUtils.currentState;
        LogUtils.debug("LiveStateUtils", "switchState, oldState=" + LiveState.stateName(to) + ", newState=" + LiveState.stateName(newState));
        boolean switchSucc;
        if (to == newState) {
            LogUtils.warn("LiveStateUtils", "switchState, switch failed for state not changed");
            switchSucc = false;
        } else if (liveStateUtils.stateTransitions.containsKey(to)) {
            List<Integer> nextStateList = liveStateUtils.stateTransitions.get(to);
            if (nextStateList == null || !nextStateList.contains(newState)) {
                LogUtils.warn("LiveStateUtils", "switchState, switch failed for default");
                switchSucc = false;
            } else {
                liveStateUtils.currentState = newState;
                switchSucc = true;
            }
        } else {
            LogUtils.warn("LiveStateUtils", "switchState, switch failed for no state in status-map");
            switchSucc = false;
        }
        // The listener hears the new state only on success and only when notify is true. stop and
        // the -1 error step pass false.
        if (switchSucc && notify && this.liveListener != null) {
            this.liveListener.onLiveEvent(newState);
        }
        return switchSucc;
    }

    /**
     * With the preview up, it moves to 1003, starts the inner view and reports "started". Without
     * the preview, it sets autoPush and runs setupPush, so handlePrepared calls start again once
     * the inner view is prepared. This path needs pushConfig to have been set.
     */
    private void realStart() {
        LogUtils.debug(TAG, "realStart");
        if (this.previewStarted) {
            if (switchState(1003, true) && this.livePushView != null) {
                this.livePushView.start();
                PushStatistics.reportPushEvent(buildReportEvent("started", 1003));
                String nws = H5NetworkUtil.getInstance().getNetworkString();
                // On a 2G, 3G or 4G connection the listener also gets network status 1100, the
                // same code the network listener uses for any mobile network.
                if (!TextUtils.isEmpty(nws)
                        && (nws.equals("4G")
                        || nws.equals("3G")
                        || nws.equals("2G"))) {
                    reportNetworkChanged(1100, "");
                }
            }
        } else {
            this.pushConfig.autoPush = true;
            setupPush(this.pushConfig);
        }
        setKeepScreenOn(true);
    }

    /**
     * Moves to 1002 and applies the muted flag. If realStart set autoPush, start runs again, which
     * checks permissions again before reaching realStart.
     */
    private void handlePrepared() {
        if (this.livePushView != null && this.pushConfig != null) {
            LogUtils.debug(TAG, "handlePrepared");
            if (switchState(1002, true)) {
                if (this.liveListener != null) {
                    this.liveListener.onLiveEvent(1002);
                }
                this.livePushView.setMute(this.pushConfig.muted);
                if (this.pushConfig.autoPush) {
                    LogUtils.debug(TAG, "handlePrepared, auto push, start now");
                    start();
                }
            }
        }
    }

    /**
     * The listener gets onError only if the state table accepts -1. The statistics event is sent
     * either way. A move to 1005 is then tried, and the listener is notified if it succeeds.
     */
    private void handleError(int code, String reason) {
        if (switchState(-1, false) && this.liveListener != null) {
            this.liveListener.onError(code, reason);
        }
        PushStatistics.reportPushEvent(buildReportEvent("pushing", code));
        switchState(1005, true);
    }

    public String getKey() {
        return this.key;
    }

    /**
     * True only in state 1003, the state that start and resume enter.
     */
    public boolean isPushing() {
        return this.stateUtils.currentState == 1003;
    }

    /**
     * If the move to 1004 fails, the inner view is not paused and nothing is reported, but the
     * keep-screen-on flag is still cleared.
     */
    public void pause() {
        LogUtils.debug(TAG, "pause");
        if (switchState(1004, true) && this.livePushView != null) {
            this.livePushView.pause();
            PushStatistics.reportPushEvent(buildReportEvent("paused", 1004));
        }
        setKeepScreenOn(false);
    }

    /**
     * Stops first, then unregisters the network listener that setupPush added.
     */
    public void release() {
        LogUtils.debug(TAG, "release");
        stop();
        H5NetworkUtil.getInstance().removeListener(this.networkListener);
    }

    /**
     * Uses the same state 1003 as start, so resuming while already pushing does nothing except set
     * the screen flag.
     */
    public void resume() {
        LogUtils.debug(TAG, "resume");
        if (switchState(1003, true) && this.livePushView != null) {
            this.livePushView.resume();
            PushStatistics.reportPushEvent(buildReportEvent("resumed", 1003));
        }
        setKeepScreenOn(true);
    }

    /**
     * appVersion is only logged; appId becomes sourceAppId in every later report.
     */
    public void setAppInfo(String appId, String appVersion) {
        LogUtils.debug(TAG, "setAppInfo, appId=" + appId + ", appVersion=" + appVersion);
        this.appId = appId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The config is stored before the permission request, so realStart and handlePrepared can read
     * it later. Setup runs only when both permissions are granted.
     */
    public void setLiveConfig(LivePushConfig pushConfig) {
        this.pushConfig = pushConfig;
        checkPermissions(new H5PermissionCallback() {
            @Override
            public final void onRequestPermissionsResult(boolean grantResult) {
                LogUtils.warn(TAG, "setLiveConfig, request Permission, granted=" + grantResult);
                if (grantResult) {
                    BeeLivePushView.this.setupPush(BeeLivePushView.this.pushConfig);
                }
            }
        });
    }

    public void setLiveListener(ILiveListener liveListener) {
        this.liveListener = liveListener;
    }

    public void snapShot() {
        LogUtils.debug(TAG, "snapShot, not implemented now");
    }

    /**
     * Permissions are checked on every call. On a denial nothing more happens here, after
     * checkPermissions has reported it.
     */
    public void start() {
        LogUtils.debug(TAG, "start");
        checkPermissions(new H5PermissionCallback() {
            @Override
            public final void onRequestPermissionsResult(boolean grantResult) {
                if (grantResult) {
                    LogUtils.debug(TAG, "start, permission=" + grantResult);
                    BeeLivePushView.this.realStart();
                }
            }
        });
    }

    /**
     * Moves to 1006 without notifying the listener, and the statistics event carries status 1005.
     * The camera and mic flags are cleared even when the move fails, so the next session raises
     * 1101 and 1102 again.
     */
    public void stop() {
        LogUtils.debug(TAG, "stop");
        if (switchState(1006, false) && this.livePushView != null) {
            this.livePushView.stop();
            PushStatistics.reportPushEvent(buildReportEvent("stopped", 1005));
        }
        this.cameraOpened = false;
        this.micOpened = false;
        setKeepScreenOn(false);
    }

    /**
     * Does nothing until setupPush has created the inner view; the same holds for toggleTorch.
     */
    public void switchCamera() {
        LogUtils.debug(TAG, "switchCamera");
        if (this.livePushView != null) {
            this.livePushView.switchCamera();
        }
    }

    public void toggleTorch() {
        LogUtils.debug(TAG, "toggleTorch");
        if (this.livePushView != null) {
            this.livePushView.toggleTorch();
        }
    }

    /**
     * Field initializers run before the constructor body, so this object exists from construction
     * on. It is the same object that setupPush adds and release removes. Wifi reports 1101, no
     * connection reports 1102 and any mobile speed reports 1100; other network types are ignored.
     */
    private H5NetworkUtil.NetworkListener networkListener = new H5NetworkUtil.NetworkListener() {
        @Override
        public final void onNetworkChanged(H5NetworkUtil.Network from, H5NetworkUtil.Network to) {
            LogUtils.debug(TAG, "onNetworkChanged, now=" + to);
            switch (to) {
                case NETWORK_WIFI:
                    reportNetworkChanged(1101, "");
                    break;
                case NETWORK_NO_CONNECTION:
                    reportNetworkChanged(1102, "");
                    break;
                case NETWORK_MOBILE_MIDDLE:
                case NETWORK_MOBILE_FAST:
                case NETWORK_MOBILE_SLOW:
                    reportNetworkChanged(1100, "");
                    break;
            }
        }
    };
}
