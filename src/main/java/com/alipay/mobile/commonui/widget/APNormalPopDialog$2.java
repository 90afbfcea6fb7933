package com.alipay.mobile.commonui.widget;

import android.view.View;

class APNormalPopDialog$2
  implements View.OnClickListener
{
  final APNormalPopDialog dialog;

  APNormalPopDialog$2(APNormalPopDialog dialog)
  {
    this.dialog = dialog;
  }
  
  /**
   * dismiss() runs before the positive callback.
   */
  public void onClick(View view)
  {
    APPopClickTimeRecoder.recoder();
    this.dialog.dismiss();
    if (this.dialog.positiveListener != null) {
      this.dialog.positiveListener.onClick();
    }
  }
}
