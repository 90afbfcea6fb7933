/*
 * Micro-app that opens the password settings activity on both start and restart. Both paths share
 * launchPasswordSetting, so the launch logic sits in one place.
 */
package com.alipay.android.widget.security.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.widget.security.ui.PasswordSettingActivity_;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;

public class PasswordSettingApp extends ActivityApplication{

	@Override
	protected void onCreate(Bundle paramBundle) {

	}

	@Override
	protected void onStart() {
		launchPasswordSetting();
	}

	@Override
	protected void onStop() {

	}

	@Override
	protected void onDestroy(Bundle paramBundle) {

	}

	@Override
	protected void onRestart(Bundle paramBundle) {
		launchPasswordSetting();
	}

	/**
	 * Builds an explicit intent for PasswordSettingActivity_ against the application context. It
	 * starts through the micro-application context, which gets this app as the owner.
	 */
	private void launchPasswordSetting(){
		Intent intent = new Intent();
		Context ctx = AlipayApplication.getInstance().getApplicationContext();
		intent.setClass(ctx, PasswordSettingActivity_.class);
		getMicroApplicationContext().startActivity(this, intent);
	}

	@Override
	public String getEntryClassName() {
		return null;
	}
}
