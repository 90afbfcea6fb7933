package com.alipay.android.phone.wealth.tally.activitys;

import com.alipay.android.phone.wealth.tally.R;
import android.view.ContextMenu;
import android.view.View;

import com.alipay.android.phone.wealth.tally.util.TallyUtil;

final class BillDetailContextMenuListener
  implements View.OnCreateContextMenuListener
{
  final TallyBillDetailActivity activity;

  BillDetailContextMenuListener(TallyBillDetailActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Builds a row menu with one delete item, id 1000. The header title comes from the activity's
   * selectedFlow, so that field must be set before the menu opens.
   */
  public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
  {
    menu.setHeaderTitle(TallyUtil.getFlowDisplayRemark(this.activity.selectedFlow));
    menu.add(0, 1000, 1, R.string.tally_delete);
  }
}
