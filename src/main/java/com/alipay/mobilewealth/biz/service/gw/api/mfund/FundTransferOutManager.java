package com.alipay.mobilewealth.biz.service.gw.api.mfund;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundTransferOutSMSSendReq;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundTransferOutToBalanceReq;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundTransferOutToBankCardReq;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundValidSMSReq;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundSendSMSResult;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundTransferOutResult;

/**
 * The transfers out of the money fund: to the balance, to a bank card, and the SMS check around a
 * transfer.
 */
public interface FundTransferOutManager {

    @CheckLogin
    @OperationType("alipay.mobilewealth.mfund.transferOut.toBalance")
    FundTransferOutResult fundTransferToBalance(FundTransferOutToBalanceReq req);

    @CheckLogin
    @OperationType("alipay.mobilewealth.mfund.transferOut.toCard")
    FundTransferOutResult fundTransferToCard(FundTransferOutToBankCardReq req);

    @CheckLogin
    @OperationType("alipay.mobilewealth.mfund.transferOut.sendSMS")
    FundSendSMSResult fundTransferOutSendSMS(FundTransferOutSMSSendReq req);

    @CheckLogin
    @OperationType("alipay.mobilewealth.mfund.transferOut.validSMS")
    FundTransferOutResult fundTransferOutValidSMS(FundValidSMSReq req);
}
