/*
 * Negative-button handler for a notice dialog. A tap only calls the activity's hideLoading, which
 * takes the detail button and title out of their loading state.
 */
package telvilix.activity;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;

public final class ConfirmDiscountCancelListener
  implements APNoticePopDialog.OnClickNegativeListener
{
  final O2OPassDetailActivity activity;

  public ConfirmDiscountCancelListener(O2OPassDetailActivity paramO2OPassDetailActivity)
  {
    this.activity = paramO2OPassDetailActivity;
  }

  public final void onClick()
  {
    activity.hideLoading();
  }
}
