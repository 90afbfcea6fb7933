/*
 * Negative-button handler for a notice dialog that calls the activity's hideLoading on tap, the
 * same effect as ConfirmDiscountCancelListener.
 */
package telvilix.activity;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;

public final class HideLoadingNegativeListener
  implements APNoticePopDialog.OnClickNegativeListener
{
  final O2OPassDetailActivity activity;

  public HideLoadingNegativeListener(O2OPassDetailActivity paramO2OPassDetailActivity)
  {
    this.activity = paramO2OPassDetailActivity;
  }

  public final void onClick()
  {
    this.activity.hideLoading();
  }
}
