/*
 * Starts a payment in the phone cashier for a trade number and routes its result through a
 * CashierCallbackWrapper to the caller's callback. The single instance is built eagerly when the
 * class loads and holds no state.
 */
package com.alipay.mobile.citycard.cashier;

import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierOrder;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;

public final class MobileCashierService {

  /**
   * singleton
   */
  private static MobileCashierService INSTANCE = new MobileCashierService();

  /**
   * get singleton instance
   *
   * @return the singleton instance
   */
  public static MobileCashierService getInstance() {
    return INSTANCE;
  }

  /**
   * 根据 tradeNo 直接跳转手机收银台进行付款。
   *
   * @param tradeNo
   */
  public final void startCashier(String tradeNo,
      final PhoneCashierCallback callback) {
    LogCatLog.i("CityCard/MobileCashierService", "gotoMobileCashier, tradeNo: "
        + tradeNo);

    // A blank trade number ends the call after an error log, so the cashier is not booted and the
    // callback is never invoked.
    if (StringUtils.isBlank(tradeNo)) {
      LogCatLog.e("CityCard/MobileCashierService","invalid tradeNo");

    } else {
      LogAgentUtil2.logEvent(LogAgentSeedEnum.DIRECT_TO_MOBILE_CASHIER,
          tradeNo);

      // The cashier is fetched from the framework's service registry by interface name on every
      // call.
      PhoneCashierServcie ps = (PhoneCashierServcie)AlipayApplication.getInstance().getMicroApplicationContext()
          .getExtServiceByInterface(PhoneCashierServcie.class.getName());
      PhoneCashierOrder order = new PhoneCashierOrder();
      order.setOrderNo(tradeNo);
      order.setShowBizResultPage(false);

      // The caller learns the outcome only through the wrapper handed to boot.
      ps.boot(order, new CashierCallbackWrapper(this, callback));
    }
  }
}
