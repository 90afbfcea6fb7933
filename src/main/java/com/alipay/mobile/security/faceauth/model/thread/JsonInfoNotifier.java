/*
 * Runnable that reports a JSON request's response to the owner's listener through onSuccess,
 * reading the listener at run time.
 */
package com.alipay.mobile.security.faceauth.model.thread;

import com.alipay.mobile.security.faceauth.model.rpc.JsonRequest;
import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;

final class JsonInfoNotifier
  implements Runnable
{
  final UploadWatchThread owner;
  final JsonRequest request;
  final UploadResponse response;

  JsonInfoNotifier(UploadWatchThread uploadWatchThread, JsonRequest jsonRequest, UploadResponse uploadResponse)
  {
    this.owner = uploadWatchThread;
    this.request = jsonRequest;
    this.response = uploadResponse;
  }

  public final void run()
  {
    // Monitor requests are silent: nothing is delivered when request.isMonitor is set, and a null
    // listener also drops the call.
    if ((this.owner.listener != null) && (!this.request.isMonitor))
      this.owner.listener.onSuccess(this.response);
  }
}
