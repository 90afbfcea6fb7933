/*
 * Opens the phone cashier for a trade with the cashier's own result screen turned off. After a
 * payment whose result carries return_caller_result, it starts a result-page app and hands that
 * result over. A failed payment or a failed cashier install leads to no action here.
 */
package com.alipay.android.phone.o2o.purchase.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;

public class PayHelper {

    /**
     * 唤收银台
     */
    public static void toPay(String tradeNo, String payPhaseId) {
        PhoneCashierServcie cashierService = (PhoneCashierServcie) AlipayUtils.getExtServiceByInterface(PhoneCashierServcie.class);
        // Parameters are key="value" pairs joined with &: trade T1 with phase 2 gives
        // trade_no="T1"&pay_phase_id="2"&display_pay_result="false"; a null or empty payPhaseId
        // drops the middle pair.
        String params = "trade_no=\"" + tradeNo + "\"";

        if (!TextUtils.isEmpty(payPhaseId)) {
            params += ("&pay_phase_id=\"" + payPhaseId + "\"");
        }
        // 不让收银台展示支付结果
        params += ("&display_pay_result=\"false\"");
        cashierService.boot(params, new PhoneCashierCallback() {
            @Override
            public void onPaySuccess(PhoneCashierPaymentResult result) {
                String jsonPayInfo = result.getResult();
                // Only results containing return_caller_result open the success page, with the
                // whole result string passed under data; any other successful result ends here
                // with no navigation.
                if (jsonPayInfo.contains("return_caller_result")) {
                    // 唤起支付成功页
                    Bundle pageParam = new Bundle();
                    pageParam.putString("target", "resultpage");
                    pageParam.putString("payType", "cashier");
                    pageParam.putString("source", "ORDERLIST"); // 来源
                    pageParam.putString("actionType", "showSuccPage");
                    pageParam.putString("data", jsonPayInfo);
                    LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("20001039", "30000005", pageParam);
                }
            }

            @Override
            public void onPayFailed(PhoneCashierPaymentResult phoneCashierPaymentResult) {
            }

            @Override
            public void onInstallFailed() {
            }
        });
    }
}
