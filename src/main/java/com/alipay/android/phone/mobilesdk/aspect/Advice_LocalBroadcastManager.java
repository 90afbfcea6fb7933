/*
 * Each intent passed to onAfter is written to the trace log and then recorded as one
 * SEND_BROADCAST power-consumption entry with the monitor context, using the intent's action as
 * its track id.
 */
package com.alipay.android.phone.mobilesdk.aspect;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.BatteryID;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;
import com.alipay.mobile.monitor.api.MonitorFactory;

@SuppressWarnings("unused")
public class Advice_LocalBroadcastManager extends LocalBroadcastManager.Pointcut {
  @Override
  public void onAfter(Intent intent) {
    LoggerFactory.getTraceLogger().info("AspectPointcut", "LocalBroadcastManager.sendBroadcast: " + intent);
    // The action string is used as the track id; a null intent is recorded as "unknown".
    String trackId = null == intent ? "unknown" : intent.getAction();
    // An intent that has no action gives a null track id here, since only a null intent is
    // replaced with "unknown".
    BatteryModel model = BatteryModel.obtain(BatteryID.SEND_BROADCAST, 0, trackId);
    MonitorFactory.getMonitorContext().notePowerConsume(model);
  }
}
