/*
 * Detects the first login after a product version change by keeping the last seen version in a
 * private SharedPreferences store. isFirstLoginThisVersion compares the stored value with the
 * current version and then records the current one, so within one version only the first call
 * answers true.
 */
package com.alipay.mobile.nebulabiz.appcenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class H5LoginConfig {
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String H5_LAST_LOGIN = "h5_last_login";
	private static final String H5_LOGIN_STORE = "h5_login_store";


	private static H5LoginConfig h5LoginConfig;

	/**
	 * Lazily creates the shared instance; being synchronized, concurrent first callers cannot each
	 * build one.
	 */
	public static synchronized H5LoginConfig getInstance() {

		if (null != changeQuickRedirect) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], H5LoginConfig.class);
			if (proxyResult.isSupported) {
            	return (H5LoginConfig) proxyResult.result;
			}
		}

		if (h5LoginConfig == null) {
			h5LoginConfig = new H5LoginConfig();
		}
		return h5LoginConfig;
	}

	private SharedPreferences config = null;

	public H5LoginConfig() {
		config = LauncherApplicationAgent.getInstance().getApplicationContext().
				getSharedPreferences(H5_LOGIN_STORE, Context.MODE_PRIVATE);
	}

	public boolean isFirstLoginThisVersion() {
		if (null != changeQuickRedirect) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isFirstLoginThisVersion()", new Class[0], boolean.class);
			if (proxyResult.isSupported) {
            	return (Boolean) proxyResult.result;
			}
		}

		// The "" default makes an empty store report true. The result has to be computed before
		// setLoginVersion overwrites the stored version, or it would always be false.
		boolean first = config == null || !AppInfo.getInstance().getmProductVersion().equals(config.getString(H5_LAST_LOGIN, ""));
		setLoginVersion();
		return first;
	}

	public void setLoginVersion() {
		if (null != changeQuickRedirect) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setLoginVersion()", new Class[0], void.class);
			if (proxyResult.isSupported) {
            	return;
			}
		}

		if (config != null) {
			SharedPreferences.Editor editor = config.edit();
			editor.putString(H5_LAST_LOGIN, AppInfo.getInstance().getmProductVersion());
			// apply updates the in-memory preferences at once and writes to disk in the
			// background, so a read right after sees the new version.
			editor.apply();
		}
	}
}
