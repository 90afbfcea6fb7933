/*
 * Contract with one method, handleResult, which takes a string and a PhoneCashierCallback and
 * returns a boolean.
 */
package com.alipay.android.phone.discovery.envelope.widget;

import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;

public abstract interface CashierCallbackHandler
{
  public abstract boolean handleResult(String paramString, PhoneCashierCallback paramPhoneCashierCallback);
}
