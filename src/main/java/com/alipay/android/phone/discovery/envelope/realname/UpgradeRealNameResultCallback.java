/*
 * Receives the upgrade RPC's CommonResult and turns it into the fragment's outcome. A failure
 * forwards the result's description to onRealNameFailed, which shows a toast and reports false
 * with that message. A success posts RealNameSuccessRunnable to the UI thread.
 */
package com.alipay.android.phone.discovery.envelope.realname;

import com.alipay.android.phone.discovery.envelope.ui.EnvelopeUiUtil;
import com.alipay.giftprod.common.service.facade.result.CommonResult;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.redenvelope.proguard.rpc.RpcResultCallback;

public final class UpgradeRealNameResultCallback
  implements RpcResultCallback
{
  public static ChangeQuickRedirect patchRedirect;
  final RealNameAuthFragment fragment;

  UpgradeRealNameResultCallback(RealNameAuthFragment paramRealNameAuthFragment)
  {
    this.fragment = paramRealNameAuthFragment;
  }

  @Override
  public final void onFail(Object paramObject)
  {
    if (!PatchProxy.proxy(new Object[] { (CommonResult)paramObject }, this, patchRedirect, false, "onFail(com.alipay.giftprod.common.service.facade.result.CommonResult)", new Class[] { CommonResult.class }, Void.TYPE).isSupported)
    {
      CommonResult localCommonResult = (CommonResult)paramObject;
      // A null failure result reports nothing, so resultCallback is not called.
      if (localCommonResult != null)
      {
        String.format("RPC onFail %s %s", new Object[] { localCommonResult.resultCode, localCommonResult.resultDesc });
        this.fragment.onRealNameFailed(localCommonResult.resultDesc);
      }
    }
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    if (!PatchProxy.proxy(new Object[] { (CommonResult)paramObject }, this, patchRedirect, false, "onSuccess(com.alipay.giftprod.common.service.facade.result.CommonResult)", new Class[] { CommonResult.class }, Void.TYPE).isSupported)
    {
      RealNameAuthFragment localRealNameAuthFragment = this.fragment;
      // The first check stands for the fragment's onRealNameSuccess patch hook. The success
      // runnable is posted only while the activity is alive; otherwise the success goes
      // unreported.
      if ((!PatchProxy.proxy(new Object[0], localRealNameAuthFragment, RealNameAuthFragment.patchRedirect, false, "onRealNameSuccess()", new Class[0], Void.TYPE).isSupported) && (EnvelopeUiUtil.isActivityAlive(localRealNameAuthFragment.getActivity())))
        localRealNameAuthFragment.getActivity().runOnUiThread(new RealNameSuccessRunnable(localRealNameAuthFragment));
    }
  }
}
