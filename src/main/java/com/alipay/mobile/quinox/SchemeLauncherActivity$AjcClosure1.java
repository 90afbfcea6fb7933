/*
 * AspectJ AroundClosure whose run performs the wrapped startActivity call by passing state slot 1
 * as the activity and slot 2 as the intent to SchemeLauncherActivity.startTargetActivity, then
 * returns null.
 */
package com.alipay.mobile.quinox;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public class SchemeLauncherActivity$AjcClosure1
  extends AroundClosure
{
  public SchemeLauncherActivity$AjcClosure1(Object[] closureState)
  {
    super(closureState);
  }
  
  public Object run(Object[] args)
  {
    Object[] closureState = this.state;
    SchemeLauncherActivity.startTargetActivity((SchemeLauncherActivity)closureState[1], (Intent)closureState[2]);
    return null;
  }
}
