/*
 * Runnable that hands a configuration-update response to the owning UploadWatchThread's listener
 * through onUpConfig, reading the listener when run executes and skipping a null one.
 */
package com.alipay.mobile.security.faceauth.model.thread;

import com.alipay.mobile.security.faceauth.model.rpc.UpdateConfigResponse;

final class UpdateConfigNotifier implements Runnable
{
  final UploadWatchThread owner;
  final UpdateConfigResponse response;

  UpdateConfigNotifier(UploadWatchThread paramUploadWatchThread, UpdateConfigResponse paramUpdateConfigResponse)
  {
    this.owner = paramUploadWatchThread;
    this.response = paramUpdateConfigResponse;
  }

  public final void run() {
    if (this.owner.listener != null)
      this.owner.listener.onUpConfig(this.response);
  }
}
