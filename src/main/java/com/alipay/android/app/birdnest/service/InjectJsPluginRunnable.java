/*
 * Forces the template service lookup, which registers the BirdNest JS plugins once the service is
 * found.
 */
package com.alipay.android.app.birdnest.service;

import com.alipay.mobile.common.logging.LogCatLog;

public class InjectJsPluginRunnable implements Runnable {

	@Override
	public void run() {
		LogCatLog.d("InjectJsPluginRunnable", "before BirdNestServiceImpl.getTemplateService()");
		// 注册各种JSPlugin
		BirdNestServiceImpl.getTemplateService();
		LogCatLog.d("InjectJsPluginRunnable", "after BirdNestServiceImpl.getTemplateService()");
	}

}
