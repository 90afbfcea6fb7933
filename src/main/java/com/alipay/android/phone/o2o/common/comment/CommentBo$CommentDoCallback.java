package com.alipay.android.phone.o2o.common.comment;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Each method receives whether the action succeeded and a message: the reward memo, the failure
 * message, or "SUCCESS".
 */
public abstract interface CommentBo$CommentDoCallback
{
  Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

  public abstract void onAwardCallback(boolean paramBoolean, String paramString);

  public abstract void onDeleteCallback(boolean paramBoolean, String paramString);

  public abstract void onLikeCallback(boolean paramBoolean, String paramString);
}
