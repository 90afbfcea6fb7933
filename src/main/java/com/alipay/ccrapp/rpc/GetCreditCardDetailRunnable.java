/*
 * Runs on behalf of CreditCardDetailRpc.runDetailAsync, unpacking its four string arguments and
 * calling queryDetailByCard.
 */
package com.alipay.ccrapp.rpc;

import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardDetailRespVO;
import com.alipay.mobile.beehive.rpc.RpcRunnable;

public final class GetCreditCardDetailRunnable implements RpcRunnable {

    @Override
    public final Object execute(Object[] args) {
        String cardNumber = (String) args[0];
        String cardNumberType = (String) args[1];
        String bankMark = (String) args[2];
        String holderName = (String) args[3];
        // Null comes back when the card number is blank, and that null is still handed to
        // normalizeRespVO and returned.
        GetCreditCardDetailRespVO resultVo = CreditCardDetailRpc.queryDetailByCard(cardNumber, cardNumberType, bankMark, holderName);
        BankCardUtils.normalizeRespVO(resultVo);

        return resultVo;
    }
}
