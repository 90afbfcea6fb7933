/*
 * Callback interface whose onBind receives an AsyncView together with an arbitrary data object.
 */
package com.lorrezo.android.asyncdisplay.node;

import com.alipay.android.hackbyte.ClassVerifier;

public abstract interface AsyncView$BindCallback
{
  Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

  public abstract void onBind(AsyncView paramAsyncView, Object paramObject);
}
