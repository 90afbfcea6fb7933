/*
 * Runnable that flushes APExtStepManager; StartCommandHandler queues it through
 * APExtStepManager.execute for the "device_shutdown_by_push" command.
 */
package com.alipay.mobile.healthcommon.stepcounter;

import android.content.Context;

final class DeviceShutdownHandler implements Runnable {
	final StartCommandHandler startCommand;
	final Context context;

	DeviceShutdownHandler(StartCommandHandler startCommand, Context context) {
		this.startCommand = startCommand;
		this.context = context;
	}

	@Override
	public final void run() {
		APExtStepManager.getInstance(context).flush();
	}
}
