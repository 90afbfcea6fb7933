package com.alipay.mobile.security.gesture.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.common.GenericMemCacheService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.AuthenticateMode;
import com.alipay.mobile.framework.service.ext.security.GestureCallBack;
import com.alipay.mobile.framework.service.ext.security.GestureMode;
import com.alipay.mobile.framework.service.ext.security.GestureService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.security.gesture.util.GestureDataCenter;

import java.util.HashSet;
import java.util.Set;

/**
 * The gesture service: which unlock ways the current user has set up (a gesture pattern, a
 * fingerprint), whether a check may be skipped (it was passed a moment ago), and starting the
 * verify page (GestureDataCenter.GestureClassName), whose result comes back through
 * verifyCallBack to the caller's callback, or to a thread waiting in
 * sycnStartGestureIfNecessary. At creation it hooks startApp (CallGestureAdvice,
 * StartAppGestureAdvice).
 */
public class GestureServiceImpl extends GestureService {

    private static final String TAG = "GestureServiceImpl";
    private static final String POINTCUT_START_APP =
            "void com.alipay.mobile.core.impl.MicroApplicationContextImpl.startApp(String, String, Bundle)";

    /** The result of the latest check, read by CallGestureAdvice after sycnStartGestureIfNecessary. */
    volatile boolean gesturePassed;

    private final Object verifyLock = new Object();
    private boolean verifying;
    private GestureCallBack verifyCallBack;
    private GestureCallBack settingCallBack;
    private String ctuEventGestureType;
    private CallGestureAdvice callGestureAdvice;
    private StartAppGestureAdvice startAppGestureAdvice;

    @Override
    protected void onCreate(Bundle params) {
        callGestureAdvice = new CallGestureAdvice(this);
        startAppGestureAdvice = new StartAppGestureAdvice(this);
        FrameworkPointCutManager.getInstance().registerPointCutAdvice(POINTCUT_START_APP, callGestureAdvice);
        FrameworkPointCutManager.getInstance().registerPointCutAdvice(POINTCUT_START_APP, startAppGestureAdvice);
    }

    @Override
    protected void onDestroy(Bundle params) {
        FrameworkPointCutManager.getInstance().unRegisterPointCutAdvice(callGestureAdvice);
        FrameworkPointCutManager.getInstance().unRegisterPointCutAdvice(startAppGestureAdvice);
    }

    /** The switch's value from the config service, or null. */
    String getConfigValue(String key) {
        ConfigService configService = (ConfigService) getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        return configService == null ? null : configService.getConfig(key);
    }

    private UserInfo gestureUserInfo() {
        AuthService authService = (AuthService) getMicroApplicationContext()
                .findServiceByInterface(AuthService.class.getName());
        return authService == null ? null : authService.gestureGetUserInfo();
    }

    @Override
    public boolean isCanPassGesture() {
        GestureDataCenter center = GestureDataCenter.getInstance();
        return center.getIsPassGesture() && !center.isOverPassGestureTime();
    }

    @Override
    public void setGesturePassFlag() {
        GestureDataCenter.getInstance().setIsPassGesture(true);
        GestureDataCenter.getInstance().setPassGestureTime(System.currentTimeMillis());
    }

    @Override
    public GestureMode getGestureMode() {
        UserInfo userInfo = gestureUserInfo();
        if (userInfo == null || getRegisteredAuthModeSet().isEmpty()) {
            return GestureMode.NONE;
        }
        return GestureDataCenter.GestureModeConvenient.equals(userInfo.getGestureAppearMode())
                ? GestureMode.CONVENIENT : GestureMode.NORMAL;
    }

    @Override
    public Set<AuthenticateMode> getRegisteredAuthModeSet() {
        Set<AuthenticateMode> modes = new HashSet<AuthenticateMode>();
        UserInfo userInfo = gestureUserInfo();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getGesturePwd())) {
                modes.add(AuthenticateMode.GESTURE);
            }
            if (!TextUtils.isEmpty(userInfo.getFingerprintAuthInfo())) {
                modes.add(AuthenticateMode.FINGERPRINT);
            }
        }
        return modes;
    }

    /** Whether a check is due: the user has a way to unlock and has not just passed. */
    private boolean isGestureDue() {
        return !getRegisteredAuthModeSet().isEmpty() && !isCanPassGesture();
    }

    @Override
    public void startGestureIfNecessary(boolean restart) {
        if (isGestureDue()) {
            Bundle params = new Bundle();
            params.putBoolean("restart", restart);
            validateGesture(params);
        }
    }

    /** Verifies with the callback if a check is due; false when no callback will come. */
    private boolean validateWithCallBack(Bundle params, GestureCallBack callBack) {
        if (!isGestureDue()) {
            return false;
        }
        synchronized (verifyLock) {
            verifyCallBack = callBack;
        }
        validateGesture(params);
        return true;
    }

    @Override
    public boolean validateStartClientGesture(GestureCallBack callBack) {
        return validateStartClientGesture(null, callBack);
    }

    @Override
    public boolean validateStartClientGesture(Bundle params, GestureCallBack callBack) {
        return validateWithCallBack(params, callBack);
    }

    @Override
    public boolean restoreStateValidateGesture(GestureCallBack callBack) {
        return validateWithCallBack(null, callBack);
    }

    @Override
    public boolean validateGestureIfNecessary(GestureCallBack callBack) {
        return validateWithCallBack(null, callBack);
    }

    @Override
    public void validateGesture() {
        validateGesture(null);
    }

    /** Opens the verify page with the params (checkPoint: where the check comes from). */
    @Override
    public void validateGesture(Bundle params) {
        ctuEventGestureType = params == null ? null : params.getString("checkPoint");
        synchronized (verifyLock) {
            verifying = true;
        }
        Intent intent = new Intent();
        intent.setClassName(getMicroApplicationContext().getApplicationContext(),
                GestureDataCenter.GestureClassName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (params != null) {
            intent.putExtras(params);
        }
        try {
            getMicroApplicationContext().startExtActivity(null, intent);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            verifyCallBack(false);
        }
    }

    /**
     * Runs the check, if due, and waits for its result (not on the main thread); gesturePassed
     * then holds it.
     */
    void sycnStartGestureIfNecessary() {
        if (!isGestureDue()) {
            gesturePassed = true;
            return;
        }
        gesturePassed = false;
        validateGesture(null);
        synchronized (verifyLock) {
            while (verifying) {
                try {
                    verifyLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /**
     * The verify page is left without a result (to log in again, or the gesture was turned off or
     * set anew): a thread waiting in sycnStartGestureIfNecessary goes on, the check's callback is
     * dropped.
     */
    public void notifyunLockApp() {
        LoggerFactory.getTraceLogger().info(TAG, "notifyunLockApp");
        synchronized (verifyLock) {
            verifyCallBack = null;
            verifying = false;
            verifyLock.notifyAll();
        }
    }

    /**
     * Checks the current user's gesture now, whether or not a check is due (a setting page asks
     * before it closes or changes the gesture); the result goes to the callback. modify: the check
     * is for changing the gesture, which the verify page asks the same way.
     */
    @Override
    public void verifyGesture(boolean modify, GestureCallBack callBack) {
        LoggerFactory.getTraceLogger().info(TAG, "verifyGesture modify=" + modify);
        synchronized (verifyLock) {
            verifyCallBack = callBack;
        }
        validateGesture(null);
    }

    /** The check before the unlock way mode (null: all of them) is turned off or changed. */
    @Override
    public void verifyGesture(AuthenticateMode mode, boolean modify, GestureCallBack callBack) {
        LoggerFactory.getTraceLogger().info(TAG, "verifyGesture for mode " + mode);
        verifyGesture(modify, callBack);
    }

    /**
     * Opens the gesture setting page with the params (canBack, GestureModify ..., which the page
     * reads from the memory cache); its result (settingCallBack) goes to the callback.
     */
    @Override
    public void settingGesture(Bundle params, GestureCallBack callBack) {
        settingCallBack = callBack;
        GenericMemCacheService memCache = (GenericMemCacheService) getMicroApplicationContext()
                .findServiceByInterface(GenericMemCacheService.class.getName());
        if (memCache != null) {
            memCache.put(GestureDataCenter.GestureCacheGroupName, GestureDataCenter.GestureCacheGroupName,
                    GestureDataCenter.GestureCacheActivityParams, params);
        }
        Intent intent = new Intent();
        intent.setClassName(getMicroApplicationContext().getApplicationContext(),
                "com.alipay.mobile.security.gesture.ui.GestureSettingActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getMicroApplicationContext().startExtActivity(null, intent);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            settingCallBack(false);
        }
    }

    @Override
    public String getCTUEventGestureType() {
        return ctuEventGestureType;
    }

    @Override
    public void verifyCallBack(boolean passed) {
        LoggerFactory.getTraceLogger().info(TAG, "verifyCallBack " + passed);
        gesturePassed = passed;
        if (passed) {
            setGesturePassFlag();
        }
        GestureCallBack callBack;
        synchronized (verifyLock) {
            callBack = verifyCallBack;
            verifyCallBack = null;
            verifying = false;
            verifyLock.notifyAll();
        }
        if (callBack != null) {
            callBack.onGestureResult(passed);
        }
    }

    /** The setting page's result: a gesture just set counts as passed. */
    @Override
    public void settingCallBack(boolean success) {
        LoggerFactory.getTraceLogger().info(TAG, "settingCallBack " + success);
        if (success) {
            setGesturePassFlag();
        }
        GestureCallBack callBack = settingCallBack;
        settingCallBack = null;
        if (callBack != null) {
            callBack.onGestureResult(success);
        }
    }
}
