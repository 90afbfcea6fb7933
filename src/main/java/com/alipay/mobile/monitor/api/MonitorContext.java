package com.alipay.mobile.monitor.api;

import android.os.Bundle;

import com.alipay.mobile.common.logging.api.monitor.BatteryID;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;
import com.alipay.mobile.common.logging.api.monitor.DataflowID;
import com.alipay.mobile.common.logging.api.monitor.DataflowModel;

/** The client monitor: power and traffic use, smoothness units and the notification state. */
public interface MonitorContext {

    /** Whether a use of power of the kind, by the caller, may go on. */
    boolean isPowerConsumeAccept(BatteryID id, String caller);

    void notePowerConsume(BatteryModel model);

    /** Whether a use of traffic of the kind, for the operation, may go on. */
    boolean isTraficConsumeAccept(DataflowID id, String operation);

    void noteTraficConsume(DataflowModel model);

    /** Starts or ends a smoothness unit (SMOOTH_MONITOR_UNIT_ID, UNIT_MONITOR_CONTROL). */
    void handleSmoothnessEvent(Bundle bundle);

    /** 1 when the app's notifications are on, 2 when the user turned them off, 0 unknown. */
    int notificationWhitelistStatus();
}
