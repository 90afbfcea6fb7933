/*
 * Fetches the bank entry list with an empty GetBankEntryListReqVO, ignores every argument, and
 * returns the reply after BankCardUtils.normalizeRespVO.
 */
package com.alipay.ccrapp.rpc;

import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrprod.biz.rpc.rpc.CreditCardSrvRpc;
import com.alipay.ccrprod.biz.rpc.vo.request.GetBankEntryListReqVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetBankEntryListRespVO;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;

public final class GetBankEntryListRunnable implements RpcRunnable {

    @Override
    public final Object execute(Object[] args) {
        // No fields are set, so the call takes no input from args.
        GetBankEntryListReqVO reqVO = new GetBankEntryListReqVO();
        CreditCardSrvRpc crdcardRpc = RpcUtil.getRpcProxy(CreditCardSrvRpc.class);
        GetBankEntryListRespVO response = crdcardRpc.getBankEntryList(reqVO);
        BankCardUtils.normalizeRespVO(response);

        return response;
    }
}
