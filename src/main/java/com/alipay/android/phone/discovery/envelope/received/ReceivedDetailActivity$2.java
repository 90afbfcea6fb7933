/*
 * Real-name check callback that checkRealName hands to RealNameController. It keeps the detail
 * result, so a successful authentication resumes the flow with goReceiveDetail on that same
 * result. Its loading and back-dismiss answers come straight from the result's needCertify and
 * needRealName flags.
 */
package com.alipay.android.phone.discovery.envelope.received;

import com.alipay.android.phone.discovery.envelope.realname.RealNameController;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdDetailResult;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * real name callback implementation
 */
public final class ReceivedDetailActivity$2 implements RealNameController.Callback
{
  public static ChangeQuickRedirect changeQuickRedirect;

  final  ReceivedDetailActivity activity;
  
 final GiftCrowdDetailResult result;
  
  ReceivedDetailActivity$2(ReceivedDetailActivity paramReceivedDetailActivity, GiftCrowdDetailResult paramGiftCrowdDetailResult)
  {
    this.activity = paramReceivedDetailActivity;
    this.result = paramGiftCrowdDetailResult;
  }
  
	@Override
	public final boolean isShowLoading() {
		return this.result.needCertify;
	}

	@Override
	public final boolean isDismissOnBack() {
		return this.result.needRealName;
	}
  
  @Override
  public final void onAuthSuccess()
  {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onRealNameAuthSuccess()", new Class[0], Void.TYPE).isSupported)
      return;
    this.activity.goReceiveDetail(result);
  }

  /**
   * A failed authentication is ignored: goReceiveDetail is not called, so no detail fragment is
   * loaded.
   */
  @Override
  public final void onAuthFail(String paramString)
  {
  }
}
