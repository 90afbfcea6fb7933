/*
 * Runnable that passes an upload response to the owning UploadWatchThread's listener through
 * onSuccess. The listener is read when run executes, and a null one drops the call.
 */
package com.alipay.mobile.security.faceauth.model.thread;

import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;

final class JsonUploadNotifier implements Runnable
{
  final UploadWatchThread owner;
  final UploadResponse response;

  JsonUploadNotifier(UploadWatchThread paramUploadWatchThread, UploadResponse paramUploadResponse)
  {
    this.owner = paramUploadWatchThread;
    this.response = paramUploadResponse;
  }

  public final void run() {
    if (this.owner.listener != null)
      this.owner.listener.onSuccess(this.response);
  }
}
