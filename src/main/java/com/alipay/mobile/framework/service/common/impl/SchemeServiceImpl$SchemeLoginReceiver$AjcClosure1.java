/*
 * Around-closure that carries SchemeLoginReceiver's onReceive arguments through the aspect layer.
 * run ignores its args and unpacks the stored state in the order receiver, context, intent, join
 * point, then calls onReceive_aroundBody0 and returns null.
 */
package com.alipay.mobile.framework.service.common.impl;

import android.content.Context;
import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SchemeServiceImpl$SchemeLoginReceiver$AjcClosure1 extends AroundClosure
{
  public SchemeServiceImpl$SchemeLoginReceiver$AjcClosure1(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    SchemeServiceImpl.SchemeLoginReceiver.onReceive_aroundBody0((SchemeServiceImpl.SchemeLoginReceiver)state[0], (Context)state[1], (Intent)state[2], (JoinPoint)state[3]);
    return null;
  }
}
