/*
 * Removes a bank card through the BankCardOperationManager gateway using the RemoveBankCardReq in
 * args[0].
 */
package com.alipay.ccrapp.rpc;

import com.alipay.ccrapp.util.CcrLogger;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobilewealth.biz.service.gw.api.bank.BankCardOperationManager;
import com.alipay.mobilewealth.biz.service.gw.request.bank.RemoveBankCardReq;

public class RemoveBankCardRunnable implements RpcRunnable {
    private static final String TAG = RemoveBankCardRunnable.class.getSimpleName();

    @Override
    public Object execute(Object[] args) {
        CcrLogger.log(TAG, "[CCR_DELETE]", "信用卡卡片设置页面 删除卡RPC ");

        RemoveBankCardReq reqVO = (RemoveBankCardReq) args[0];
        BankCardOperationManager manager = RpcUtil.getRpcProxy(BankCardOperationManager.class);
        // The raw gateway reply is returned without the BankCardUtils.normalizeRespVO step that
        // the CreditCardSrvRpc runnables apply.
        return manager.removeBankCard(reqVO);
    }
}
