/*
 * Treats recorder calls as sensitive. Before the call, it delegates to the advice in
 * AspectPointcutRegister.sensitivePermissionAdvice and returns that effect unchanged. After the
 * call, it logs the signature and notes a MEDIA_RECORD battery record for it, with a value of 0.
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
public class Advice_Recorder extends AspectPointcutAdvice {
  @Override
  public AspectPointcutEffect onAspectBefore_RuntimeException(AspectPointcutEntity entity) {
    return AspectPointcutRegister.sensitivePermissionAdvice.onAspectBefore_RuntimeException(entity);
  }

  @Override
  public Object onAspectAfter(AspectPointcutEntity entity) {
    LoggerFactory.getTraceLogger().info("AspectPointcut", entity.getSignatureSource());
    BatteryModel model = BatteryModel.obtain(BatteryID.MEDIA_RECORD, 0, entity.getSignatureSource());
    MonitorFactory.getMonitorContext().notePowerConsume(model);
    return super.onAspectAfter(entity);
  }
}
