/*
 * Holds the arguments of a follow-change broadcast as its state; when run, it ignores its own
 * argument and hands that state to PublicItemListAdapter.dispatchFollowChange.
 */
package com.alipay.mobile.publicadd.adapter;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public final class OnReceiveClosure extends AroundClosure
{
  public OnReceiveClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public final Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    // Index 0 is the receiver and index 2 the intent, in the order onReceive builds the array; the
    // context at index 1 is not read.
    PublicItemListAdapter.dispatchFollowChange((PublicItemListAdapter.PublicFollowChangeReceiver)arrayOfObject[0], (Intent)arrayOfObject[2]);
    return null;
  }
}
