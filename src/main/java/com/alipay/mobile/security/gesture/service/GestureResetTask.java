/*
 * Resets the gesture pass state and then, for the current gesture user, may start a background
 * login retry and a gesture check. Clearing the pass flag and time first makes the later checks
 * treat the gesture as not yet passed.
 */
package com.alipay.mobile.security.gesture.service;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.security.gesture.util.GestureDataCenter;

final class GestureResetTask implements Runnable {

	final GestureServiceImpl gestureService;

	GestureResetTask(GestureServiceImpl service) {
		gestureService = service;
	}

	public void run() {
        LoggerFactory.getTraceLogger().debug("GestureServiceImpl", "重置GesturePassFlag为false");
		GestureDataCenter.getInstance().setIsPassGesture(false);
    	GestureDataCenter.getInstance().setPassGestureTime(0);
        AuthService authService = (AuthService) this.gestureService.getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
        UserInfo userInfo = authService.gestureGetUserInfo();
        if (null != userInfo) {
        	String gestureMode = userInfo.getGestureAppearMode();
            String currentUserId = userInfo.getUserId();
            String enableRemoveLogin = this.gestureService.getConfigValue("CFG_GESTURE_REMOVE_LOGIN_ENABLE");
            // A login retry thread starts only when the remove-login switch is not YES, the mode
            // is not convenient and the session lacks a login or user info.
            if (!"YES".equals(enableRemoveLogin)) {
	        	if (!"convenient".equals(gestureMode)) {
		            if (!(authService.isLogin() && authService.getUserInfo() != null)) {
		            	LoginRetryTask loginRetryThread = new LoginRetryTask(this, authService);
		            	Thread loginRetry = new Thread(loginRetryThread);
		            	loginRetry.start();
		            }
	        	}
			}
            
        	//如果没有注册，那么直接返回
        	if (this.gestureService.getRegisteredAuthModeSet().isEmpty()) {
        		// With no registered auth mode the gesture check is skipped, but a login retry
        		// already started keeps running.
        		return;
        	}
            
            if (GestureDataCenter.getInstance().isCurrentTopActivityNeedGesture(gestureMode, currentUserId)) {
                this.gestureService.startGestureIfNecessary(false);
            }
        }
	}
}
