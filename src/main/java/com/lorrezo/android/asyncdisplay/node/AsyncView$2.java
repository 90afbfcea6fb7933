/*
 * Runnable that copies the view's visibility, window visibility and, on API 17 and above, layout
 * direction into the root node. Once the node root has been removed, it only logs a warning.
 */
package com.lorrezo.android.asyncdisplay.node;

import android.os.Build;

import com.alipay.android.hackbyte.ClassVerifier;
import com.lorrezo.android.asyncdisplay.util.LG;

class AsyncView$2
  implements Runnable
{
  final AsyncView asyncView;

  AsyncView$2(AsyncView paramAsyncView)
  {
    this.asyncView = paramAsyncView;
    if (Boolean.FALSE)
      ClassVerifier.class.toString();
  }

  @Override
  public void run()
  {
    if (!this.asyncView.mRootNode.getNodeRootImpl().isRemoved())
    {
      this.asyncView.mRootNode.onViewVisibilityChanged(this.asyncView._mVisibility, this.asyncView._mWindowVisibility);
      // Layout direction exists on API 17 and above only.
      if (Build.VERSION.SDK_INT >= 17)
        this.asyncView.mRootNode.setLayoutDirection(this.asyncView._mLayoutDirection);
    }
    else
    {
      LG.w("AsyncView", "mADHandler.init runnable ignored because ADNodeRootImpl is removed.");
    }
  }
}
