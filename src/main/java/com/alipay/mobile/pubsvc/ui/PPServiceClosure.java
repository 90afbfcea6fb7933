package com.alipay.mobile.pubsvc.ui;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public final class PPServiceClosure extends AroundClosure
{
  public PPServiceClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  // Runs the advised original call with the captured activity and intent
  public final Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    // The activity is at index 1 and the intent at 2; index 0 is skipped. Always returns null.
    PPServiceActivity.launchActivity((PPServiceActivity)arrayOfObject[1], (Intent)arrayOfObject[2]);
    return null;
  }
}
