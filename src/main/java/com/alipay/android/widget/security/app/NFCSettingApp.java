/*
 * Micro-app that opens the NFC settings activity each time it starts or restarts, using the
 * application context as the intent's context.
 */
package com.alipay.android.widget.security.app;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.widget.security.ui.NFCSettingActivity_;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;

/**
 * NFC设置
 *
 */
public class NFCSettingApp extends ActivityApplication{

	@Override
	protected void onCreate(Bundle paramBundle) {

	}

	@Override
	protected void onStart() {
		// The activity is started through the micro-application context with this app as the
		// owner, not with a plain Context.startActivity call.
		getMicroApplicationContext().startActivity(this,
				new Intent(AlipayApplication.getInstance().getApplicationContext(), NFCSettingActivity_.class));
	}

	@Override
	protected void onStop() {

	}

	@Override
	protected void onDestroy(Bundle paramBundle) {

	}

	@Override
	protected void onRestart(Bundle paramBundle) {
		// A restart opens the activity again the same way as a first start.
		onStart();
	}

	@Override
	public String getEntryClassName() {
		return null;
	}
}
