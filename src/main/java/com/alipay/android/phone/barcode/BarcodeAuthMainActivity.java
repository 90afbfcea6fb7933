/*
 * Shows the barcode auth screen and keeps the auth info it was launched with. Each time the screen
 * starts, it broadcasts that info app-locally from a task run through TaskController.
 */
package com.alipay.android.phone.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.android.phone.barcode.helper.BarcodeAuthHelper;
import com.alipay.android.phone.wear.R;
import com.alipay.android.phone.wear.common.task.TaskController;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;

public class BarcodeAuthMainActivity extends BaseActivity{
	private static final String TAG = "BarcodeAuthMainActivity";
	/**
	 * Replaced in onCreate by the "authInfo" intent extra, and becomes null when that extra is
	 * absent.
	 */
	String mAuthInfo = "";

	/**
	 * The payload goes under "auth_info", a different key from the "authInfo" extra it was read
	 * from. Receivers must use "auth_info".
	 */
	final void sendLoginValidatedBroadcast(String authInfo) {
		LogCatLog.v(TAG, "sendLoginValidatedBroadcast");
		Intent intent = new Intent();
		// 设置Intent的Action属性
		intent.setAction("com.alipay.android.phone.barcode.broadcast.LOGIN_VALIDATED");
		intent.putExtra("auth_info", authInfo);
		// LocalBroadcastManager delivers only within this process, so only in-app receivers get
		// the validated-login event.
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext());
		localBroadcastManager.sendBroadcast(intent);
	}

	public void exitBackground(){
		LogCatLog.v(TAG, "exitBackground");
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		LogCatLog.v(TAG, "onCreate");
		this.setContentView(R.layout.barcode_auth);
		// BarcodeAuthHelper.update receives the activity after the layout is set and before the
		// auth info is read.
		BarcodeAuthHelper.update(this);
		mAuthInfo = getIntent().getStringExtra("authInfo");
	}

	@Override
	protected void onRestart(){
		super.onRestart();
		LogCatLog.v(TAG, "onRestart");
	}

	@Override
	protected void onStart(){
		super.onStart();
		LogCatLog.v(TAG, "onStart");
		// onStart runs on every start, including after onRestart, so the broadcast repeats each
		// time the screen returns to the foreground.
		TaskController.run(new Runnable() {
			@Override
			public void run() {
				sendLoginValidatedBroadcast(mAuthInfo);
			}
		});
	}
}
