package com.alipay.mobile.transferapp.extframework;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierOrder;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;

/**
 * Holds the payment callback. The cashier service is looked up once for each instance, when the
 * instance is constructed.
 */
public class PhoneCashierImpl {

    public final PhoneCashierCallback callback;

    public final PhoneCashierServcie cashierService = (PhoneCashierServcie) AlipayApplication.getInstance()
            .getMicroApplicationContext().getExtServiceByInterface(PhoneCashierServcie.class.getName());

    public PhoneCashierImpl(PhoneCashierCallback callback) {
        this.callback = callback;
    }

    /**
     * Whether to show the payment results
     */
    public static boolean isDisplayResult(PhoneCashierPaymentResult result) {
        // True only when extendInfo parses as JSON and its "isDisplayResult" value is exactly the
        // string "true". A null result, an empty extendInfo or unparsable text all give false.
        boolean isDisplayResult = false;
        if (result != null) {
            String extendInfo = result.getExtendInfo();
            if (!TextUtils.isEmpty(extendInfo)) {
                try {
                    JSONObject json = JSON.parseObject(extendInfo);
                    isDisplayResult = TextUtils.equals("true", json.getString("isDisplayResult"));
                } catch (Exception e) {
                    // unparsable extend info: result is not displayed
                }
            }
        }
        return isDisplayResult;
    }

    /**
     * Pays the created transfer (its trade number) in the cashier for the user, through the
     * channel the transfer was assigned, and tells the callback how it ended. The fee is part of
     * the created trade.
     */
    public void recharge(String transferNo, String userId, String assignedChannel, String chargeFee) {
        PhoneCashierOrder order = new PhoneCashierOrder();
        order.setOrderNo(transferNo);
        order.setUserId(userId);
        order.setAssignedChannel(assignedChannel);
        order.setShowBizResultPage(true);
        cashierService.boot(order, callback);
    }
}
