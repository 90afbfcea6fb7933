package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.DeletFeedResp;

/**
 * Forwards each delete outcome to callback after the default RpcSubscriber handling. Unlike the
 * query subscribers, overflow exceptions get the default handling here too. callback must be
 * non-null.
 */
final class DeleteFeedSubscriber extends RpcSubscriber<DeletFeedResp> {
  final RpcCallback2<DeletFeedResp> callback;

  DeleteFeedSubscriber(ActivityResponsable responsable, RpcCallback2<DeletFeedResp> callback) {
      super(responsable);
      this.callback = callback;
  }

  protected final void onSuccess(DeletFeedResp response) {
      DeletFeedResp deletFeedResp = response;
      super.onSuccess(deletFeedResp);
      callback.onSuccess(deletFeedResp);
  }

  protected final void onFail(DeletFeedResp response)
  {
      DeletFeedResp deletFeedResp = response;
      super.onFail(deletFeedResp);
      callback.onFail(deletFeedResp);
  }

  protected final void onException(Exception e, RpcTask rpcTask)
  {
      super.onException(e, rpcTask);
      callback.onException(e, rpcTask);
  }
}
