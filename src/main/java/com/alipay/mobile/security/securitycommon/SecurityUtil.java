/*
 * Helpers for the account and H5 page flows: removing the app's system accounts and opening H5
 * pages with default display options. fillH5Params sets each display default under both a short
 * and a long key, and only where the caller hasn't already set that key. Both openH5Page and
 * startMicroApp run their Bundle through it before launching.
 */
package com.alipay.mobile.security.securitycommon;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;

public class SecurityUtil {

	public static void clearAccounts() {
		// Account removal is posted to the main looper, so it runs later on the UI thread and the
		// caller returns at once; exceptions are logged rather than thrown.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					AccountManager accountManager = AccountManager
							.get(AlipayApplication.getInstance().getApplicationContext());

					Account[] accounts = accountManager
							.getAccountsByType("com.eg.android.AlipayGphone");
					if (accounts != null) {
						for (Account account : accounts) {
							// With a null callback and handler, removal is started without waiting
							// for or checking its result.
							accountManager.removeAccount(account, null, null);
							LoggerFactory
									.getTraceLogger()
									.debug("SecurityUtil",
											"accountManager需要删除当前账户："
													+ account.toString());
						}
					}

				} catch (Exception e) {
					LoggerFactory.getTraceLogger().error("SecurityUtil", e.getMessage());
				}
			}
		});
	}

	/**
	 * Synchronized on the class. The url key is filled last and, like the other keys, is not
	 * overwritten if the caller already set it.
	 */
	public static synchronized void fillH5Params(Bundle param, String url) {
		putDefaultString(param, "st", "YES");
        putDefaultString(param, "showTitleBar", "YES");
        putDefaultString(param, "sb", "NO");
        putDefaultString(param, "showToolBar", "NO");
        putDefaultString(param, "sl", "NO");
        putDefaultString(param, "showLoading", "NO");

        putDefaultBoolean(param, "sp", true);
        putDefaultBoolean(param, "showProgress", true);
        putDefaultBoolean(param, "so", false);
        putDefaultBoolean(param, "showOptionMenu", false);
        putDefaultString(param, "url", url);
	}

	private static void putDefaultString(Bundle param, String key, String value) {
		if (!param.containsKey(key)) {
			param.putString(key, value);
		}
	}

	private static void putDefaultBoolean(Bundle param, String key, boolean value) {
		if (!param.containsKey(key)) {
			param.putBoolean(key, value);
		}
	}
	
	public static void openH5Page(MicroApplication microApp,
			Bundle bundleParam, String url) {
		// A null bundle is replaced, so callers may pass null and get only the defaults.
		if(null == bundleParam) {
			bundleParam = new Bundle();
		}
		fillH5Params(bundleParam, url);
		// 打开H5容器
		H5Bundle bundle = new H5Bundle();
		bundle.setParams(bundleParam);
		H5Service h5Service = (H5Service) AlipayApplication.getInstance().getMicroApplicationContext()
				.getExtServiceByInterface(H5Service.class.getName());
		h5Service.startPage(microApp, bundle);
	}
	
	public static void startMicroApp(MicroApplication microApp, String url) {
		Bundle param = new Bundle();
		fillH5Params(param, url);
		// Unlike openH5Page, this takes no caller options; the Bundle always holds just the
		// defaults and the url.
		microApp.getMicroApplicationContext().startApp(microApp.getAppId(), "20000067", param);
	}
	
}
