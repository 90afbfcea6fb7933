/*
 * Runs the asynchronous part of FingerprintPayHelperImpl.process on a worker thread. It looks up
 * the current user, initialises the helper's authenticator again with the helper's shared
 * callback, then submits one AuthenticatorMessage. The outcome arrives through that callback
 * rather than a return value. The constructor only captures arguments; all SDK work happens in
 * run.
 */
package com.alipay.android.app.hardwarepay.fingerprint.impl;

import android.content.Context;

import com.alipay.android.msp.framework.statistics.StatisticManager;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.security.mobile.auth.message.AuthenticatorMessage;

final class FingerprintProcessTask implements Runnable {
	final FingerprintPayHelperImpl helper;
	final Context context;
	final int type;
	final int version;
	final String data;
	final StatisticManager statisticManager;
	final int command;

	FingerprintProcessTask(FingerprintPayHelperImpl fingerprintPayHelperImpl, Context context, int type, int version, String data, StatisticManager statisticManager, int command) {
		this.helper = fingerprintPayHelperImpl;
		this.context = context;
		this.type = type;
		this.version = version;
		this.data = data;
		this.statisticManager = statisticManager;
		this.command = command;
	}

	@Override
	public final void run() {
		// The user ID is fetched on the worker thread when the task runs, not when it was created.
		String userID = PhoneCashierMspEngine.getUserEngine().getUserId();
		// Reads the helper's field directly. If creation failed, the task only logs and returns,
		// and nothing is passed to the callback for this request.
		if (this.helper.authenticator == null) {
			LogUtil.record(4, "phonecashiermsp","FingerprintPayHelperImpl::process(Async)","authenticator is null");
			return;
		}
		// init is repeated before every asynchronous process. Its result is only logged, and
		// processing goes on whatever value it returns.
		int result = this.helper.authenticator.init(this.context.getApplicationContext(), this.helper.mAuthenticatorCallback, userID );
		LogUtil.record(4, "phonecashiermsp","FingerprintPayHelperImpl::process(Async)",String.format("init result=%s", result));
		// The clock starts after init, so AuthenticatorProcessAsync measures only the process
		// call.
		long currProcessTime = System.currentTimeMillis();
		AuthenticatorMessage msg = new AuthenticatorMessage(this.type,this.version, this.data);
		this.helper.authenticator.process(msg, this.helper.mAuthenticatorCallback);
		if (this.statisticManager != null) {
			this.statisticManager.recordPerf("fp", "AuthenticatorProcessAsync", Long.toString(System.currentTimeMillis() - currProcessTime));
		}
		LogUtil.record(4, "phonecashiermsp","FingerprintPayHelperImpl::process(Async)",String.format("type=%s,version=%s,data=%s,command=%s",this.type,this.version,this.data,this.command));
	}
}
