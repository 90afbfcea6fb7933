/*
 * Routes an NFC-triggered business jump according to login state. A single shared instance holds
 * the application context and a callback supplied through setJumpable. jump checks the strategy
 * switch, asks AuthService whether a user is logged in, and then calls the callback's jump or
 * onUnlogin. Any exception on that path is logged rather than thrown.
 */
package com.alipay.mobile.nfc.strategy;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

public class BusinessJumper {

    private static BusinessJumper sInstance;

    private static String TAG = "NFC/BusinessJumper";

    private BusinessJumpable jumpable;

    /**application context*/
    private final MicroApplicationContext mMicroApplicationContext;

    private boolean _enable = false;


    private BusinessJumper(MicroApplicationContext microApplicationContext) {
        mMicroApplicationContext = microApplicationContext;
    }
    
    /**
     * Does nothing when the strategy switch is off; otherwise exactly one callback method runs.
     * Requires setJumpable to have been called first, since jumpable is dereferenced here.
     */
    private void checkAndJump() {
        if(NfcStrategy.businessJumpEnable()){
            if (login()) {
                jumpable.jump();
            } else {
                LoggerFactory.getTraceLogger().debug(TAG, "未登录");
                jumpable.onUnlogin();
            }
        }
    }


    /**
     * 是否要进行手势绕开
     */
    private boolean gestureSkip() {
        // Returns true only when user info exists but has no gesture password (null or empty);
        // missing user info or a set password both give false.
        AuthService authService = (AuthService) mMicroApplicationContext
                .getExtServiceByInterface(AuthService.class.getName());
        UserInfo userInfo = authService.getUserInfo();
        if (userInfo == null) {
            LoggerFactory.getTraceLogger().debug(TAG, "没拿到userInfo，默认不跳过手势");
            return false;
        }
        String gesturePwd = userInfo.getGesturePwd();
        if (gesturePwd == null || "".equals(gesturePwd)) {
            LoggerFactory.getTraceLogger().debug(TAG, "没设置手势密码，跳过手势继续");
            return true;
        } else {
            LoggerFactory.getTraceLogger().debug(TAG, "设置了手势密码，不跳过手势");
            return false;
        }
    }

    /**
     * The context passed on the first call is kept; later arguments are ignored.
     */
    public static BusinessJumper getInstance(MicroApplicationContext microApplicationContext) {
        if (sInstance == null) {
            sInstance = new BusinessJumper(microApplicationContext);
        }
        return sInstance;
    }

    
    private boolean login() {
        AuthService authService = (AuthService) mMicroApplicationContext
                .getExtServiceByInterface(AuthService.class.getName());
        return authService.isLogin();
    }

    public void jump() {
        try {
            checkAndJump();
        }catch (Exception e){
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    public void setJumpable(BusinessJumpable jumpable) {
        this.jumpable = jumpable;
        // Replaces any earlier callback, so only the latest one receives later jumps.
        _enable = true;
    }
}
