/*
 * Click handler for the update dialog's positive button: calls the builder's positiveListener with
 * -1, Android's DialogInterface.BUTTON_POSITIVE value, then dismisses the dialog.
 */
package com.alipay.mobile.about.widget;

import android.view.View;

final class PositiveClickListener
  implements View.OnClickListener
{
  final UpdateCommonDialog.Builder builder;
  final UpdateCommonDialog dialog;

  PositiveClickListener(UpdateCommonDialog.Builder builder, UpdateCommonDialog dialog)
  {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.builder.positiveListener.onClick(this.dialog, -1);
    this.dialog.dismiss();
  }
}
