/*
 * Click handler for the asset management entry on the main page. It starts TallyAccountActivity_
 * through the host app's micro-application context, then records a behaviour log and an SPM click
 * for the tap, so the activity's mApp must be set before any click arrives.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import android.content.Intent;
import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;

final class AssetManageClickListener
  implements View.OnClickListener
{
  final TallyMainActivity activity;

  AssetManageClickListener(TallyMainActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    Intent intent = new Intent(this.activity, TallyAccountActivity_.class);
    this.activity.mApp.getMicroApplicationContext().startActivity(this.activity.mApp, intent);
    TallyUtil.logBehaviour("UC-JZB-C01", BehaviourIdEnum.CLICKED, "assetManage");
    SpmTracker.click(this.activity, "a222.b2347.c5172.d8218", "cashbook");
  }
}
