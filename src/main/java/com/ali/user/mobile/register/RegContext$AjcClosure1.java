/*
 * An AspectJ around-closure for the startActivity call in RegContext.goReg. The aspect center
 * calls run, which unpacks the saved RegContext, activity, intent and join point and calls the
 * plain startActivity body.
 */
package com.ali.user.mobile.register;

import android.app.Activity;
import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RegContext$AjcClosure1 extends AroundClosure {
  public RegContext$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = ((Object[])this.state);
    RegContext.startActivity_aroundBody0(((RegContext)state[0]), ((Activity)state[1]), ((Intent)state[2]), ((JoinPoint)state[3]));
    return null;
  }
}
