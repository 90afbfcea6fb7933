package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.secuprod.biz.service.gw.quotation.api.QuotationManager;
import com.alipay.secuprod.biz.service.gw.quotation.request.PlateQuotationUpDownRequest;
import com.alipay.secuprod.biz.service.gw.quotation.result.PlateQuotationUpDownResult;
import com.belrovia.wealth.stock.stockdetail.model.intro.SDIntroPlateModel;

/**
 * Runs StockDetailPlateQuotationRequest's call; params[0] is the request its buildRequest made.
 * A successful result reaches the intro cell as its plate model (quotations by plate id).
 */
final class PlateQuotationRpcRunnable implements RpcRunnable {

    /** The byte argument only selects this constructor; it is ignored. */
    PlateQuotationRpcRunnable(byte unused) {
    }

    @Override
    public final Object execute(Object[] params) {
        PlateQuotationUpDownResult result = RpcUtil.getRpcProxy(QuotationManager.class)
                .queryPlateQuotationUpDown((PlateQuotationUpDownRequest) params[0]);
        return result != null && result.success ? new SDIntroPlateModel(result) : result;
    }
}
