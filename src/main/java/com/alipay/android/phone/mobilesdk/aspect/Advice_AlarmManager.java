/*
 * Gates alarm calls before they run. It logs the call, then asks the monitor context whether this
 * power use is accepted for the call's signature. If accepted, it notes a NORMAL_ALARM battery
 * record with the call's arguments and returns the base effect. If refused, it returns an effect
 * that stops the call from proceeding.
 */
package com.alipay.android.phone.mobilesdk.aspect;

import com.alipay.mobile.aspect.AspectPointcutAdvice;
import com.alipay.mobile.aspect.AspectPointcutEffect;
import com.alipay.mobile.aspect.AspectPointcutEntity;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.BatteryID;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;
import com.alipay.mobile.monitor.api.MonitorFactory;

@SuppressWarnings("unused")
public class Advice_AlarmManager extends AspectPointcutAdvice {
  /**
   * Created on the first refusal and reused for later ones, so later refusals allocate nothing.
   */
  private AspectPointcutEffect blockEffect;

  @Override
  public AspectPointcutEffect onAspectBefore_RuntimeException(AspectPointcutEntity entity) {
    LoggerFactory.getTraceLogger().info("AspectPointcut", entity.toShortString());
    AspectPointcutEffect effect;
    if (MonitorFactory.getMonitorContext().isPowerConsumeAccept(BatteryID.NORMAL_ALARM, entity.getSignatureSource())) {
      // The record carries a value of 0 and the signature source, and putParam attaches the raw
      // call arguments under "args".
      BatteryModel model = BatteryModel.obtain(BatteryID.NORMAL_ALARM, 0, entity.getSignatureSource());
      model.putParam("args", entity.getParams());
      MonitorFactory.getMonitorContext().notePowerConsume(model);
      effect = super.onAspectBefore_RuntimeException(entity);
    } else {
      if (null == blockEffect) {
        blockEffect = new AspectPointcutEffect();
        blockEffect.isAllowProceed = false;
      }
      effect = blockEffect;
    }
    return effect;
  }
}
