/*
 * Forwards three security broadcasts (logout, start-login and login-success) to
 * BroadcastHandlerService. Each is sent as a service start that carries the same action string and
 * the broadcast's extras. Any other action is logged and then ignored.
 */
package com.alipay.mobile.chatsdk.broadcastrecv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.publicplatform.common.receiver.BroadcastHandlerService;

public class LogoutInBroadcastReceiver extends BroadcastReceiver {
	private final static String LOG_TAG = "chatsdk_" + LogoutInBroadcastReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		LogCatUtil.debug(LOG_TAG, "onReceive: [ LogoutInBroadcastReceiver ] [ action=" + intent.getAction() + " ]");

		// The literal goes on the left, so a null action matches none of the branches and nothing
		// is started.
		if ("com.alipay.security.logout".equals(intent.getAction())) {
			LogCatUtil.debug(LOG_TAG, "onReceive: [ " + "SECURITY_LOGOUT" + " ] ");
			startIntentService(context, "com.alipay.security.logout", intent.getExtras());
		} else if ("com.alipay.security.startlogin".equals(intent.getAction())) {    //启动 登录窗口
			LogCatUtil.debug(LOG_TAG, "onReceive: [ " + "SECURITY_START_LOGIN" + " ] ");
			startIntentService(context, "com.alipay.security.startlogin", intent.getExtras());
		} else if ("com.alipay.security.login".equals(intent.getAction())) {//登录成功
			LogCatUtil.debug(LOG_TAG, "onReceive: [" + "SECURITY_LOGIN" + "] ");
			startIntentService(context, "com.alipay.security.login", intent.getExtras());
		}
	}

	/**
	 * Builds an explicit intent for BroadcastHandlerService. Any exception from building it or
	 * starting the service is logged and swallowed, so onReceive never throws.
	 */
	private void startIntentService(Context context, String action, Bundle extras) {
		LogCatUtil.debug(LOG_TAG, "startIntentService()");
		try {
			Intent serviceIntent = new Intent(context, BroadcastHandlerService.class);
			serviceIntent.setAction(action);
			// Extras are copied only when the broadcast carried some.
			if (extras != null) {
				serviceIntent.putExtras(extras);
			}
			context.startService(serviceIntent);
		} catch (Exception e) {
			LogCatUtil.error(LOG_TAG, "startIntentService() failure, :" + e);
		}
	}
}
