package com.alipay.mobile.framework.service.common.impl;

import android.content.Context;
import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The state array is read by position: receiver, context, intent, join point. Its order must match
 * the array built in SchemeServiceImpl$20.onReceive.
 */
public class SchemeServiceImpl$20$AjcClosure1 extends AroundClosure
{
  public SchemeServiceImpl$20$AjcClosure1(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    // Runs the original onReceive body with the captured receiver, context, intent and join point
    Object[] state = this.state;
    SchemeServiceImpl$20.onReceive_aroundBody0((SchemeServiceImpl$20)state[0], (Context)state[1], (Intent)state[2], (JoinPoint)state[3]);
    return null;
  }
}
