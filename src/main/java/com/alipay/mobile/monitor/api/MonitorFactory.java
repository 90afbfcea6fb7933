package com.alipay.mobile.monitor.api;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.BatteryID;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;
import com.alipay.mobile.common.logging.api.monitor.DataflowID;
import com.alipay.mobile.common.logging.api.monitor.DataflowModel;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Gives the client monitor and the time facts. Power and traffic uses are accepted and written
 * to the monitor log; smoothness units are written to the trace log.
 */
public class MonitorFactory {

    private static final String TAG = "MonitorFactory";
    /** A device up for less than this is taken as rebooted recently. */
    private static final long RECENT_REBOOT_MS = 30 * 60 * 1000L;

    private static final MonitorContext MONITOR_CONTEXT = new MonitorContext() {
        @Override
        public boolean isPowerConsumeAccept(BatteryID id, String caller) {
            return true;
        }

        @Override
        public void notePowerConsume(BatteryModel model) {
            if (model != null) {
                LoggerFactory.getMonitorLogger().battery(model);
            }
        }

        @Override
        public boolean isTraficConsumeAccept(DataflowID id, String operation) {
            return true;
        }

        @Override
        public void noteTraficConsume(DataflowModel model) {
            if (model != null) {
                LoggerFactory.getMonitorLogger().dataflow(model);
            }
        }

        @Override
        public void handleSmoothnessEvent(Bundle bundle) {
            if (bundle != null) {
                LoggerFactory.getTraceLogger().debug(TAG, "smoothness " + bundle.getString("UNIT_MONITOR_CONTROL")
                        + " " + bundle.getString("SMOOTH_MONITOR_UNIT_ID"));
            }
        }

        @Override
        public int notificationWhitelistStatus() {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            NotificationManager manager = context == null ? null
                    : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return 0;
            }
            return manager.areNotificationsEnabled() ? 1 : 2;
        }
    };

    private static final TimestampInfo TIMESTAMP_INFO = new TimestampInfo() {
        @Override
        public long getProcessCurrentLaunchNaturalTime() {
            long sinceStart = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
            return System.currentTimeMillis() - sinceStart;
        }

        @Override
        public boolean isDeviceRebootRecently() {
            return SystemClock.elapsedRealtime() < RECENT_REBOOT_MS;
        }
    };

    public static MonitorContext getMonitorContext() {
        return MONITOR_CONTEXT;
    }

    public static TimestampInfo getTimestampInfo() {
        return TIMESTAMP_INFO;
    }
}
