package com.alipay.mobile.healthcommon.stepcounter;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.healthcommon.constants.PedoMeterConstants;
import com.alipay.mobile.healthcommon.log.MdapLogger;

import java.util.TimerTask;

/**
 * Timer check after a registration attempt. If no reading has arrived and at least two attempts
 * were made, it reports missing permission from the main process.
 */
final class SensorPermissionCheckTask extends TimerTask {
    final APStepProcessor processor;
    final int registerResultCode;

    SensorPermissionCheckTask(APStepProcessor processor, int registerResultCode) {
        super();
        this.processor = processor;
        this.registerResultCode = registerResultCode;
    }

    @Override
    public final void run() {
        if (!this.processor.sensorReceived && this.processor.registerAttempts >= 2) {
            this.processor.registerAttempts = 0;
            LoggerFactory.getTraceLogger().info("PedoMeter", "APStepProcessor#registerSensor send timer run !");
            if (!PedoMeterConstants.isMainProcess()) {
                // Returning here skips the cancel() below. registerAttempts is already 0 at this
                // point.
                return;
            }
            APMainStepService.sendCommand(this.processor.appContext, "no_permission", "registerSensor, msg=");
            new MdapLogger("checkPermission").addExtParam("hasPermission", Boolean.valueOf(false)).addExtParam("registerResultCode", Integer.valueOf(this.registerResultCode)).report();
        }
        cancel();
    }
}
