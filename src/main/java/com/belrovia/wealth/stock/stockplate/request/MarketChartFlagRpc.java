package com.belrovia.wealth.stock.stockplate.request;

import com.alipay.finscbff.stock.marketChartFlag.MarketChartFlagRequestPB;
import com.alipay.finscbff.stock.marketChartFlag.StockMarketChartFlag;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;

/**
 * Asks for the flags (unusual moves) to mark on a stock's market trend chart, quietly, and hands
 * the outcome to the subscriber.
 */
public class MarketChartFlagRpc {

    /** The outcome of a flag request. */
    public interface FlagRPCSubscriber {
        void onSuccess(Object result);

        void onFail(Object result);

        void onException();
    }

    public void requestFlagData(String stockCode, final FlagRPCSubscriber subscriber) {
        MarketChartFlagRequestPB request = new MarketChartFlagRequestPB();
        request.stockCode = stockCode;
        RpcRunConfig config = new RpcRunConfig();
        config.showNetError = false;
        config.showWarn = false;
        config.loadingMode = LoadingMode.UNAWARE;
        RpcRunner.run(config, new RpcRunnable() {
            @Override
            public Object execute(Object[] params) {
                return RpcUtil.getRpcProxy(StockMarketChartFlag.class).query((MarketChartFlagRequestPB) params[0]);
            }
        }, new RpcSubscriber() {
            @Override
            protected void onSuccess(Object result) {
                subscriber.onSuccess(result);
            }

            @Override
            protected void onFail(Object result) {
                subscriber.onFail(result);
            }

            @Override
            protected void onException(Exception e, RpcTask task) {
                subscriber.onException();
            }
        }, request);
    }
}
