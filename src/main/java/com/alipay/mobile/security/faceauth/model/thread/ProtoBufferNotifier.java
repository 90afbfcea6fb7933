/*
 * Runnable that reports the response to a protobuf request to the owner's listener via onSuccess.
 */
package com.alipay.mobile.security.faceauth.model.thread;

import com.alipay.mobile.security.faceauth.model.rpc.ProtoBufferRequest;
import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;

final class ProtoBufferNotifier
  implements Runnable
{
  final UploadWatchThread owner;
  final ProtoBufferRequest request;
  final UploadResponse response;

  ProtoBufferNotifier(UploadWatchThread uploadWatchThread, ProtoBufferRequest protoBufferRequest, UploadResponse uploadResponse)
  {
    this.owner = uploadWatchThread;
    this.request = protoBufferRequest;
    this.response = uploadResponse;
  }

  public final void run()
  {
    // Delivery is skipped for monitor requests and when no listener is set; both conditions are
    // checked when run executes, not at construction.
    if ((this.owner.listener != null) && (!this.request.isMonitor))
      this.owner.listener.onSuccess(this.response);
  }
}
