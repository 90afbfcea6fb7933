/*
 * Declares the fund transfer-out operations: moving fund money to the account balance or to a bank
 * card, sending the SMS used in a transfer-out, and checking that SMS. Each method takes a gateway
 * request object and returns the gateway result type.
 */
package com.alipay.mobile.fund.biz;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundTransferOutSMSSendReq;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundTransferOutToBalanceReq;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundTransferOutToBankCardReq;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundValidSMSReq;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundSendSMSResult;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundTransferOutResult;

public interface FundTransferOutBiz
{
  public static final Class stringClass = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

  FundTransferOutResult transferToBalance(FundTransferOutToBalanceReq req);

  FundTransferOutResult transferToBankCard(FundTransferOutToBankCardReq req);

  /**
   * Sending and validating the SMS are separate calls, and the interface does not enforce their
   * order; validateSms returns the same result type as the two transfer calls.
   */
  FundSendSMSResult sendTransferOutSms(FundTransferOutSMSSendReq req);

  FundTransferOutResult validateSms(FundValidSMSReq req);
}
