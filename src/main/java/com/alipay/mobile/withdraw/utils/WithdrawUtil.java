package com.alipay.mobile.withdraw.utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.common.SchemeService;

/** Opens a link from the withdraw pages: a scheme url, or a web page in the H5 container. */
public final class WithdrawUtil {
	private static final String TAG = "WithdrawUtil";
	private static final String H5_APP_ID = "20000067";

	private WithdrawUtil() {
	}

	/** The scheme is processed on behalf of app (its id is the source app id). */
	public static void openScheme(String url, MicroApplication app) {
		if (TextUtils.isEmpty(url) || app == null) {
			return;
		}
		SchemeService service = (SchemeService) app.getMicroApplicationContext()
				.findServiceByInterface(SchemeService.class.getName());
		if (service == null) {
			LoggerFactory.getTraceLogger().warn(TAG, "SchemeService not found");
			return;
		}
		service.process(Uri.parse(url), false, app.getAppId(), null);
	}

	/** A scheme url goes to the scheme service; any other url opens in the H5 container. */
	public static void openUrl(String url, MicroApplication app) {
		if (TextUtils.isEmpty(url) || app == null) {
			return;
		}
		if (url.startsWith("alipays://") || url.startsWith("alipay://")) {
			openScheme(url, app);
			return;
		}
		Bundle params = new Bundle();
		params.putString("url", url);
		try {
			app.getMicroApplicationContext().startApp(app.getAppId(), H5_APP_ID, params);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().warn(TAG, e);
		}
	}
}
