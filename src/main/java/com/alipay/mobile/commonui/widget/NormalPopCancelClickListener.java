/*
 * Cancel-button handler for APNormalPopDialog: records the click, cancels the dialog, then calls
 * its negative listener if one is set.
 */
package com.alipay.mobile.commonui.widget;

import android.view.View;

class NormalPopCancelClickListener
  implements View.OnClickListener
{
  final APNormalPopDialog dialog;

  NormalPopCancelClickListener(APNormalPopDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public void onClick(View view)
  {
    APPopClickTimeRecoder.recoder();
    // cancel() also runs any OnCancelListener before dismissing, and this all happens before the
    // negative listener.
    this.dialog.cancel();
    if (this.dialog.negativeListener != null) {
      this.dialog.negativeListener.onClick();
    }
  }
}
