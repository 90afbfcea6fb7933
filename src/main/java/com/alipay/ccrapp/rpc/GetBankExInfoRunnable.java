/*
 * Queries a bank's extended credit card information by the bank mark in args[0]. It then wraps the
 * reply in a MobileProdRespWrap, so normalization and callers work on the wrapper rather than on
 * the raw response.
 */
package com.alipay.ccrapp.rpc;

import com.alipay.ccrapp.model.rpc.MobileProdRespWrap;
import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrapp.util.CcrLogger;
import com.alipay.ccrprod.biz.rpc.rpc.CreditCardSrvRpc;
import com.alipay.ccrprod.biz.rpc.vo.request.GetCreditCardBankExInfoReqVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardBankExInfoRespVO;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;

public class GetBankExInfoRunnable implements RpcRunnable {
    private static final String TAG = GetBankExInfoRunnable.class.getSimpleName();

    @Override
    public Object execute(Object[] args) {
        CcrLogger.log(TAG, "[CCR_ADD]", "添加信用卡页面 查询信用卡扩展信息RPC ");

        GetCreditCardBankExInfoReqVO reqVO = new GetCreditCardBankExInfoReqVO();
        reqVO.bankMark = (String) args[0];
        CreditCardSrvRpc proxy = RpcUtil.getRpcProxy(CreditCardSrvRpc.class);
        GetCreditCardBankExInfoRespVO response = proxy.getCreditCardBankExInfo(reqVO);
        // wrap response data
        MobileProdRespWrap realResp = new MobileProdRespWrap();
        realResp.resultStatus = response.resultStatus;
        realResp.memo = response.memo;
        realResp.realResp = response;
        BankCardUtils.normalizeRespVO(realResp);

        return realResp;
    }
}
