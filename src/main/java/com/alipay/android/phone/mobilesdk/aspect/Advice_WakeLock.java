/*
 * After a wake-lock call returns, logs the call's short description and notes a WAKE_LOCK battery
 * record tagged with it. It then passes the base advice's result through.
 */
package com.alipay.android.phone.mobilesdk.aspect;

import com.alipay.mobile.aspect.AspectPointcutAdvice;
import com.alipay.mobile.aspect.AspectPointcutEntity;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.BatteryID;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;
import com.alipay.mobile.monitor.api.MonitorFactory;

@SuppressWarnings("unused")
public class Advice_WakeLock extends AspectPointcutAdvice {
  @Override
  public Object onAspectAfter(AspectPointcutEntity entity) {
    LoggerFactory.getTraceLogger().info("AspectPointcut", entity.toShortString());
    // The record's value is 0; the short description is what identifies the call.
    BatteryModel model = BatteryModel.obtain(BatteryID.WAKE_LOCK, 0, entity.toShortString());
    MonitorFactory.getMonitorContext().notePowerConsume(model);
    return super.onAspectAfter(entity);
  }
}
