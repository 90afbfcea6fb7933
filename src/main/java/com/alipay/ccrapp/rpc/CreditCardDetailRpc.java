/*
 * Fetches credit card details over RPC in three ways. queryDetail sends a ready-made request
 * synchronously. queryDetailByCard builds that request from four strings and returns null without
 * calling the service when the card number is blank. runDetailAsync hands the same four strings to
 * RpcRunner with a GetCreditCardDetailRunnable, which unpacks them and calls queryDetailByCard on
 * the runner's side.
 */
package com.alipay.ccrapp.rpc;

import com.alipay.ccrprod.biz.rpc.rpc.CreditCardSrvRpc;
import com.alipay.ccrprod.biz.rpc.vo.request.GetCreditCardDetailReqVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardDetailRespVO;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.utils.StringUtils;

public final class CreditCardDetailRpc {

    public static GetCreditCardDetailRespVO queryDetail(GetCreditCardDetailReqVO reqVO) {
        CreditCardSrvRpc proxy = RpcUtil.getRpcProxy(CreditCardSrvRpc.class);

        return proxy.getCreditCardDetail(reqVO);
    }

    public static GetCreditCardDetailRespVO queryDetailByCard(String cardNumber, String cardNumberType, String bankMark, String holderName) {
        GetCreditCardDetailRespVO result = null;

        // A null, empty or whitespace-only card number skips the call entirely and yields null.
        if (!StringUtils.isBlank(cardNumber)) {
            GetCreditCardDetailReqVO reqVO = new GetCreditCardDetailReqVO();
            reqVO.cardNumberType = cardNumberType;
            reqVO.cardNumber = cardNumber;
            reqVO.bankMark = bankMark;
            reqVO.holderName = holderName;
            result = queryDetail(reqVO);
        }

        return result;
    }

    public static void runDetailAsync(String cardNumber, String cardNumberType, String bankMark, String holderName, RpcRunConfig rpcRunConf, RpcSubscriber<GetCreditCardDetailRespVO> subscriber) {
        // The order of the four varargs must match the args indexes that
        // GetCreditCardDetailRunnable reads: card number, type, bank mark, then holder name.
        RpcRunner.run(rpcRunConf, new GetCreditCardDetailRunnable(), subscriber, cardNumber, cardNumberType, bankMark, holderName);
    }

}
