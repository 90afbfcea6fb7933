/*
 * Runnable that reports a successful upload response to the owner's listener via onSuccess. The
 * listener field is read at run time, so a null one drops the notification.
 */
package com.alipay.mobile.security.faceauth.model.thread;

import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;

final class UploadSuccessNotifier implements Runnable
{
  final UploadWatchThread owner;
  final UploadResponse response;

  UploadSuccessNotifier(UploadWatchThread paramUploadWatchThread, UploadResponse paramUploadResponse)
  {
    this.owner = paramUploadWatchThread;
    this.response = paramUploadResponse;
  }

  public final void run() {
    if (this.owner.listener != null)
      this.owner.listener.onSuccess(this.response);
  }
}
