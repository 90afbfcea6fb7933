/*
 * Asks for a repayment's result by the bill number in args[0] through the CreditCardSrvRpc proxy
 * and returns the reply after BankCardUtils.normalizeRespVO.
 */
package com.alipay.ccrapp.rpc;

import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrapp.util.CcrLogger;
import com.alipay.ccrprod.biz.rpc.rpc.CreditCardSrvRpc;
import com.alipay.ccrprod.biz.rpc.vo.request.GetRepaymentResultReqVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetRepaymentResultRespVO;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;

public class GetRepaymentResultRunnable implements RpcRunnable {
    private static final String TAG = GetRepaymentResultRunnable.class.getSimpleName();

    @Override
    public Object execute(Object[] args) {
        CcrLogger.log(TAG, "[CCR_REPAY_RESULT]", "信用卡还款结果页 查询还款结果RPC ");

        // The bill number is copied into the request as given, and a non-String argument fails the
        // cast.
        String billNumber = (String) args[0];

        GetRepaymentResultReqVO reqVO = new GetRepaymentResultReqVO();
        reqVO.billNumber = billNumber;

        CreditCardSrvRpc proxy = RpcUtil.getRpcProxy(CreditCardSrvRpc.class);
        GetRepaymentResultRespVO response = proxy.getRepaymentResult(reqVO);
        BankCardUtils.normalizeRespVO(response);
        return response;
    }
}
