/*
 * Adapts a PhoneCashierExCallback to the PhoneCashierCallback interface. Success and failure both
 * pass the same result object to onPayResult, so the extended callback can tell them apart only
 * from the result's contents.
 */
package com.alipay.mobile.phonecashier.service;

import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierExCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;

final class ExCallbackWrapper
  implements PhoneCashierCallback
{
  final PhoneCashierServiceImpl serviceImpl;
  final PhoneCashierExCallback exCallback;

  ExCallbackWrapper(PhoneCashierServiceImpl serviceImpl, PhoneCashierExCallback exCallback)
  {
    this.serviceImpl = serviceImpl;
    this.exCallback = exCallback;
  }

  public final void onInstallFailed()
  {
  }

  public final void onPayFailed(PhoneCashierPaymentResult result)
  {
    // With a null exCallback the result is dropped without error.
    if (this.exCallback != null)
      this.exCallback.onPayResult(result);
  }

  public final void onPaySuccess(PhoneCashierPaymentResult result)
  {
    if (this.exCallback != null)
      this.exCallback.onPayResult(result);
  }
}
