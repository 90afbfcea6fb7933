/*
 * Handles taps on the recharge amount grid. It marks the tapped entry of the dialog's amount list
 * as the only selected one, hands the list back to the grid adapter so the grid redraws, then
 * passes the tap on to the dialog's optional amount listener.
 */
package com.alipay.mobile.citycard.widget;

import android.view.View;
import android.widget.AdapterView;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * @see RechargeOptionsDialog
 */
final class AmountItemClickListener implements AdapterView.OnItemClickListener {

  final RechargeOptionsDialog dialog;
  
  AmountItemClickListener(RechargeOptionsDialog dialog) {
    this.dialog = dialog;
    if (Boolean.FALSE) {
      ClassVerifier.class.toString();
    }
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view,
      int position, long id) {
    if (null != dialog.amountList) {
      final int count = dialog.amountList.size();
      for (int i = 0; i < count; ++i) {
        if (position == i) {
          dialog.amountList.get(i).setSelected(true);
        } else {
          dialog.amountList.get(i).setSelected(false);
        }
      }
      dialog.amountAdapter.amounts = dialog.amountList;
      dialog.amountAdapter.notifyDataSetChanged();
    }
    
    // The outside listener runs after the selection is updated, so getSelectedAmount already
    // returns the tapped entry.
    if (null != dialog.onAmountClickListener) {
      dialog.onAmountClickListener.onItemClick(parent, view, position, id);
    }
  }

}
