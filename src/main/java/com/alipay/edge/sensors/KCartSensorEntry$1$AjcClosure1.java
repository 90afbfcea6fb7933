/*
 * AspectJ closure that the aspect center runs to execute the real onReceive body, passing the
 * receiver (state slot 0) and intent (slot 2) to dispatchTabChange.
 */
package com.alipay.edge.sensors;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public class KCartSensorEntry$1$AjcClosure1
  extends AroundClosure
{
  public KCartSensorEntry$1$AjcClosure1(Object[] state)
  {
    super(state);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] closureState = this.state;
    KCartSensorEntry$1.dispatchTabChange((KCartSensorEntry$1)closureState[0], (Intent)closureState[2]);
    return null;
  }
}
