/*
 * Static helpers that reach framework services, the RPC proxy, the device token, resources and
 * contexts through the MicroApplicationContext of LauncherApplicationAgent. Every helper except
 * startTransferForm first asks PatchProxy and, when it reports isSupported, returns that result
 * instead of running its body. Lookups chain: getRpcProxy uses findServiceByInterface, which uses
 * getMicroApplicationContext, so a redirect at any level changes what callers get. openUrl sends
 * http-prefixed strings to the H5 container and anything else to the scheme service.
 */
package com.alipay.mobile.redenvelope.proguard.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.MicroService;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.transfer.api.TransferService;

public final class AlipayServices {
	/**
	 * One redirect field serves all static helpers; their checks pass a null target and true for
	 * the static flag.
	 */
	public static ChangeQuickRedirect quickRedirect;

	public static <T extends ExternalService> T getExtServiceByInterface(Class<T> cls) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{cls}, null, quickRedirect, true, "getExtServiceByInterface(java.lang.Class)", new Class[]{Class.class}, ExternalService.class);
		if (result.isSupported) {
			return (T) result.result;
		}
		// Services are looked up by the interface's fully qualified class name.
		return getMicroApplicationContext().getExtServiceByInterface(cls.getName());
	}

	public static <T> T getRpcProxy(Class<T> cls) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{cls}, null, quickRedirect, true, "getRpcProxy(java.lang.Class)", new Class[]{Class.class}, Object.class);
		if (result.isSupported) {
			return (T) result.result;
		}
		// RpcService is found through findServiceByInterface, then asked for a proxy of the given
		// interface.
		return findServiceByInterface(RpcService.class).getRpcProxy(cls);
	}

	public static String getApdidToken(Context context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, "getApdidToken(android.content.Context)", new Class[]{Context.class}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		APSecuritySdk.TokenResult tokenResult = APSecuritySdk.getInstance(context).getTokenResult();
		// A null token result yields an empty string, not null.
		return tokenResult != null ? tokenResult.apdid : "";
	}

	/** Opens the transfer form to the user (the transfer app's service takes the user id). */
	public static void startTransferForm(Activity activity, String account, String userName, String userId, String bizCode, String uid) {
		TransferService service = getExtServiceByInterface(TransferService.class);
		// Without a TransferService nothing happens and no error is reported.
		if (service != null) {
			service.toAccountForm(userId, bizCode, null, null);
		}
	}

	public static void openUrl(String str) {
		// Null or empty input returns at once, before either branch.
		if (PatchProxy.proxy(new Object[]{str}, null, quickRedirect, true, "openUrl(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(str)) {
			return;
		}
		if (str.startsWith("http")) {
			// The H5 and scheme branches have their own proxy keys, openH5 and openScheme, so each
			// can be redirected on its own.
			if (!PatchProxy.proxy(new Object[]{str}, null, quickRedirect, true, "openH5(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(str)) {
				H5Service h5Service = getExtServiceByInterface(H5Service.class);
				H5Bundle h5Bundle = new H5Bundle();
				h5Bundle.setParams(new Bundle());
				// The URL reaches the H5 page under the parameter key "u".
				h5Bundle.getParams().putString("u", str);
				if (h5Service != null) {
					// The page is started on top of the currently running app.
					h5Service.startPage(getMicroApplicationContext().findTopRunningApp(), h5Bundle);
				}
			}
		} else if (!PatchProxy.proxy(new Object[]{str}, null, quickRedirect, true, "openScheme(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(str)) {
			// Goes through LauncherApplicationAgent directly, so a getMicroApplicationContext redirect
			// does not affect this lookup.
			SchemeService schemeService = (SchemeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
			Uri uri;
			try {
				// A parse exception is logged under the AlipayUtil tag and ends the call with
				// nothing opened.
				uri = Uri.parse(str);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error("AlipayUtil", "parse url exception.", e);
				return;
			}
			if (uri == null) {
				LoggerFactory.getTraceLogger().error("AlipayUtil", "load url intercepted for failed to parse url.");
			} else {
				schemeService.process(uri);
			}
		}
	}

	public static <T extends MicroService> T findServiceByInterface(Class<T> cls) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{cls}, null, quickRedirect, true, "findServiceByInterface(java.lang.Class)", new Class[]{Class.class}, MicroService.class);
		if (result.isSupported) {
			return (T) result.result;
		}
		// The result is cast unchecked to the requested type.
		return (T) getMicroApplicationContext().findServiceByInterface(cls.getName());
	}

	public static MicroApplicationContext getMicroApplicationContext() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, quickRedirect, true, "getMicroApplicationContext()", new Class[0], MicroApplicationContext.class);
		if (result.isSupported) {
			return (MicroApplicationContext) result.result;
		}
		return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
	}

	public static Resources getResources() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, quickRedirect, true, "getResources()", new Class[0], Resources.class);
		if (result.isSupported) {
			return (Resources) result.result;
		}
		// Resources come from the bundle named android-phone-wallet-redenvelope, not from the
		// application's own Resources.
		return LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-redenvelope");
	}

	public static Context getApplicationContext() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, quickRedirect, true, "getApplicationContext()", new Class[0], Context.class);
		if (result.isSupported) {
			return (Context) result.result;
		}
		// Goes through getApplication, so a redirect of either method changes the returned
		// context.
		return getApplication().getApplicationContext();
	}

	private static Application getApplication() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, quickRedirect, true, "getApplication()", new Class[0], Application.class);
		if (result.isSupported) {
			return (Application) result.result;
		}
		return LauncherApplicationAgent.getInstance().getApplicationContext();
	}
}
