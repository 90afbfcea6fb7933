/*
 * Holds the four values a Meizu settings click needs. When run, it passes them to
 * MeizuPowerClickListener.startActivityAroundBody, which starts the activity.
 */
package com.alipay.mobile.commonbiz.pushsetting;

import android.content.Context;
import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MeizuPowerAroundClosure extends AroundClosure
{
  public MeizuPowerAroundClosure(Object[] args)
  {
    super(args);
  }

  /**
   * The args parameter is ignored. The state array from the constructor must hold the listener,
   * context, intent and join point in that order, which is the order onClick builds it in.
   */
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    Object listener = state[0];
    Object context = state[1];
    Object intent = state[2];
    Object point = state[3];
    MeizuPowerClickListener.startActivityAroundBody((MeizuPowerClickListener)listener, (Context)context, (Intent)intent, (JoinPoint)point);
    return null;
  }
}
