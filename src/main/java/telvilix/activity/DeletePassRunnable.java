/*
 * Deletes the activity's pass through its api service and applies the outcome to the page.
 * deleteVoucher starts it on its own thread. On success it closes the progress dialog, shows a
 * toast, evicts the pass's instance cache entry, broadcasts the delete action for the pass id and
 * finishes the page.
 */
package telvilix.activity;

import com.alipay.kabaoprod.biz.mwallet.pass.result.DeletePassResult;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;

public final class DeletePassRunnable implements Runnable
{
  final O2OPassDetailActivity activity;

  public DeletePassRunnable(O2OPassDetailActivity paramO2OPassDetailActivity)
  {
    this.activity = paramO2OPassDetailActivity;
  }

  public final void run()
  {
    try
    {
      DeletePassResult localDeletePassResult = this.activity.apiService.deleteUserPass(this.activity, this.activity.passId);
      if ((localDeletePassResult != null) && (localDeletePassResult.success))
      {
        this.activity.dismissProgressDialog();
        this.activity.toast(this.activity.getString(R.string.o2o_pass_delete_success), 1);
        DiskCacheHelper.removeFromCache(this.activity.instanceCacheKey());
        this.activity.sendPassBroadcast("com.eg.android.AlipayGphone.alipass.action.DELETE", this.activity.passId);
        this.activity.finish();
        return;
      }
      this.activity.dismissProgressDialog();
      // A null result falls back to the generic failure string. Otherwise the server's resultView
      // is shown, even when it is the reason the call was not a success.
      this.activity.toast(localDeletePassResult != null ? localDeletePassResult.resultView : this.activity.getString(R.string.o2o_pass_delete_failed), 1);
      return;
    }
    catch (RpcException localRpcException)
    {
      // The RpcException is logged under the activity's class name, and then the generic failure
      // toast is shown.
      LoggerFactory.getTraceLogger().error(O2OPassDetailActivity.class.getName(), "call deleteUserPass() rpc exception");
      this.activity.toast(this.activity.getString(R.string.o2o_pass_delete_failed), 1);
    }
  }
}
