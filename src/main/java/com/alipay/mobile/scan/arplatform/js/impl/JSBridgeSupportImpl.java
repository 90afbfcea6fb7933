package com.alipay.mobile.scan.arplatform.js.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.alice.ICallBackToJS;
import com.alipay.android.phone.alice.JsContext;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TimeService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.app.camera.CameraManager;
import com.alipay.mobile.scan.arplatform.falcon.FalconArRecognitionInstance;
import com.alipay.mobile.scan.arplatform.js.interfaces.IJSBridgeSupport;
import com.alipay.mobile.scan.arplatform.monitor.BehaviourCallback;
import com.alipay.mobile.scan.arplatform.slam.SlamRecognitionInstance;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;
import com.alipay.mobile.scan.arplatform.util.MotionDetector;
import com.alipay.publiccore.client.req.FollowReq;
import com.alipay.publiccore.client.result.AddFollowResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The page script's bridge: the functions of IJSBridgeSupport over a 3D view. Written after the
 * app.js.impl version; what that one does through its render, this one asks of its callback.
 */
public class JSBridgeSupportImpl implements IJSBridgeSupport, MediaPlayer.OnCompletionListener {
    private static final String TAG = "JSBridgeSupportImpl";
    private static final String NOT_SUPPORTED = "not supported yet";
    Context context;
    Ant3DView ant3DView;
    String resourcePath;
    String cloudId;
    String usid;
    String arUserAgent;
    String bundleVersion;
    String compatibleVersion;
    String trackMode;
    String systemVolume;
    String bundleAppId;
    String openAppId;
    Long parResId;
    boolean checkUrl = true;
    String lifeId;
    String lifeName;
    boolean lifeFollowSuccess = false;
    volatile boolean isRecording = false;
    int screenWidth;
    int screenHeight;
    float screenScale;
    Map<String, String> rpcBizVars;
    Bundle launchOptions;
    MotionDetector motionDetector;
    BehaviourCallback behaviourCallback;
    JSBridgeSupportCallback callback;
    private Set<MediaPlayer> mediaPlayers = new CopyOnWriteArraySet<MediaPlayer>();

    public JSBridgeSupportImpl(Context context, Ant3DView ant3DView, String resourcePath, String cloudId,
                               BehaviourCallback behaviourCallback, JSBridgeSupportCallback callback) {
        this.context = context;
        this.ant3DView = ant3DView;
        this.cloudId = cloudId;
        this.usid = AlipayUtils.getCurUserId();
        this.behaviourCallback = behaviourCallback;
        this.callback = callback;
        update(resourcePath, cloudId);
    }

    final String filterPath(String path) {
        String result = path;
        while (result.contains("../")) {
            result = result.replace("../", "");
        }
        return result;
    }

    final String getStringOtp(JSONObject jsonObject, String key, String defaultValue) {
        String value = jsonObject == null ? null : jsonObject.getString(key);
        return value == null ? defaultValue : value;
    }

    private String salt() {
        return cloudId + "#" + usid;
    }

    private void notSupported(JsContext jsContext, ICallBackToJS jsCallBack) {
        jsCallBack.onResult("CANCEL", NOT_SUPPORTED, jsContext);
    }

    @Override
    public void toast(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        JSONObject arg = (JSONObject) JSONObject.parse(params);
        final String content = getStringOtp(arg, "content", "");
        final int duration = "duration_short".equals(getStringOtp(arg, "duration", "duration_short"))
                ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, content, duration).show();
                }
            });
            jsCallBack.onResult("OK", "", jsContext);
        }
    }

    @Override
    public void getEnvProp(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        String key = getStringOtp(JSONObject.parseObject(params), "key", "");
        String value = "";
        switch (key) {
            case "alipayVersion":
                try {
                    value = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.e(TAG, "", e);
                }
                break;
            case "alipayCompatibleVersion":
                value = compatibleVersion;
                break;
            case "alipayBundleVersion":
                value = bundleVersion;
                break;
            case "trackMode":
                value = trackMode;
                break;
            case "arUserAgent":
                value = arUserAgent;
                break;
            case "systemVolume":
                value = systemVolume;
                break;
            case "screenWidth":
                value = String.valueOf(screenWidth);
                break;
            case "screenHeight":
                value = String.valueOf(screenHeight);
                break;
            case "screenScale":
                value = String.valueOf(screenScale);
                break;
            case "slamSupport":
                value = SlamRecognitionInstance.getInstance().isSupported() == 1 ? "true" : "false";
                break;
            case "frontCamera":
                value = CameraManager.hasFrontFacingCamera() ? "true" : "false";
                break;
            case "faceTrackSupport":
                value = FalconArRecognitionInstance.getInstance().isSupportFace() ? "true" : "false";
                break;
            case "serverTime":
                TimeService timeService = AlipayApplication.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(TimeService.class.getName());
                if (timeService != null) {
                    value = String.valueOf(timeService.getServerTimeMayOffline());
                }
                break;
            default:
                if (rpcBizVars != null && key.startsWith("rpc_")) {
                    value = rpcBizVars.get(key.substring(4));
                } else if (launchOptions != null && key.startsWith("launch_")) {
                    value = launchOptions.getString(key.substring(7));
                }
                break;
        }
        jsCallBack.onResult(TextUtils.isEmpty(value) ? "CANCEL" : "OK", value, jsContext);
    }

    @Override
    public void setEnvProp(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        notSupported(jsContext, jsCallBack);
    }

    @Override
    public void playAudio(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        if (callback != null && !callback.isAppInForeground()) {
            jsCallBack.onResult("CANCEL", "app is not in foreground", jsContext);
            return;
        }
        String filename = filterPath(getStringOtp((JSONObject) JSONObject.parse(params), "file", ""));
        if (TextUtils.isEmpty(filename)) {
            jsCallBack.onResult("CANCEL", "file name is empty", jsContext);
            return;
        }
        MediaPlayer mp = null;
        try {
            mp = new MediaPlayer();
            mp.setDataSource(resourcePath + filename);
            mp.setOnCompletionListener(this);
            mediaPlayers.add(mp);
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            if (mp != null) {
                mediaPlayers.remove(mp);
                mp.release();
            }
            jsCallBack.onResult("CANCEL", e.toString(), jsContext);
            return;
        }
        jsCallBack.onResult("OK", "", jsContext);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.stop();
        mp.release();
        mediaPlayers.remove(mp);
    }

    @Override
    public void stopAudio(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        stopAudioRAW();
        jsCallBack.onResult("OK", "", jsContext);
    }

    public void stopAudioRAW() {
        for (MediaPlayer mp : mediaPlayers) {
            try {
                mp.stop();
                mp.release();
            } catch (Throwable e) {
                Logger.e(TAG, "stop audio failed ", e);
            }
        }
        mediaPlayers.clear();
    }

    public void pauseAudioRaw() {
        for (MediaPlayer mp : mediaPlayers) {
            try {
                if (mp.isPlaying()) {
                    mp.pause();
                }
            } catch (Throwable e) {
                Logger.e(TAG, "pause audio failed ", e);
            }
        }
    }

    public void resumeAudioRaw() {
        for (MediaPlayer mp : mediaPlayers) {
            try {
                mp.start();
            } catch (Throwable e) {
                Logger.e(TAG, "resume audio failed ", e);
            }
        }
    }

    @Override
    public void getDevicePose(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        if (motionDetector == null) {
            jsCallBack.onResult("CANCEL", "", jsContext);
        } else {
            JSONObject result = new JSONObject();
            result.put("yaw", motionDetector.getYaw());
            result.put("pitch", motionDetector.getPitch());
            result.put("roll", motionDetector.getRoll());
            jsCallBack.onResult("OK", result.toJSONString(), jsContext);
        }
    }

    private int getCameraFacing() {
        return callback != null ? callback.getCameraFacing() : 0;
    }

    @Override
    public void getDeviceCamera(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        jsCallBack.onResult("OK", getCameraFacing() == 1 ? "1" : "0", jsContext);
    }

    @Override
    public void switchDeviceCamera(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        if (!TextUtils.isEmpty(params)) {
            int target = JSONObject.parseObject(params).getIntValue("cam");
            if (getCameraFacing() == target) {
                jsCallBack.onResult("OK", "Same camera facing", jsContext);
            } else if (target == 1 && !CameraManager.hasFrontFacingCamera()) {
                jsCallBack.onResult("CANCEL", "No front facing camera", jsContext);
            } else if (callback != null) {
                callback.switchCamera();
                jsCallBack.onResult("OK", "", jsContext);
            }
        }
    }

    @Override
    public void enablePoseDetect(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        notSupported(jsContext, jsCallBack);
    }

    @Override
    public void exit(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        if (callback != null) {
            callback.restartScan();
        }
        jsCallBack.onResult("OK", "", jsContext);
    }

    @Override
    public void renderAnimation(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        JSONObject result = new JSONObject();
        String factorId = TextUtils.isEmpty(params) ? null : JSONObject.parseObject(params).getString("factorId");
        if (!TextUtils.isEmpty(factorId) && callback != null) {
            callback.renderAnimation(factorId);
            jsCallBack.onResult("OK", result.toJSONString(), jsContext);
            return;
        }
        result.put("error", "invalid params: " + params);
        jsCallBack.onResult("CANCEL", result.toJSONString(), jsContext);
    }

    @Override
    public void renderText(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        if (!TextUtils.isEmpty(params) && ant3DView != null) {
            JSONObject param = JSONObject.parseObject(params);
            String nodeId = param.getString("nodeId");
            String text = param.getString("text");
            if (!TextUtils.isEmpty(nodeId) && !TextUtils.isEmpty(text)) {
                ant3DView.setNodeText(nodeId, text);
                jsCallBack.onResult("OK", "", jsContext);
                return;
            }
        }
        jsCallBack.onResult("CANCEL", "", jsContext);
    }

    @Override
    public void screenVisible(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        String nodeId = TextUtils.isEmpty(params) ? null : JSONObject.parseObject(params).getString("nodeId");
        boolean visible = !TextUtils.isEmpty(nodeId) && ant3DView != null && ant3DView.isNodeVisiableInScreen(nodeId);
        jsCallBack.onResult(visible ? "OK" : "CANCEL", "", jsContext);
    }

    @Override
    public void sendEvent(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        if (!TextUtils.isEmpty(params) && callback != null) {
            JSONObject param = JSONObject.parseObject(params);
            callback.onEvent(param.getString("name"), param.getString("extra"));
        }
    }

    @Override
    public void showRecordPannel(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        if (!TextUtils.isEmpty(params) && callback != null) {
            JSONObject param = JSONObject.parseObject(params);
            callback.showRecordingUI("true".equalsIgnoreCase(param.getString("isShow")), param.getString("defaultType"));
            jsCallBack.onResult("OK", "", jsContext);
        } else {
            jsCallBack.onResult("CANCEL", "", jsContext);
        }
    }

    @Override
    public void showLifeFollowTip(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        if (TextUtils.isEmpty(lifeId)) {
            Logger.e(TAG, "showLifeFollowTip error: this.lifeId empty");
        } else if (!TextUtils.isEmpty(params) && callback != null) {
            try {
                JSONObject param = JSONObject.parseObject(params);
                String title = getLifeFollowTitle(getStringOtp(param, "lifeTitle", ""));
                if (Boolean.TRUE.equals(param.getBoolean("lifeShow"))) {
                    if (!isLifeFollowed() && !TextUtils.isEmpty(title)) {
                        callback.showFollowBar(true, title);
                    }
                } else {
                    callback.showFollowBar(false, null);
                }
            } catch (Throwable e) {
                Logger.e(TAG, "showLifeFollowTip exception:" + e);
            }
        }
        jsCallBack.onResult("OK", "", jsContext);
    }

    @Override
    public void hitPlane(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        if (TextUtils.isEmpty(params) || ant3DView == null) {
            jsCallBack.onResult("CANCEL", "", jsContext);
            return;
        }
        JSONObject param = JSONObject.parseObject(params);
        jsCallBack.onResult("OK", JSON.toJSONString(ant3DView.getPlaneHitResult(param.getFloatValue("x"),
                param.getFloatValue("y"))), jsContext);
    }

    @Override
    public void addLifeFollow(String params, final JsContext jsContext, final ICallBackToJS jsCallBack) {
        processAddLifeFollow(new AddFollowCallback() {
            @Override
            public void onFinish(boolean success, String errorMessage) {
                jsCallBack.onResult(success ? "OK" : "CANCEL", errorMessage, jsContext);
            }
        });
    }

    public void processAddLifeFollow(final AddFollowCallback followCallback) {
        if (TextUtils.isEmpty(lifeId) || lifeFollowSuccess) {
            Logger.e(TAG, "addLifeFollow skipped: lifeId empty or followed");
            if (followCallback != null) {
                followCallback.onFinish(false, "");
            }
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                String message = "";
                try {
                    PublicPlatformService pps = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(PublicPlatformService.class.getName());
                    FollowReq req = new FollowReq();
                    req.followObjectId = lifeId;
                    req.followType = "PUBLIC";
                    AddFollowResult result = pps.addFollow(req);
                    success = result != null && result.success;
                    message = result != null && result.resultMsg != null ? result.resultMsg : "";
                } catch (Throwable e) {
                    Logger.e(TAG, "addLifeFollow exception:" + e);
                    message = String.valueOf(e);
                }
                lifeFollowSuccess = success;
                if (followCallback != null) {
                    followCallback.onFinish(success, message);
                }
            }
        });
    }

    @Override
    public void isLifeFollow(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        jsCallBack.onResult(isLifeFollowed() ? "OK" : "CANCEL", "", jsContext);
    }

    public boolean isLifeFollowed() {
        if (TextUtils.isEmpty(lifeId)) {
            Logger.e(TAG, "isLifeFollow false: lifeId empty");
            return false;
        }
        if (lifeFollowSuccess) {
            return true;
        }
        try {
            PublicPlatformService pps = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(PublicPlatformService.class.getName());
            return pps != null && pps.isFollow(AlipayUtils.getCurUserId(), lifeId);
        } catch (Throwable e) {
            Logger.e(TAG, "isLifeFollow exception:" + e);
            return false;
        }
    }

    public String getLifeFollowTitle(String lifeFollowTitle) {
        if (!TextUtils.isEmpty(lifeFollowTitle)) {
            return lifeFollowTitle;
        }
        return TextUtils.isEmpty(lifeName) ? null : lifeName;
    }

    public String getLifeId() {
        return lifeId;
    }

    @Override
    public void poseScore(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        notSupported(jsContext, jsCallBack);
    }

    @Override
    public void drawCard(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        notSupported(jsContext, jsCallBack);
    }

    @Override
    public void shareApp(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        notSupported(jsContext, jsCallBack);
    }

    @Override
    public void startRecord(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        if (TextUtils.isEmpty(params) || callback == null) {
            jsCallBack.onResult("CANCEL", "", jsContext);
            return;
        }
        if (isRecording) {
            jsCallBack.onResult("CANCEL", "recording", jsContext);
            return;
        }
        JSONObject param = JSONObject.parseObject(params);
        boolean saveAlbum = Boolean.TRUE.equals(param.getBoolean("saveAlbum"));
        JSONObject extra = param.getJSONObject("extra");
        isRecording = true;
        if ("PIC".equalsIgnoreCase(param.getString("type"))) {
            callback.startScreenShot(new ScreenShotCallback(this, jsCallBack, jsContext, saveAlbum));
        } else {
            boolean audioRecording = extra != null && "true".equalsIgnoreCase(extra.getString("audioRecording"));
            callback.startRecord(audioRecording, new VideoRecordCallback(this, jsCallBack, jsContext, saveAlbum));
        }
    }

    @Override
    public void stopRecord(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        if (!TextUtils.isEmpty(params) && callback != null
                && "VIDEO".equalsIgnoreCase(JSONObject.parseObject(params).getString("type"))) {
            callback.stopRecord();
        }
        jsCallBack.onResult("OK", "", jsContext);
    }

    @Override
    public void confirm(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        notSupported(jsContext, jsCallBack);
    }

    @Override
    public void getAuthUserInfo(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        JSONObject result = new JSONObject();
        UserInfo user = AlipayUtils.getCurUserInfo();
        if (user == null) {
            result.put("error", "unauthorized error");
            jsCallBack.onResult("CANCEL", result.toJSONString(), jsContext);
            return;
        }
        ContactAccount account = AlipayUtils.getMyContactAccount();
        JSONObject userInfo = new JSONObject();
        userInfo.put("nickName", user.getNick() != null ? user.getNick() : "");
        userInfo.put("avatar", user.getUserAvatar() != null ? user.getUserAvatar() : "");
        userInfo.put("userId", user.getUserId() != null ? user.getUserId() : "");
        userInfo.put("gender", account != null && account.gender != null ? account.gender : "");
        result.put("userInfo", userInfo);
        jsCallBack.onResult("OK", result.toJSONString(), jsContext);
    }

    @Override
    public void auth(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        notSupported(jsContext, jsCallBack);
    }

    @Override
    public void httpRequest(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        notSupported(jsContext, jsCallBack);
    }

    @Override
    public void remoteLog(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        AlipayUtils.logJsLog(cloudId, bundleVersion, params);
        jsCallBack.onResult("OK", "", jsContext);
    }

    @Override
    public void putKeyValue(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        JSONObject arg = (JSONObject) JSONObject.parse(params);
        String key = getStringOtp(arg, "key", null);
        String value = getStringOtp(arg, "value", null);
        if (key == null || value == null) {
            jsCallBack.onResult("CANCEL", "null can NOT be used as key or value", jsContext);
        } else {
            APSharedPreferences preference = SharedPreferencesManager.getInstance(context, "group_ar" + salt());
            preference.putString(key, value);
            preference.commit();
            jsCallBack.onResult("OK", value, jsContext);
        }
    }

    @Override
    public void getKeyValue(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        JSONObject arg = (JSONObject) JSONObject.parse(params);
        String key = getStringOtp(arg, "key", null);
        if (key == null) {
            jsCallBack.onResult("CANCEL", "null can NOT be used as key", jsContext);
        } else {
            APSharedPreferences preference = SharedPreferencesManager.getInstance(context, "group_ar" + salt());
            jsCallBack.onResult("OK", preference.getString(key, getStringOtp(arg, "default", null)), jsContext);
        }
    }

    @Override
    public void openUrl(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        String url = getStringOtp(JSONObject.parseObject(params), "url", "");
        if (TextUtils.isEmpty(url)) {
            jsCallBack.onResult("CANCEL", "url not set", jsContext);
        } else {
            AlipayUtils.openGeneralUrl(url);
            jsCallBack.onResult("OK", "1" + params, jsContext);
        }
    }

    @Override
    public void startFaceSwap(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        notSupported(jsContext, jsCallBack);
    }

    @Override
    public void stopFaceSwap(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        notSupported(jsContext, jsCallBack);
    }

    @Override
    public void startShare(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        notSupported(jsContext, jsCallBack);
    }

    public void setMotionDetector(MotionDetector motionDetector) {
        this.motionDetector = motionDetector;
    }

    public void update(String resourcePath, String cloudId) {
        if (resourcePath == null) {
            resourcePath = "";
        }
        this.resourcePath = resourcePath.endsWith("/") ? resourcePath : resourcePath + "/";
        if (cloudId != null) {
            this.cloudId = cloudId;
        }
    }

    public void updateArUserAgent(String arUserAgent) {
        this.arUserAgent = arUserAgent;
    }

    public void updateBundleAppId(String bundleAppId) {
        this.bundleAppId = bundleAppId;
    }

    public void updateBundleVersion(String bundleVersion) {
        this.bundleVersion = bundleVersion;
    }

    public void updateCompatibleVersion(String compatibleVersion) {
        this.compatibleVersion = compatibleVersion;
    }

    public void updateOpenAppId(String openAppId) {
        this.openAppId = openAppId;
    }

    /** Set false in the preview mode; kept for the url check, which openUrl here does not make. */
    public void setCheckUrl(boolean checkUrl) {
        this.checkUrl = checkUrl;
    }

    public void updateParResId(Long parResId) {
        this.parResId = parResId;
    }

    public void updateLaunchOptions(Bundle launchOptions) {
        this.launchOptions = launchOptions;
    }

    public void updateRpcBizVars(Map<String, String> bizVars) {
        this.rpcBizVars = bizVars;
        if (bizVars != null) {
            lifeId = "null".equalsIgnoreCase(bizVars.get("publicId")) ? null : bizVars.get("publicId");
            lifeName = "null".equalsIgnoreCase(bizVars.get("publicName")) ? null : bizVars.get("publicName");
        }
    }

    public void updateScreenSize(int width, int height, float scale) {
        this.screenWidth = width;
        this.screenHeight = height;
        this.screenScale = scale;
    }

    public void updateSystemVolume(String volume) {
        this.systemVolume = volume;
    }

    public void updateTrackMode(String trackMode) {
        this.trackMode = trackMode;
    }

    public interface AddFollowCallback {
        void onFinish(boolean success, String errorMessage);
    }

    public interface MyScreenShotListener {
        void onError(int errorCode);

        void onSuccess(String savePath);
    }

    public interface JSBridgeSupportCallback {
        void startScreenShot(MyScreenShotListener listener);

        void startRecord(boolean useAudio, Ant3DView.OnRecordListener listener);

        void stopRecord();

        void renderAnimation(String resourceName);

        void onEvent(String eventName, String eventArgs);

        int getCameraFacing();

        boolean isAppInForeground();

        void restartScan();

        void switchCamera();

        void showRecordingUI(boolean isShow, String type);

        void showFollowBar(boolean show, String title);
    }
}
