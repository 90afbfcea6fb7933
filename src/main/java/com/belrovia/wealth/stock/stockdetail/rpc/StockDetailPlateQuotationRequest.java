/*
 * Cell request for up/down quotation data of several plates. The caller's list of plate ids is
 * placed in a PlateQuotationUpDownRequest, and caching is set to NONE. The cache key comes from
 * the caller's requestKey, not from the ids, and createRunnable returns a
 * PlateQuotationRpcRunnable.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.secuprod.biz.service.gw.quotation.request.PlateQuotationUpDownRequest;
import com.alipay.secuprod.biz.service.gw.quotation.result.PlateQuotationUpDownResult;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

import java.util.List;

public class StockDetailPlateQuotationRequest extends CellRequest {
    private List<String> plateIds;
    private String requestKey;

    public StockDetailPlateQuotationRequest(List<String> plateIds, String requestKey) {
        // The list is kept by reference, so changes the caller makes before buildRequest runs are
        // sent.
        this.plateIds = plateIds;
        this.requestKey = requestKey;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final Object buildRequest() {
        PlateQuotationUpDownRequest request = new PlateQuotationUpDownRequest();
        request.plateIds = this.plateIds;
        return request;
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig config = new RpcRunConfig();
        config.showNetError = false;
        config.showWarn = false;
        config.cacheMode = CacheMode.NONE;
        // Example: requestKey "abc" gives "StockDetailPlateQuotationRequest_abc"; a null key gives
        // the suffix "null" through string concatenation.
        config.cacheKey = "StockDetailPlateQuotationRequest_" + this.requestKey;
        config.cacheType = PlateQuotationUpDownResult.class;
        config.showFlowTipOnEmpty = false;
        config.loadingMode = LoadingMode.UNAWARE;
        return config;
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new PlateQuotationRpcRunnable((byte) 0);
    }
}
