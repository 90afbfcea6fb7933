/*
 * Long-press handler for a bill detail row that asks the activity to show the flow context menu
 * for the row's stored position.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import android.view.View;

final class BillDetailItemLongClickListener
  implements View.OnLongClickListener
{
  final TallyBillDetailActivity activity;
  final int position;

  BillDetailItemLongClickListener(TallyBillDetailActivity activity, int position)
  {
    this.activity = activity;
    this.position = position;
  }

  public final boolean onLongClick(View view)
  {
    this.activity.showFlowContextMenu(this.position, view);
    // Returning true consumes the long press.
    return true;
  }
}
