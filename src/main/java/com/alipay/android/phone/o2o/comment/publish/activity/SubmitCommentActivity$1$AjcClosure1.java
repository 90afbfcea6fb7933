/*
 * AspectJ around-closure for the broadcast receiver's onReceive. Its state array holds the
 * receiver, context, intent and join point, in the order packed by
 * SubmitCommentActivity$1.onReceive.
 */
package com.alipay.android.phone.o2o.comment.publish.activity;

import android.content.Context;
import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

//Added by aspectj
public class SubmitCommentActivity$1$AjcClosure1 extends AroundClosure {
  public SubmitCommentActivity$1$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    // Uses only this.state and ignores the args parameter. The first three slots are cast back to
    // their types, and the fourth is passed as the join point.
    Object[] state = new Object[]{this.state[0], this.state[1], this.state[2]};
    SubmitCommentActivity$1.onReceive_aroundBody0((SubmitCommentActivity$1) state[0], (Context) state[1], (Intent) state[2], (JoinPoint) this.state[3]);
    // onReceive returns void, so the closure returns null.
    return null;
  }
}
