/*
 * Asks the StockWhitelist service to verify a pair made of a market type and a stock type.
 * buildRequest copies both constructor values into a VerifyRequestPB, and the runnable sends it
 * through verify. The config turns every prompt flag off, uses UNAWARE loading and names
 * VerifyResultPB as the cache type.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.wealthbffweb.stock.whitelist.StockWhitelist;
import com.alipay.wealthbffweb.stock.whitelist.VerifyRequestPB;
import com.alipay.wealthbffweb.stock.whitelist.VerifyResultPB;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

public class StockDetailWhiteListRequest extends CellRequest {

    private String marketType;
    private String stockType;

    public StockDetailWhiteListRequest(String marketType, String stockType) {
        this.marketType = marketType;
        this.stockType = stockType;

    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig config = new RpcRunConfig();
        config.showWarn = false;
        config.showNetError = false;
        config.showFlowTipOnEmpty = false;
        config.loadingMode = LoadingMode.UNAWARE;
        config.cacheType = VerifyResultPB.class;
        return config;
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new WhiteListRunnable();
    }

    @Override
    public final Object buildRequest() {
        VerifyRequestPB verifyRequestPB = new VerifyRequestPB();
        // Both values are copied as given, so null constructor arguments reach the request as null
        // fields.
        verifyRequestPB.marketType = marketType;
        verifyRequestPB.stockType = stockType;
        return verifyRequestPB;
    }

    private static final class WhiteListRunnable implements RpcRunnable {
        @Override
        public final Object execute(Object[] args) {
            // args[0] must be the VerifyRequestPB from buildRequest; any other type makes the cast
            // throw.
            VerifyRequestPB req = (VerifyRequestPB) args[0];
            return RpcUtil.getRpcProxy(StockWhitelist.class).verify(req);
        }

    }
}
