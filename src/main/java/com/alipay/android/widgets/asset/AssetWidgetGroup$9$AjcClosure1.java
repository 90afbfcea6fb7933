/*
 * Lets the AspectJ aspect run the receiver's work as a closure: run reads the receiver from state
 * slot 0 and the intent from slot 2.
 */
package com.alipay.android.widgets.asset;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public class AssetWidgetGroup$9$AjcClosure1 extends AroundClosure {
  public AssetWidgetGroup$9$AjcClosure1(Object[] args) {
    super(args);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    AssetWidgetGroup$9.clearMemoryIfLongIdle(((AssetWidgetGroup$9)state[0]), (Intent)state[2]);
    return null;
  }
}
