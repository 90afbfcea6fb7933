/*
 * Sends the bill-query authorization request built by the caller through the CreditCardSrvRpc
 * proxy and returns the reply after BankCardUtils.normalizeRespVO has processed it.
 */
package com.alipay.ccrapp.rpc;

import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrapp.util.CcrLogger;
import com.alipay.ccrprod.biz.rpc.rpc.CreditCardSrvRpc;
import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import com.alipay.ccrprod.biz.rpc.vo.request.ApplyCreditCardBillQueryReqVO;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;

public class ApplyBillQueryRunnable implements RpcRunnable {
    private static final String TAG = ApplyBillQueryRunnable.class.getSimpleName();

    @Override
    public Object execute(Object[] args) {
        CcrLogger.log(TAG, "[CCR_AUTH_QUERY]", "账单查询页面授权 开通实时查询RPC ");

        // The request is forwarded unchanged, and passing any other type in args[0] fails with a
        // ClassCastException.
        ApplyCreditCardBillQueryReqVO reqVO = (ApplyCreditCardBillQueryReqVO) args[0];

        CreditCardSrvRpc proxy = RpcUtil.getRpcProxy(CreditCardSrvRpc.class);
        BaseRespVO response = proxy.applyCreditCardBillQuery(reqVO);
        BankCardUtils.normalizeRespVO(response);

        return response;
    }
}
