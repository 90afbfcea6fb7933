/*
 * Runs on the UI thread after the upgrade RPC succeeds. It shows a success toast, removes the
 * fragment's dialog through finishSelf, and then, if a result callback is set, reports
 * onResult(true, ""). The fragment is held strongly until the runnable runs.
 */
package com.alipay.android.phone.discovery.envelope.realname;

import android.widget.Toast;

import com.alipay.android.phone.discovery.envelope.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public final class RealNameSuccessRunnable
  implements Runnable
{
  public static ChangeQuickRedirect patchRedirect;
  final RealNameAuthFragment fragment;

  RealNameSuccessRunnable(RealNameAuthFragment paramRealNameAuthFragment)
  {
    this.fragment = paramRealNameAuthFragment;
  }

  @Override
  public final void run()
  {
    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported)
    {
      Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.real_name_success), 0).show();
      LoggerFactory.getTraceLogger().warn("RealNameAuthFragment", "finishSelf on real name success!");
      // Removing the dialog first means the caller's callback runs with the dialog already gone.
      RealNameAuthFragment.finishSelf(this.fragment);
      if (this.fragment.resultCallback != null)
      {
        LoggerFactory.getTraceLogger().warn("RealNameAuthFragment", "realname callback onResult true ");
        this.fragment.resultCallback.onResult(true, "");
      }
    }
  }
}
