/*
 * Switches automatic bill queries on or off for a card. It builds the request from the card id in
 * args[0] and a Boolean flag in args[1], then returns the normalized reply.
 */
package com.alipay.ccrapp.rpc;

import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrapp.util.CcrLogger;
import com.alipay.ccrprod.biz.rpc.rpc.CreditCardSrvRpc;
import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import com.alipay.ccrprod.biz.rpc.vo.request.SetupCreditCardBillQueryReqVO;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;

public class SetupBillQueryRunnable implements RpcRunnable {
    private static final String TAG = SetupBillQueryRunnable.class.getSimpleName();

    @Override
    public Object execute(Object[] args) {
        CcrLogger.log(TAG, "[CCR_SWITCH_BILL_QUERY]", "信用卡卡片设置页面 设置自动账单查询RPC ");

        SetupCreditCardBillQueryReqVO reqVO = new SetupCreditCardBillQueryReqVO();
        reqVO.cardId = (String) args[0];
        // args[1] must be a Boolean, and any other type fails the cast.
        reqVO.billQuerySwitchOn = (Boolean) args[1];
        CreditCardSrvRpc proxy = RpcUtil.getRpcProxy(CreditCardSrvRpc.class);
        BaseRespVO response = proxy.setupCreditCardBillQuery(reqVO);
        BankCardUtils.normalizeRespVO(response);

        return response;
    }
}
