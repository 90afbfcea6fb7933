package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.secuprod.biz.service.gw.stockv51.SecuIndividualInformationV51Manager;
import com.alipay.secuprod.biz.service.gw.stockv51.request.IntroV51RequestPB;

/**
 * Runs the company introduction query of StockDetailHSIntroRequest; params[0] is the request its
 * buildRequest made.
 */
final class HSIntroRpcRunnable implements RpcRunnable {

    /** The byte argument only selects this constructor; it is ignored. */
    HSIntroRpcRunnable(byte unused) {
    }

    @Override
    public final Object execute(Object[] params) {
        return RpcUtil.getRpcProxy(SecuIndividualInformationV51Manager.class)
                .queryIntroduction((IntroV51RequestPB) params[0]);
    }
}
