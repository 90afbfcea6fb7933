/*
 * Closes a repayment bill after a failed repayment by sending a CloseBillReqVO that carries only
 * the bill number from args[0], then returns the normalized reply.
 */
package com.alipay.ccrapp.rpc;

import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrapp.util.CcrLogger;
import com.alipay.ccrprod.biz.rpc.rpc.CreditCardSrvRpc;
import com.alipay.ccrprod.biz.rpc.vo.request.CloseBillReqVO;
import com.alipay.ccrprod.biz.rpc.vo.response.CloseBillRespVO;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;

public class CloseBillRunnable implements RpcRunnable {
    private static final String TAG = CloseBillRunnable.class.getSimpleName();

    @Override
    public Object execute(Object[] args) {
        CloseBillRespVO response;
        CcrLogger.log(TAG, "[CCR_REPAY]", "信用卡还款页 还款出现问题，关单成功RPC发送 ");

        CloseBillReqVO reqVO = new CloseBillReqVO();
        // This is the only field set on the request, and a non-String argument fails the cast.
        reqVO.billNo = (String) args[0];
        CreditCardSrvRpc proxy = RpcUtil.getRpcProxy(CreditCardSrvRpc.class);
        response = proxy.closeBill(reqVO);
        BankCardUtils.normalizeRespVO(response);

        return response;
    }
}
