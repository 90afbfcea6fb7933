/*
 * Implements the transfer-out operations by passing each request unchanged to an RPC proxy of the
 * gateway transfer-out manager and returning its result as is. The proxy is fetched once in the
 * constructor from the framework RPC service, so the application context must be ready before an
 * instance is built. No local checks or threading are added, so each call reaches the gateway on
 * the calling thread.
 */
package com.alipay.mobile.fund.biz.impl;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.fund.biz.FundTransferOutBiz;
import com.alipay.mobilewealth.biz.service.gw.api.mfund.FundTransferOutManager;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundTransferOutSMSSendReq;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundTransferOutToBalanceReq;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundTransferOutToBankCardReq;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundValidSMSReq;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundSendSMSResult;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundTransferOutResult;

public class FundTransferOutBizImpl
  implements FundTransferOutBiz
{
  /**
   * Final and assigned only in the constructor; all four operations share this one proxy.
   */
  private final FundTransferOutManager transferOutManager;

  @Override
  public final FundTransferOutResult transferToBalance(FundTransferOutToBalanceReq req)
  {
    return this.transferOutManager.fundTransferToBalance(req);
  }

  @Override
  public final FundTransferOutResult transferToBankCard(FundTransferOutToBankCardReq req)
  {
    // The interface's transferToBankCard maps to the gateway's fundTransferToCard, with no checks
    // on the request.
    return this.transferOutManager.fundTransferToCard(req);
  }

  @Override
  public final FundSendSMSResult sendTransferOutSms(FundTransferOutSMSSendReq req)
  {
    return this.transferOutManager.fundTransferOutSendSMS(req);
  }

  @Override
  public final FundTransferOutResult validateSms(FundValidSMSReq req)
  {
    return this.transferOutManager.fundTransferOutValidSMS(req);
  }

  /**
   * If the RPC service lookup or proxy creation throws here, construction fails, unlike
   * FundQueryRpcLocalProxy, which logs the error and continues.
   */
  public FundTransferOutBizImpl()
  {
    MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
    this.transferOutManager = ((RpcService)microApplicationContext.findServiceByInterface(RpcService.class.getName())).getRpcProxy(FundTransferOutManager.class);
    if (Boolean.FALSE)
    {
      ClassVerifier.class.toString();
    }
  }
}
