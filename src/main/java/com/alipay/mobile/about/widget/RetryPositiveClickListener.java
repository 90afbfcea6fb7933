/*
 * Click handler for the retry dialog's positive button: calls the builder's positiveListener with
 * -1, Android's DialogInterface.BUTTON_POSITIVE value, and only then dismisses the dialog.
 */
package com.alipay.mobile.about.widget;

import android.view.View;

final class RetryPositiveClickListener
  implements View.OnClickListener
{
  final UpdateRetryDialog.Builder builder;
  final UpdateRetryDialog dialog;

  RetryPositiveClickListener(UpdateRetryDialog.Builder builder, UpdateRetryDialog dialog)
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
