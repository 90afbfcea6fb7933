/*
 * Runnable that forwards an upload response to the owning thread's listener via onSuccess when run
 * executes, and skips delivery if that listener is null.
 */
package com.alipay.mobile.security.faceauth.model.thread;

import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;

final class PbUploadNotifier implements Runnable
{
  final UploadWatchThread owner;
  final UploadResponse response;

  PbUploadNotifier(UploadWatchThread uploadWatchThread, UploadResponse uploadResponse)
  {
    this.owner = uploadWatchThread;
    this.response = uploadResponse;
  }

  public final void run() {
    if (this.owner.listener != null)
      this.owner.listener.onSuccess(this.response);
  }
}
