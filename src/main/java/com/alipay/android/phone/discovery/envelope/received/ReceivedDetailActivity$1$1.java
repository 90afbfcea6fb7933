/*
 * Runnable that completes a successful detail query on the UI thread. It stores the fetched result
 * as the activity's dataSource and then passes it to handleGoReceiveDetail.
 */
package com.alipay.android.phone.discovery.envelope.received;

import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdDetailResult;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public final class ReceivedDetailActivity$1$1 implements Runnable {
  public static ChangeQuickRedirect changeQuickRedirect;
  final ReceivedDetailActivity$1 outer;
  final GiftCrowdDetailResult result;
  
  ReceivedDetailActivity$1$1(ReceivedDetailActivity$1 paramReceivedDetailActivity1, GiftCrowdDetailResult paramGiftCrowdDetailResult)
  {
    this.outer = paramReceivedDetailActivity1;
    this.result = paramGiftCrowdDetailResult;
  }
  
  @Override
  public final void run(){
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported)
      return;
    // Stored first, so dataSource already holds this result while handleGoReceiveDetail runs.
    this.outer.activity.dataSource = this.result;
    this.outer.activity.handleGoReceiveDetail(this.result);
  }
}
