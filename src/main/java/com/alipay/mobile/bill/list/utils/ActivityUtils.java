/*
 * Starts activities on behalf of a source micro app, which is the app stored through setCurrentApp
 * or, when none is stored, the top running app found in the framework. launchActivity fills an
 * Intent and sends it through that app's own MicroApplicationContext. startActivityForResult2
 * sends an Intent carrying a request code the same way. The static currentApp is shared by every
 * caller, so whatever was set last decides which app launches.
 */
package com.alipay.mobile.bill.list.utils;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;

/**
 * Activity相关操作的公用工具
 */
public class ActivityUtils {

	/**
	 * Shared source app; while it is null, each lookup falls back to the top running app.
	 */
	private static MicroApplication currentApp;

	public static MicroApplication getCurrentApp() {
		return currentApp;
	}

	public static void setCurrentApp(MicroApplication currentApp) {
		ActivityUtils.currentApp = currentApp;
	}

	public static void startActivityForResult2(Class<?> cls, int requestCode,
			Bundle bundle) {
		Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// When neither a stored nor a top running app exists, the request goes through the
		// application-wide context instead.
		MicroApplication srcApp = getSrcApp();
		if (null != srcApp) {
			srcApp.getMicroApplicationContext().startActivityForResult(srcApp,
					intent, requestCode);
		} else {
			AlipayApplication.getInstance().getMicroApplicationContext()
					.startActivityForResult(srcApp, intent, requestCode);
		}
	}

	private static MicroApplication getSrcApp() {
		MicroApplication srcApp = currentApp;
		if (srcApp == null) {
			LoggerFactory.getTraceLogger().debug("xxx",
					"getSrcApp, use top app");
			srcApp = AlipayApplication.getInstance()
					.getMicroApplicationContext().findTopRunningApp();
		} else {
			LoggerFactory.getTraceLogger().debug("xxx",
					"getSrcApp, use current app");
		}
		return srcApp;
	}

	/**
	 * 在当前正在运行的App中启动新的Activity
	 */
	public static void launchActivity(Class<?> cls) {
		launchActivity(cls, (Bundle) null);
	}

	/**
	 * 在当前正在运行的App中启动新的Activity
	 */
	public static void launchActivity(Class<?> cls, Intent intent) {
		MicroApplication app = getSrcApp();

		// Nothing is started if no source app, context or Application is found; the call returns
		// silently.
		if (app != null) {
			MicroApplicationContext microAppContext = app
					.getMicroApplicationContext();
			if (microAppContext != null) {
				Application applicationContext = microAppContext
						.getApplicationContext();
				if (applicationContext != null) {
					// setClass replaces any component already on the passed Intent, while the
					// extras the caller put on it are kept.
					intent.setClass(applicationContext, cls);
					microAppContext.startActivity(app, intent);
				}
			}
		}
	}

	/**
	 * 在当前正在运行的App中启动新的Activity
	 */
	public static void launchActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		launchActivity(cls, intent);
	}

	public static MicroApplicationContext getMicroApplicationContext3(){
		return AlipayApplication.getInstance().getMicroApplicationContext();
    }
}
