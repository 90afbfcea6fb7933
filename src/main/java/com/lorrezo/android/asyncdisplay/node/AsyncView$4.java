/*
 * Pool of Param objects guarded by mLock. acquire pops the top of a stack array or builds a new
 * Param, and release pushes one back and refuses duplicates.
 */
package com.lorrezo.android.asyncdisplay.node;

import com.alipay.android.hackbyte.ClassVerifier;

class AsyncView$4
  implements com.lorrezo.android.asyncdisplay.util.Pools.Pool<AsyncView$Param>
{
  final AsyncView asyncView;
  AsyncView$Param[] mPool = new AsyncView$Param[5];
  int mPoolSize = 0;
  private final Object mLock = new Object();

  AsyncView$4(AsyncView paramAsyncView)
  {
    this.asyncView = paramAsyncView;
    if (Boolean.FALSE)
      ClassVerifier.class.toString();
  }

  private boolean isInPool(AsyncView$Param paramParam)
  {
    boolean bool = false;
    for (int i = 0; ; i++)
    {
      if (i >= this.mPoolSize)
        return bool;
      if (this.mPool[i] != paramParam)
        continue;
      bool = true;
    }
  }

  @Override
  public AsyncView$Param acquire()
  {
    AsyncView$Param localParam = null;
    synchronized (this.mLock)
    {
      if (this.mPoolSize <= 0)
      {
        // Empty pool: enlarge the array by half, leaving the new slots empty
        int j = this.mPool.length;
        // Shift binds looser than +, so for length 5 this is (1+5)>>1 = 3. The new array has 8
        // slots, the old entries move to 3..7 and the count becomes 3, so the slot taken next is
        // the empty index 2 and a new Param is constructed.
        int i = 1 + j >> 1;
        AsyncView$Param[] arrayOfParam = new AsyncView$Param[j + i];
        System.arraycopy(this.mPool, 0, arrayOfParam, i, j);
        this.mPoolSize = i;
        this.mPool = arrayOfParam;
      }
      if (this.mPoolSize > 0)
      {
        localParam = this.mPool[(-1 + this.mPoolSize)];
        this.mPool[(-1 + this.mPoolSize)] = null;
        this.mPoolSize = (-1 + this.mPoolSize);
      }
    }
    if (localParam == null)
      localParam = new AsyncView$Param(this.asyncView);
    return localParam;
  }

  @Override
  public boolean release(AsyncView$Param paramParam)
  {
    boolean bool = false;
    synchronized (this.mLock)
    {
      // Pooling the same Param twice would hand it to two callers at once.
      if (isInPool(paramParam))
        throw new IllegalStateException("Already in the pool!");
      // When the array is full, the Param is dropped and false is returned.
      if (this.mPoolSize < this.mPool.length)
      {
        this.mPool[this.mPoolSize] = paramParam;
        this.mPoolSize += 1;
        bool = true;
      }
      return bool;
    }
  }
}
