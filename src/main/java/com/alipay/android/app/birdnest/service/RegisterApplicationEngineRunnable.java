/*
 * Registers an application engine named "BNApp" with the micro-application framework. Applications
 * of that engine type are then created as BNApplication objects, and each createApplication call
 * returns a new instance.
 */
package com.alipay.android.app.birdnest.service;

import com.alipay.android.app.birdnest.BNApplication;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.IApplicationEngine;
import com.alipay.mobile.framework.app.MicroApplication;

public class RegisterApplicationEngineRunnable implements Runnable {

	@Override
	public void run() {
		LogCatLog.d("RegisterApplicationEngineRunnable", "before registerApplicationEngine() of BNApp");
		AlipayApplication.getInstance().getMicroApplicationContext().registerApplicationEngine("BNApp",
				new IApplicationEngine() {
					@Override
					public MicroApplication createApplication() {
						return new BNApplication();
					}
				});
		LogCatLog.d("RegisterApplicationEngineRunnable", "after registerApplicationEngine() of BNApp");
	}

}
