/*
 * One-shot timer task that StartCommandHandler schedules 1.5 s after registering the step sensor.
 * If the processor still has no permission and has been registered at least twice, it calls
 * access$9100, asks APMainStepService to handle a "no_permission" command and logs
 * hasPermission=false.
 */
package com.alipay.mobile.healthcommon.stepcounter;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.healthcommon.log.MdapLogger;

import java.util.TimerTask;

final class PermissionCheckTask extends TimerTask {
	final APStepProcessor processor;

	PermissionCheckTask(APStepProcessor processor) {
		this.processor = processor;
	}

	@Override
	public final void run() {
		// Example: on the first registration registerCount is 1, so nothing is sent and the task
		// only cancels itself.
		if (!processor.hasPermission && processor.registerCount >= 2) {
			APStepProcessor.access$9100(processor);
			LoggerFactory.getTraceLogger().info("PedoMeter", "APStepProcessor#registerSensor send timer run !");
			Intent serviceIntent = new Intent(processor.context, APMainStepService.class);
			Bundle bundle = new Bundle();
			bundle.putString("cmd", "no_permission");
			serviceIntent.putExtras(bundle);
			try {
				// A failure to start the service is only logged, and the analytics event below is
				// still committed.
				processor.context.startService(serviceIntent);
			} catch (Throwable throwable) {
				LoggerFactory.getTraceLogger().error("PedoMeter", throwable);
			}
			new MdapLogger("checkPermission").add("hasPermission", Boolean.valueOf(false)).commit();
		}
		// Cancels in both branches, so the task never repeats.
		cancel();
	}
}
