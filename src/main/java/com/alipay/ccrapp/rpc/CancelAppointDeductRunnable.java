/*
 * Cancels a scheduled repayment by forwarding the caller's CancelAppointDeductReqVO to the
 * CreditCardSrvRpc proxy and returning the normalized reply.
 */
package com.alipay.ccrapp.rpc;

import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrapp.util.CcrLogger;
import com.alipay.ccrprod.biz.rpc.rpc.CreditCardSrvRpc;
import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import com.alipay.ccrprod.biz.rpc.vo.request.CancelAppointDeductReqVO;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;

public class CancelAppointDeductRunnable implements RpcRunnable {
    private static final String TAG = CancelAppointDeductRunnable.class.getSimpleName();

    @Override
    public Object execute(Object[] args) {
        BaseRespVO response;
        CcrLogger.log(TAG, "[CCR_REPAY]", "信用卡还款页 取消预约还款RPC");

        // The caller builds the whole request, and this runnable adds no fields to it.
        CancelAppointDeductReqVO reqVO = (CancelAppointDeductReqVO) args[0];
        CreditCardSrvRpc proxy = RpcUtil.getRpcProxy(CreditCardSrvRpc.class);

        response = proxy.cancelAppointDeduct(reqVO);
        BankCardUtils.normalizeRespVO(response);

        return response;
    }
}
