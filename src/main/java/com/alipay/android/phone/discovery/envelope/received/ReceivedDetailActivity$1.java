/*
 * Callback for the crowd-detail query that queryReceiveDetail starts through execRpc. execute asks
 * CrowdDetailRequester for the activity's crowdNo and returns its GiftCrowdDetailResult.
 * onRpcSuccess casts the response and posts ReceivedDetailActivity$1$1 to the UI thread, where the
 * result becomes the activity's dataSource. The three failure paths, an RPC exception, a network
 * error and a business failure, each only end the activity's loading state and return false.
 */
package com.alipay.android.phone.discovery.envelope.received;

import com.alipay.android.phone.discovery.envelope.common.CommonRpcCallback;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdDetailResult;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.redenvelope.proguard.rpc.CrowdDetailRequester;

/**
 * rpc callback implementation
 */
public final class ReceivedDetailActivity$1 extends CommonRpcCallback {
  /**
   * Passed to every PatchProxy.proxy call below; whenever that call reports isSupported, the
   * method returns the proxy's result and skips its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Owning activity, read for crowdNo and used for every UI change.
   */
  final ReceivedDetailActivity activity;

  ReceivedDetailActivity$1(ReceivedDetailActivity paramReceivedDetailActivity)
  {
    this.activity = paramReceivedDetailActivity;
  }

  @Override
  public final Object execute(Object... paramArrayOfObject)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { paramArrayOfObject }, this, changeQuickRedirect, false, "exec(java.lang.Object[])", new Class[] { Object[].class }, GiftCrowdDetailResult.class);
    if (proxyResult.isSupported)
      return (GiftCrowdDetailResult) proxyResult.result;
    // crowdNo is non-empty here, because queryReceiveDetail finishes the activity instead of
    // creating this callback when it is empty. The other two arguments are fixed at an empty
    // string and 1.
    return new CrowdDetailRequester().queryDetail(this.activity.crowdNo, "", 1);
  }

  @Override
  public final void onRpcSuccess(Object paramObject, Object... paramArrayOfObject)
  {
    final GiftCrowdDetailResult localGiftCrowdDetailResult = (GiftCrowdDetailResult)paramObject;
    if (PatchProxy.proxy(new Object[] { localGiftCrowdDetailResult, paramArrayOfObject }, this, changeQuickRedirect, false, "onBizSuccess(com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdDetailResult,java.lang.Object[])", new Class[] { GiftCrowdDetailResult.class, Object[].class }, Void.TYPE).isSupported)
      return;
    // handleGoReceiveDetail goes on to load fragments, so the result is applied through the
    // activity's UI-thread runner rather than directly in this callback.
    this.activity.safeRunOnUiThread(new ReceivedDetailActivity$1$1(this, localGiftCrowdDetailResult));
  }

  @Override
  public final boolean handleRpcException(RpcException paramRpcException, Object... paramArrayOfObject) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { paramRpcException, paramArrayOfObject }, this, changeQuickRedirect, false, "onRpcException(com.alipay.mobile.common.rpc.RpcException,java.lang.Object[])", new Class[] { RpcException.class, Object[].class }, Boolean.TYPE);
    if (proxyResult.isSupported)
      return ((Boolean)proxyResult.result).booleanValue();
    // No detail can be shown, so the blank shader and progress dialog from onCreate are removed;
    // the activity itself is not finished here.
    this.activity.dismissProgressDialogWithBlank();
    return false;
  }

  @Override
  public final boolean handleNetworkError(RpcException paramRpcException, Object... paramArrayOfObject) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { paramRpcException, paramArrayOfObject }, this, changeQuickRedirect, false, "onNetworkError(com.alipay.mobile.common.rpc.RpcException,java.lang.Object[])", new Class[] { RpcException.class, Object[].class }, Boolean.TYPE);
    if (proxyResult.isSupported)
      return ((Boolean)proxyResult.result).booleanValue();
    this.activity.dismissProgressDialogWithBlank();
    return false;
  }

  @Override
  public final boolean onRpcFail(Object paramObject, Object... paramArrayOfObject) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { (GiftCrowdDetailResult) paramObject, paramArrayOfObject }, this, changeQuickRedirect, false, "onBizFail(com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdDetailResult,java.lang.Object[])", new Class[] { GiftCrowdDetailResult.class, Object[].class }, Boolean.TYPE);
    if (proxyResult.isSupported)
      return ((Boolean)proxyResult.result).booleanValue();
    this.activity.dismissProgressDialogWithBlank();
    return false;
  }
}
