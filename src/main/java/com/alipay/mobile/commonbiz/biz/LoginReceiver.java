package com.alipay.mobile.commonbiz.biz;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.reflect.Field;

/**
 * What the launcher does once the login that it called at start (LaunchRouter.callLogin) has
 * succeeded: its agent shows the tab launcher, with the launch's source (the link it was started
 * by, under "externParams"), as a start without login does. The launcher activity holds its agent
 * as the quinox launcher does, by reflection.
 */
public final class LoginReceiver {

	private static final String TAG = "LoginReceiver";

	private LoginReceiver() {
	}

	public static void handMessage(final Activity activity, final Bundle source) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Object agent = null;
					for (Class<?> c = activity.getClass(); c != null && agent == null; c = c.getSuperclass()) {
						try {
							Field field = c.getDeclaredField("mAgentTarget");
							field.setAccessible(true);
							agent = field.get(activity);
						} catch (NoSuchFieldException e) {
							// look in the super class
						}
					}
					if (agent == null) {
						LoggerFactory.getTraceLogger().warn(TAG, "no launcher agent in " + activity);
						return;
					}
					agent.getClass().getMethod("launchTabLauncher", Bundle.class)
							.invoke(agent, source == null || source.isEmpty() ? null : source);
				} catch (Throwable e) {
					LoggerFactory.getTraceLogger().warn(TAG, e);
				}
			}
		});
	}
}
