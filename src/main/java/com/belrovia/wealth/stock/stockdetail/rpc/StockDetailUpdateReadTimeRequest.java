/*
 * Sends a stock code, an info type and a timestamp to CommonReadTime.updateUserReadStatus. The
 * constructor copies its arguments into fields, and buildRequest puts them, with the fixed channel
 * "STOCK_DETAIL_LIST", into a ReadTimeRequestPB that the runnable sends.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.finscbff.common.readTime.CommonReadTime;
import com.alipay.finscbff.common.readTime.ReadTimeRequestPB;
import com.alipay.finscbff.common.readTime.ReadTimeResultPB;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

public class StockDetailUpdateReadTimeRequest extends CellRequest {
    private String stockCode;
    private String infoType;
    private long timestamp;

    public StockDetailUpdateReadTimeRequest(String stockCode, String infoType, long timestamp) {
        // tag is an inherited field. This sets it to the class name before the stock code is also
        // handed to the inherited setStockCode.
        tag = "StockDetailUpdateReadTimeRequest";
        this.stockCode = stockCode;
        this.infoType = infoType;
        this.timestamp = timestamp;
        setStockCode(stockCode);
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig config = new RpcRunConfig();
        // The key is per stock: for example, stockCode "600519" gives
        // "StockDetailUpdateReadTimeRequest_600519". cacheMode is set to NONE alongside it.
        config.cacheKey = "StockDetailUpdateReadTimeRequest_" + stockCode;
        config.cacheType = ReadTimeResultPB.class;
        config.cacheMode = CacheMode.NONE;
        config.showWarn = false;
        config.showNetError = false;
        config.showFlowTipOnEmpty = false;
        config.loadingMode = LoadingMode.UNAWARE;
        return config;
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new UpdateReadTimeRunnable();
    }

    @Override
    public final Object buildRequest() {
        ReadTimeRequestPB requestPB = new ReadTimeRequestPB();
        requestPB.stockCode = stockCode;
        requestPB.infoType = infoType;
        requestPB.timestamp = timestamp;
        requestPB.channel = "STOCK_DETAIL_LIST";
        return requestPB;
    }

    private static final class UpdateReadTimeRunnable implements RpcRunnable {
        @Override
        public final Object execute(Object[] args) {
            // args[0] must be the ReadTimeRequestPB from buildRequest, or the cast throws.
            ReadTimeRequestPB requestPB = (ReadTimeRequestPB) args[0];
            return RpcUtil.getRpcProxy(CommonReadTime.class).updateUserReadStatus(requestPB);
        }
    }
}
