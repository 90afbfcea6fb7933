/*
 * Handles the continue-send button: logs and records the click with SpmTracker, then copies the
 * crowd number, product code, refund hour and related values from the activity and its presenter
 * into a Bundle and opens SharePageActivity with it.
 */
package com.alipay.android.phone.wallet.goldword.detail.view;

import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.wallet.goldword.share.SharePageActivity;
import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

final class ContinueSendClickListener
  implements View.OnClickListener
{
  final DetailActivity activity;

  ContinueSendClickListener(DetailActivity paramDetailActivity)
  {
    this.activity = paramDetailActivity;
  }

  public final void onClick(View paramView)
  {
    DetailActivity.logger.info("点击跳转继续发送此红包");
    SpmTracker.click(this.activity, "a365.b3912.c9286.d16570", "LuckyMoney", this.activity.getSpmExtParams());
    Bundle localBundle = new Bundle();
    localBundle.putString("crowdNo", this.activity.presenter.getCrowdNo());
    localBundle.putString("prodCode", this.activity.presenter.getProdCode());
    localBundle.putString("dingding", this.activity.presenter.getDingding());
    localBundle.putString("prevBiz", this.activity.prevBiz);
    localBundle.putString("enableBack", "true");
    // skinId is put only when a template has been loaded; with no template the key is left out of
    // the Bundle rather than set to null.
    if (this.activity.template != null)
      localBundle.putString("skinId", this.activity.template.templateId);
    localBundle.putString("refundHour", this.activity.presenter.getRefundHour());
    Misc.startActivityWithBundle(SharePageActivity.class, localBundle);
  }
}
