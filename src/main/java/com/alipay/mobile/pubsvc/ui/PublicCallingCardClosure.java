/*
 * AspectJ around-advice closure that lets advice proceed into a media insert through a content
 * resolver, passing back whatever that insert returns.
 */
package com.alipay.mobile.pubsvc.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import org.aspectj.runtime.internal.AroundClosure;

public final class PublicCallingCardClosure extends AroundClosure
{
  public PublicCallingCardClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  // Runs the advised original insert with the captured resolver, uri and values
  public final Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    // Slots 1 to 3 of the captured state hold resolver, uri and values; slot 0 and the run
    // argument are unused.
    return PublicCallingCardActivity$11.insertMedia((ContentResolver)arrayOfObject[1], (Uri)arrayOfObject[2], (ContentValues)arrayOfObject[3]);
  }
}
