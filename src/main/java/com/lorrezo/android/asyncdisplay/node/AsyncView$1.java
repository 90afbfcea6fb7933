/*
 * Forwards touch-mode changes from the view tree observer to the node side as message 8, with arg1
 * set to 1 for touch mode and 0 otherwise.
 */
package com.lorrezo.android.asyncdisplay.node;

import android.view.ViewTreeObserver;

import com.alipay.android.hackbyte.ClassVerifier;

class AsyncView$1
  implements ViewTreeObserver.OnTouchModeChangeListener
{
  final AsyncView asyncView;

  AsyncView$1(AsyncView paramAsyncView)
  {
    this.asyncView = paramAsyncView;
    if (Boolean.FALSE)
      ClassVerifier.class.toString();
  }

  @Override
  public void onTouchModeChanged(boolean paramBoolean)
  {
    this.asyncView.sendMessageOnNode(this.asyncView.mADHandler.obtainMessage(8, paramBoolean ? 1 : 0, 0));
  }
}
