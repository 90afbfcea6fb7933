/*
 * Around-closure that, when the aspect center proceeds, calls
 * PermissionGateResult$1.startActivitySafely with the activity and intent stored at slots 1 and 2
 * of its state array.
 */
package com.alipay.mobile.permission;

import android.app.Activity;
import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

/** 切面回调：执行 startActivity */
public class PermissionGateResult$1$AjcClosure1 extends AroundClosure {
  public PermissionGateResult$1$AjcClosure1(Object[] args) { super(args); }
  @Override public Object run(Object[] args) {
    Object[] state = this.state;
    PermissionGateResult$1.startActivitySafely((Activity) state[1], (Intent) state[2]);
    return null;
  }
}
