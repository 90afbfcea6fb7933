/*
 * Positive-button handler for a notice dialog. A tap calls the activity's confirmDiscountUse,
 * which opens its own confirm dialog before any can-use check runs.
 */
package telvilix.activity;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;

public final class ConfirmDiscountUseListener
  implements APNoticePopDialog.OnClickPositiveListener
{
  final O2OPassDetailActivity activity;

  public ConfirmDiscountUseListener(O2OPassDetailActivity paramO2OPassDetailActivity)
  {
    this.activity = paramO2OPassDetailActivity;
  }

  public final void onClick()
  {
    activity.confirmDiscountUse();
  }
}
