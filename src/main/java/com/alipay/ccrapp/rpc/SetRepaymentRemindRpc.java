package com.alipay.ccrapp.rpc;

import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrprod.biz.rpc.rpc.CreditCardSrvRpc;
import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import com.alipay.ccrprod.biz.rpc.vo.request.SetupCreditCardRemindReqVO;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;

/**
 * Sets a card's repayment reminder. args[0] is the cardId, args[1] the status (OPEN or CLOSE) and
 * args[2] the day of the month.
 */
public class SetRepaymentRemindRpc implements RpcRunnable {

    @Override
    public Object execute(Object[] args) {
        SetupCreditCardRemindReqVO reqVO = new SetupCreditCardRemindReqVO();
        reqVO.cardId = (String) args[0];
        reqVO.remindStatus = (String) args[1];
        reqVO.remindDay = (String) args[2];
        CreditCardSrvRpc proxy = RpcUtil.getRpcProxy(CreditCardSrvRpc.class);
        BaseRespVO response = proxy.setupCreditCardRemind(reqVO);
        BankCardUtils.normalizeRespVO(response);
        return response;
    }
}
