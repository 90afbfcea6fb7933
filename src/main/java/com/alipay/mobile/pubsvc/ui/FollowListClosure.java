/*
 * AspectJ around-advice closure that lets advice proceed into the follow-list receiver's
 * status-change handler.
 */
package com.alipay.mobile.pubsvc.ui;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public final class FollowListClosure extends AroundClosure
{
  public FollowListClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  // Runs the advised original call with the captured receiver and intent
  public final Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    // Only the state captured at construction is used; slot 1 is skipped and the run argument is
    // ignored.
    FollowListActivity.FollowReceiver.handleFollowStatusChange((FollowListActivity.FollowReceiver)arrayOfObject[0], (Intent)arrayOfObject[2]);
    return null;
  }
}
