/*
 * Fetches the bill-query authorization form for the bank mark in args[0] through the
 * CreditCardSrvRpc proxy and returns the normalized reply.
 */
package com.alipay.ccrapp.rpc;

import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrapp.util.CcrLogger;
import com.alipay.ccrprod.biz.rpc.rpc.CreditCardSrvRpc;
import com.alipay.ccrprod.biz.rpc.vo.request.GetCreditCardBillQueryFormReqVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardBillQueryFormRespVO;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;

public class GetBillQueryFormRunnable implements RpcRunnable {
    private static final String TAG = GetBillQueryFormRunnable.class.getSimpleName();

    @Override
    public Object execute(Object[] args) {
        CcrLogger.log(TAG, "[CCR_AUTH_QUERY]", "账单查询页面授权 授权表单获取RPC");
        GetCreditCardBillQueryFormReqVO reqVO = new GetCreditCardBillQueryFormReqVO();
        // The bank mark is the only request field set, and a null value is passed on as is.
        reqVO.bankMark = (String) args[0];

        CreditCardSrvRpc proxy = RpcUtil.getRpcProxy(CreditCardSrvRpc.class);
        GetCreditCardBillQueryFormRespVO response = proxy.getCreditCardBillQueryForm(reqVO);
        BankCardUtils.normalizeRespVO(response);

        return response;
    }
}
