/*
 * Click handler for the update dialog's negative button: calls the builder's negativeListener with
 * -2, Android's DialogInterface.BUTTON_NEGATIVE value, then dismisses the dialog.
 */
package com.alipay.mobile.about.widget;

import android.view.View;

final class NegativeClickListener
  implements View.OnClickListener
{
  final UpdateCommonDialog.Builder builder;
  final UpdateCommonDialog dialog;

  NegativeClickListener(UpdateCommonDialog.Builder builder, UpdateCommonDialog dialog)
  {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.builder.negativeListener.onClick(this.dialog, -2);
    this.dialog.dismiss();
  }
}
