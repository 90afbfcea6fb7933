/*
 * Send-coupon button handler: records the click, starts a separate app with a Bundle asking for
 * the send target, the presenter's product code and DETAIL as the previous business, then finishes
 * the detail screen.
 */
package com.alipay.android.phone.wallet.goldword.detail.view;

import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

final class SendRedPacketClickListener
  implements View.OnClickListener
{
  final DetailActivity activity;

  SendRedPacketClickListener(DetailActivity paramDetailActivity)
  {
    this.activity = paramDetailActivity;
  }

  public final void onClick(View paramView)
  {
    DetailActivity.logger.info("点击跳转发送红包页");
    SpmTracker.click(this.activity, "a365.b3912.c9286.d16568", "LuckyMoney", this.activity.getSpmExtParams());
    Bundle localBundle = new Bundle();
    localBundle.putString("target", "send");
    localBundle.putString("prodCode", this.activity.presenter.getProdCode());
    localBundle.putString("prevBiz", "DETAIL");
    Misc.getMicroContext().startApp("20001121", "20001121", localBundle);
    // Finishing after startApp closes the detail screen, so going back does not return to it.
    this.activity.finish();
  }
}
