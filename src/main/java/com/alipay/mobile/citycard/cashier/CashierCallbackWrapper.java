/*
 * Relays the cashier's payment outcome to a caller-supplied callback and adds logging on the way.
 * Each of the three handlers writes a log line, records a MOBILE_CASHIER_RESULT event naming the
 * outcome, then passes the same arguments to the wrapped callback. MobileCashierService creates
 * one wrapper per startCashier call and hands it to the cashier.
 */
package com.alipay.mobile.citycard.cashier;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;

/**
 * wrapper of Mobile Cashier Callback
 *
 */
final class CashierCallbackWrapper implements PhoneCashierCallback {

  final MobileCashierService owner;
  /**
   * The caller's callback; if it is null, the forward throws inside the try and only an error line
   * is logged.
   */
  final PhoneCashierCallback callback;

  /**
   * constructor
   * @param owner
   * @param callback
   */
  CashierCallbackWrapper(MobileCashierService owner, PhoneCashierCallback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  /**
   * handler for install failed event
   */
  @Override
  public final void onInstallFailed() {
    LogCatLog.i("CityCard/MobileCashierService", "onInstallFailed.");

    // Event logging and forwarding share one try, so an exception from logEvent skips the forward.
    // An exception from the callback is reduced to its message and never reaches the cashier.
    try {
      LogAgentUtil2.logEvent(LogAgentSeedEnum.MOBILE_CASHIER_RESULT,
                          "onInstallFailed");
      callback.onInstallFailed();

    } catch (Exception e) {
      LogCatLog.e("CityCard/MobileCashierService",
          "onInstallFailed error: " + e.getMessage());
    }
  }

  /**
   * handler for transaction failed case
   */
  @Override
  public final void onPayFailed(PhoneCashierPaymentResult phoneCashierPaymentResult) {
    LogCatLog.i("CityCard/MobileCashierService", "onPayFailed: " + phoneCashierPaymentResult);

    try {
      LogAgentUtil2.logEvent(LogAgentSeedEnum.MOBILE_CASHIER_RESULT,
                          "onPayFailed");
      callback.onPayFailed(phoneCashierPaymentResult);

    } catch (Exception e) {
      LogCatLog.e("CityCard/MobileCashierService",
          "onPayFailed error: " + e.getMessage());
    }
  }

  /**
   * handler for success transaction case.
   * @param pcpr
   */
  @Override
  public final void onPaySuccess(PhoneCashierPaymentResult pcpr) {

    // Unlike onPayFailed, which relies on the result's toString, this serializes the success
    // result to JSON for the log.
    LogCatLog.i("CityCard/MobileCashierService","onPaySuccess: " + JSON.toJSONString(pcpr));

    try {

      LogAgentUtil2.logEvent(LogAgentSeedEnum.MOBILE_CASHIER_RESULT,
          "onPaySuccess");
      callback.onPaySuccess(pcpr);

    } catch (Exception e) {
      LogCatLog.e("CityCard/MobileCashierService", "onPaySuccess error: " + e.getMessage());
    }
  }
}
