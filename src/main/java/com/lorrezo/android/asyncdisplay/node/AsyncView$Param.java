/*
 * Reusable argument holder taken from the Param pool. set fills it, a message carries it, and
 * release clears it and gives it back. Results can be written back into arg1 or obj1.
 */
package com.lorrezo.android.asyncdisplay.node;

import com.alipay.android.hackbyte.ClassVerifier;

class AsyncView$Param
{
  int arg1;
  int arg2;
  int arg3;
  int arg4;
  Object obj1;
  final AsyncView asyncView;

  AsyncView$Param(AsyncView paramAsyncView)
  {
    this.asyncView = paramAsyncView;
    if (Boolean.FALSE)
      ClassVerifier.class.toString();
  }

  AsyncView$Param set(int paramInt1, int paramInt2, int paramInt3, int paramInt4, Object paramObject)
  {
    this.arg1 = paramInt1;
    this.arg2 = paramInt2;
    this.arg3 = paramInt3;
    this.arg4 = paramInt4;
    this.obj1 = paramObject;
    return this;
  }

  AsyncView$Param set(int paramInt1, int paramInt2, Object paramObject)
  {
    this.arg1 = paramInt1;
    this.arg2 = paramInt2;
    this.obj1 = paramObject;
    return this;
  }

  /**
   * Only obj1 changes; the int fields keep whatever they held.
   */
  AsyncView$Param set(Object paramObject)
  {
    this.obj1 = paramObject;
    return this;
  }

  int releaseAndGetArg1(com.lorrezo.android.asyncdisplay.util.Pools.Pool<AsyncView$Param> paramPool)
  {
    // arg1 is read first because release resets it to 0.
    int i = this.arg1;
    release(paramPool);
    return i;
  }
  void release(com.lorrezo.android.asyncdisplay.util.Pools.Pool<AsyncView$Param> paramPool)
  {
    // Clearing obj1 before pooling stops the pool from holding on to events or rects.
    reset();
    paramPool.release(this);
  }
  void reset()
  {
    this.arg1 = 0;
    this.arg2 = 0;
    this.arg3 = 0;
    this.arg4 = 0;
    this.obj1 = null;
  }
  @Override
  public String toString()
  {
    return "Param: 0x" + Integer.toHexString(hashCode());
  }
}
