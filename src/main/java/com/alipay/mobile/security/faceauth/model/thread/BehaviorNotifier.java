/*
 * Runnable that hands an upload response to the owning UploadWatchThread's listener as a behavior
 * callback. The listener is read when run executes, and if it is null the call is dropped.
 */
package com.alipay.mobile.security.faceauth.model.thread;

import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;

final class BehaviorNotifier implements Runnable
{
  final UploadWatchThread owner;
  final UploadResponse response;

  BehaviorNotifier(UploadWatchThread paramUploadWatchThread, UploadResponse paramUploadResponse)
  {
    this.owner = paramUploadWatchThread;
    this.response = paramUploadResponse;
  }

  public final void run() {
    if (this.owner.listener != null)
      this.owner.listener.onUpBehavior(this.response);
  }
}
