/*
 * Ensure-button handler for APNormalPopDialog: records the click, dismisses the dialog, then calls
 * its positive listener if set.
 */
package com.alipay.mobile.commonui.widget;

import android.view.View;

class NormalPopEnsureClickListener
  implements View.OnClickListener
{
  final APNormalPopDialog dialog;

  NormalPopEnsureClickListener(APNormalPopDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public void onClick(View view)
  {
    APPopClickTimeRecoder.recoder();
    this.dialog.dismiss();
    if (this.dialog.positiveListener != null) {
      this.dialog.positiveListener.onClick();
    }
  }
}
