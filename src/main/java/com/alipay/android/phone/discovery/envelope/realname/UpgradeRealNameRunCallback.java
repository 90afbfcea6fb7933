/*
 * Drives one upgrade RPC for RealNameAuthFragment. The before and after hooks show and hide the
 * activity's progress bar around the call. The run method builds a CustomerReq from the fragment's
 * realName and certNo plus the token from the password check. It then calls upgradeRealName on the
 * CustomerService it is given and returns that CommonResult.
 */
package com.alipay.android.phone.discovery.envelope.realname;

import com.alipay.giftprod.biz.shared.gw.CustomerService;
import com.alipay.giftprod.biz.shared.gw.model.CustomerReq;
import com.alipay.giftprod.common.service.facade.result.CommonResult;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.redenvelope.proguard.rpc.RpcRunCallback;

public final class UpgradeRealNameRunCallback
  implements RpcRunCallback
{
  public static ChangeQuickRedirect patchRedirect;
  final RealNameAuthFragment fragment;
  /**
   * Token taken from the cashier memo; it is empty when the memo could not be parsed.
   */
  final String token;

  UpgradeRealNameRunCallback(RealNameAuthFragment paramRealNameAuthFragment, String paramString)
  {
    this.fragment = paramRealNameAuthFragment;
    this.token = paramString;
  }

  @Override
  public final void before()
  {
    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "before()", new Class[0], Void.TYPE).isSupported)
    {
      RealNameAuthFragment.showProgressBar(this.fragment, true);
    }
  }

  @Override
  public final void after()
  {
    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "after()", new Class[0], Void.TYPE).isSupported)
    {
      RealNameAuthFragment.showProgressBar(this.fragment, false);
    }
  }

  @Override
  public final Object run(Object paramObject)
  {
    // The cast comes before the PatchProxy check because the proxy is handed the typed service.
    CustomerService localCustomerService = (CustomerService)paramObject;
    PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { localCustomerService }, this, patchRedirect, false, "run(com.alipay.giftprod.biz.shared.gw.CustomerService)", new Class[] { CustomerService.class }, CommonResult.class);
    CommonResult localCommonResult;
    if (localPatchProxyResult.isSupported)
    {
      localCommonResult = (CommonResult)localPatchProxyResult.result;
    }
    else
    {
      CustomerReq localCustomerReq = new CustomerReq();
      // Name and ID number are read from the fragment when the RPC runs, so they are the values
      // saved by the last click.
      localCustomerReq.realName = this.fragment.realName;
      localCustomerReq.certNo = this.fragment.certNo;
      localCustomerReq.token = this.token;
      String.format("begin real name RPC %s %s %s", new Object[] { this.fragment.realName, this.fragment.certNo, this.token });
      localCommonResult = localCustomerService.upgradeRealName(localCustomerReq);
    }
    return localCommonResult;
  }
}
