package com.alipay.mobile.commonui.widget;

import android.view.View;

class APNormalPopDialog$1
  implements View.OnClickListener
{
  final APNormalPopDialog dialog;

  APNormalPopDialog$1(APNormalPopDialog dialog)
  {
    this.dialog = dialog;
  }
  
  /**
   * cancel() runs before the negative callback, so any cancel listener fires first.
   */
  public void onClick(View view)
  {
    APPopClickTimeRecoder.recoder();
    this.dialog.cancel();
    if (this.dialog.negativeListener != null) {
      this.dialog.negativeListener.onClick();
    }
  }
}
