/*
 * Opens the phone registration screen every time the app starts or restarts, forwarding the launch
 * bundle as intent extras; onCreate only stores the first bundle.
 */
package com.alipay.mobile.security.authcenter.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ali.user.mobile.register.ui.RegPurePhoneActivity;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;

public class RegisterApp extends ActivityApplication {

	private Bundle mParams;

	@Override
	public String getEntryClassName() {
		return null;
	}

	@Override
	protected void onCreate(Bundle mParams) {
		this.mParams = mParams;
	}

	@Override
	protected void onRestart(Bundle params) {
		startPage(params);
	}

	@Override
	protected void onStart() {
		startPage(mParams);
	}

	/**
	 * Uses the application context. Null params give an intent with no extras, and the activity is
	 * started through the micro-app context with this app as its owner.
	 */
	private void startPage(Bundle params) {
		Context context = AlipayApplication.getInstance().getApplicationContext();
		Intent intent = new Intent(context, RegPurePhoneActivity.class);
		if (null != params) {
			intent.putExtras(params);
		}
		AlipayApplication.getInstance().getMicroApplicationContext().startActivity(this, intent);
	}

	@Override
	protected void onStop() {

	}

	@Override
	protected void onDestroy(Bundle arg0) {
	}

}
