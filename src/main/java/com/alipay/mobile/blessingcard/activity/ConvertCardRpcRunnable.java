package com.alipay.mobile.blessingcard.activity;

import com.alipay.giftprod.biz.wufu.access.rpc.WufuRpc;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuWannengCardTransferReqPB;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;

/** Sends the universal card's convert request (params[0]) through the card facade's transfer. */
final class ConvertCardRpcRunnable implements RpcRunnable {
    ConvertCardRpcRunnable(byte b) {
    }

    @Override
    public Object execute(Object[] params) {
        return ((WufuRpc) MicroServiceUtil.getRpcProxy(WufuRpc.class)).transfer((WufuWannengCardTransferReqPB) params[0]);
    }
}
