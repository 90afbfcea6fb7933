/*
 * Runnable that delivers an upload response to the owner's listener as a mirror-behavior callback,
 * reading the listener at run time and doing nothing when it is null.
 */
package com.alipay.mobile.security.faceauth.model.thread;

import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;

final class MirrorBehaviorNotifier implements Runnable
{
  final UploadWatchThread owner;
  final UploadResponse response;

  MirrorBehaviorNotifier(UploadWatchThread uploadWatchThread, UploadResponse uploadResponse)
  {
    this.owner = uploadWatchThread;
    this.response = uploadResponse;
  }

  public final void run()
  {
    if (this.owner.listener != null)
      this.owner.listener.onUpMirrorBehavior(this.response);
  }
}
