/*
 * Watches calls to sensitive APIs. When TianyanLoggingStatus.isMonitorBackground is true, it logs
 * the pointcut and writes a CallSensitivePermission footprint that holds the current stack trace.
 * It adds no effect of its own: the base advice's effect is returned in both cases.
 */
package com.alipay.android.phone.mobilesdk.aspect;

import com.alipay.mobile.aspect.AspectPointcutAdvice;
import com.alipay.mobile.aspect.AspectPointcutEffect;
import com.alipay.mobile.aspect.AspectPointcutEntity;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

@SuppressWarnings("unused")
public class Advice_SensitivePermission extends AspectPointcutAdvice {
  @Override
  public AspectPointcutEffect onAspectBefore_RuntimeException(AspectPointcutEntity entity) {
    if (TianyanLoggingStatus.isMonitorBackground()) {
      String desc = "call " + entity.pointcut + " in background";
      LoggerFactory.getTraceLogger().info("AspectPointcut", desc);
      // The stack is captured inside the advice, so the trace shows the code path that reached the
      // sensitive call.
      String stack = LoggingUtil.stackTraceToString("CallSensitive-" + entity.pointcut);
      LoggerFactory.getMonitorLogger().footprint("CallSensitivePermission", entity.pointcut, stack, null, null, null);
    }
    AspectPointcutEffect effect = super.onAspectBefore_RuntimeException(entity);
    return effect;
  }
}
