/*
 * Deletes a credit card by card id, building a DeleteCreditCardReqVO from args[0] and returning
 * the CreditCardSrvRpc reply after normalization.
 */
package com.alipay.ccrapp.rpc;

import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrprod.biz.rpc.rpc.CreditCardSrvRpc;
import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import com.alipay.ccrprod.biz.rpc.vo.request.DeleteCreditCardReqVO;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;

public final class DeleteCreditCardRunnable implements RpcRunnable {

    @Override
    public final Object execute(Object[] args) {
        // A null id is copied into the request unchanged, and a non-String argument fails the
        // cast.
        String cardId = (String) args[0];
        final DeleteCreditCardReqVO deleteCreditCardReqVO = new DeleteCreditCardReqVO();
        deleteCreditCardReqVO.cardId = cardId;
        CreditCardSrvRpc proxy = RpcUtil.getRpcProxy(CreditCardSrvRpc.class);
        BaseRespVO response = proxy.deleteCreditCard(deleteCreditCardReqVO);
        BankCardUtils.normalizeRespVO(response);
        return response;
    }
}
