/*
 * Positive-button handler that holds a voucher detail, a share user id and an operation parser,
 * all fixed at construction, and passes them to the activity's performOperation on tap. There,
 * exchange operations get one more confirm dialog, and every other operation goes straight to the
 * can-use-with-user check.
 */
package telvilix.activity;

import telvilix.OperationParser;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OVoucherDetail;

public final class ConfirmUseListener
  implements APNoticePopDialog.OnClickPositiveListener
{
  final O2OPassDetailActivity activity;
  final O2OVoucherDetail detail;
  final String shareUserId;
  final OperationParser operationParser;

  public ConfirmUseListener(O2OPassDetailActivity paramO2OPassDetailActivity, O2OVoucherDetail paramO2OVoucherDetail, String paramString, OperationParser paramOperationParser)
  {
    this.activity = paramO2OPassDetailActivity;
    this.detail = paramO2OVoucherDetail;
    this.shareUserId = paramString;
    this.operationParser = paramOperationParser;
  }

  public final void onClick()
  {
    this.activity.performOperation(this.detail, this.shareUserId, this.operationParser);
  }
}
