/*
 * After an intercepted service call, only logs the call's short description and returns the base
 * advice's result.
 */
package com.alipay.android.phone.mobilesdk.aspect;

import com.alipay.mobile.aspect.AspectPointcutAdvice;
import com.alipay.mobile.aspect.AspectPointcutEntity;
import com.alipay.mobile.common.logging.api.LoggerFactory;

@SuppressWarnings("unused")
public class Advice_Service extends AspectPointcutAdvice {
  @Override
  public Object onAspectAfter(AspectPointcutEntity entity) {
    LoggerFactory.getTraceLogger().info("AspectPointcut", entity.toShortString());
    return super.onAspectAfter(entity);
  }
}
