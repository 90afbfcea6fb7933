/*
 * Runs on its own thread and, if the session still lacks a login or user info, calls auth with an
 * empty Bundle to request a login.
 */
package com.alipay.mobile.security.gesture.service;

import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.security.AuthService;

final class LoginRetryTask implements Runnable {

	final GestureResetTask resetTask;
	private final AuthService	authService;

	LoginRetryTask(GestureResetTask task, AuthService authService) {
        this.resetTask = task;
		this.authService = authService;
	}

	public void run() {
		LoggerFactory.getTraceLogger().debug("GestureServiceImpl", "防止红包页面退出后，出现未登录首页");
		// The login state is checked again because it may have changed since GestureResetTask
		// started this thread.
		if (!(this.authService.isLogin() && this.authService.getUserInfo() != null) && this.authService.auth(new Bundle())) {
			LoggerFactory.getTraceLogger().debug("GestureServiceImpl", "2秒后为未登录态，调登录，并登录成功");
		}
	}
}
