/*
 * Keeps the state array built by MapMainActivity.webMap and, when run, opens the web map intent
 * through MapMainActivity.startWebMap.
 */
package com.alipay.android.mapassist.ui;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public class StartWebMapClosure extends AroundClosure
{
  public StartWebMapClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  public Object run(Object[] paramArrayOfObject)
  {
    // Takes the activity from index 1 and the intent from index 2, and ignores the run argument.
    Object[] arrayOfObject1 = this.state;
    MapMainActivity localMapMainActivity2 = (MapMainActivity)arrayOfObject1[1];
    Intent localIntent2 = (Intent)arrayOfObject1[2];
    MapMainActivity.startWebMap(localMapMainActivity2, localIntent2);
    return null;
  }
}
