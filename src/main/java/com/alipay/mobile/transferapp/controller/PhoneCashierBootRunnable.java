/*
 * Starts the phone cashier payment for an order the server has already created. The runnable
 * carries the create response, the transfer request and the controller. It builds a
 * PhoneCashierOrder from these and boots the controller's cashier service with that cashier's
 * callback. Any exception during setup or boot is logged and reported to the activity through
 * IPayCallback.onPayFailed.
 */
package com.alipay.mobile.transferapp.controller;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierOrder;
import com.alipay.mobile.transferapp.extframework.IPayCallback;
import com.alipay.mobile.transferapp.extframework.PhoneCashierImpl;
import com.alipay.mobile.transferapp.model.TransferReq;
import com.alipay.mobile.transferapp.util.ConfigManager;
import com.alipay.mobile.transferapp.util.MainLinkRecorderHelper;
import com.alipay.mobileprod.biz.transfer.dto.CreateToAccountResp;

public final class PhoneCashierBootRunnable implements Runnable {

    final String bizType;

    final String bizSubType;

    final CreateToAccountResp response;

    final TransferReq transferReq;

    final TransferToAccountController controller;


    public PhoneCashierBootRunnable(TransferToAccountController controller, CreateToAccountResp response, String bizType, String bizSubType, TransferReq transferReq) {

        this.controller = controller;
        this.response = response;
        this.bizType = bizType;
        this.bizSubType = bizSubType;
        this.transferReq = transferReq;
    }

    @Override
    public final void run() {
        try {

            LoggerFactory.getTraceLogger().debug("TransferToAccountController", "begin call phoneCashier:tradeNo=" + response.tradeNo + ",BizType=" + bizType + ",BizSubType=" + bizSubType);
            // Both main-link recorder stages are marked as started before the order is built and
            // the cashier boots.
            MainLinkRecorderHelper.startAccountPay();
            MainLinkRecorderHelper.startAccountStagePay();
            PhoneCashierImpl cashier = controller.phoneCashier;
            PhoneCashierOrder order = new PhoneCashierOrder();
            // The order's biz type, subtype and number come from the server response; the bizType
            // and bizSubType fields of this runnable are only used in the log line above.
            order.setBizSubType(response.bizSubType);
            order.setBizType(response.bizType);
            order.setOrderNo(response.tradeNo);
            order.setSourceId(transferReq.sourceId);
            order.setShowBizResultPage(true);
            order.setPartnerID("");
            // Only when the config switch is on does the order carry a JSON biz context setting
            // resultPageExitMode.
            if (ConfigManager.isResultPageExitModeEnabled()) {
                order.setBizContext("{\"resultPageExitMode\":\"2\"}");
            }
            cashier.cashierService.boot(order, cashier.callback);
            // The pay-progress flag is set after boot has returned.
            cashier.cashierService.setNeedPayProgress(true);
        } catch (Exception exception) {
            LoggerFactory.getTraceLogger().error("TransferToAccountController", exception);
            ((IPayCallback) controller.activity).onPayFailed();
        }

    }
}
