/*
 * Around-closure that, when the aspect center proceeds, calls requestActivityPermissions with the
 * activity, the permission array and the unboxed request code stored at state slots 0 to 2.
 */
package com.alipay.mobile.permission;

import android.app.Activity;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/** 切面回调：执行权限请求 */
public class PermissionGateResult$AjcClosure1 extends AroundClosure {
  public PermissionGateResult$AjcClosure1(Object[] args) { super(args); }
  @Override public Object run(Object[] args) {
    Object[] state = this.state;
    PermissionGateResult.requestActivityPermissions((Activity) state[0], (String[]) state[1], Conversions.intValue(state[2]));
    return null;
  }
}
