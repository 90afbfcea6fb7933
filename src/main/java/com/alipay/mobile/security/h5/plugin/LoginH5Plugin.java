/*
 * H5 container plugin for the "launchWithLoginToken" JS action: onPrepare registers the action on
 * the filter, and handleEvent copies the page's params into a Bundle and passes it to
 * AuthService.launchWithLoginToken.
 */
package com.alipay.mobile.security.h5.plugin;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

public class LoginH5Plugin extends H5SimplePlugin {
	private static final String LAUNCH_WITH_LOGIN_TOKEN = "launchWithLoginToken";
	
	private static final String TAG = "LaunchWithLoginTokenH5Plugin";
	
	@Override
	public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
		boolean ret = false;
		if (event == null) {
			return ret;
		}
		
		String action = event.getAction();
		if (TextUtils.equals(LAUNCH_WITH_LOGIN_TOKEN, action)) {
			LoggerFactory.getTraceLogger().debug(TAG, "handle jspai [" + LAUNCH_WITH_LOGIN_TOKEN + "]");
			JSONObject param = event.getParam();
			// Nothing is launched when params are missing or schema is null or empty.
			if (param != null && !TextUtils.isEmpty(param.getString("schema"))) {
				String schema = param.getString("schema");
				LoggerFactory.getTraceLogger().debug(TAG, String.format("call to launch: %s", schema));
				Bundle bundle = new Bundle();
				bundle.putString("schema", schema);
				// Boolean.valueOf(String) is true only for "true" in any letter case; null or
				// other text gives false.
				bundle.putBoolean("onlyLaunch", Boolean.valueOf(param.getString("onlyLaunch")));
				// targetPage is copied as-is and may be null.
				bundle.putString("targetPage", param.getString("targetPage"));
				AuthService authService = (AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(AuthService.class.getName());
				authService.launchWithLoginToken(bundle);			
			}
			 // The registered action is reported as handled even when no launch happened; null
			 // events and other actions return false.
			 ret = true;
		}
		return ret;
	}
	
	@Override
	public void onPrepare(H5EventFilter filter) {
		LoggerFactory.getTraceLogger().debug(TAG, "onPrepare, register jspai [" + LAUNCH_WITH_LOGIN_TOKEN + "]");
		filter.addAction(LAUNCH_WITH_LOGIN_TOKEN);
	}
}
