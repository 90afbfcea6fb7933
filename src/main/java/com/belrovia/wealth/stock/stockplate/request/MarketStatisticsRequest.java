package com.belrovia.wealth.stock.stockplate.request;

import com.alipay.finscbff.markets.statistics.MarketStatisticsRequestPB;
import com.alipay.finscbff.markets.statistics.MarketsStatistics;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;

import java.util.List;

/**
 * Fetches the market statistics (rise/fall counts and the like) of the given markets for the given
 * statistic types through MarketsStatistics.query.
 */
public class MarketStatisticsRequest extends CellRequest {
    private final List<String> marketTypes;
    private final List<String> statisticTypes;

    public MarketStatisticsRequest(List<String> marketTypes, List<String> statisticTypes) {
        tag = "MarketStatisticsRequest";
        this.marketTypes = marketTypes;
        this.statisticTypes = statisticTypes;
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        return new RpcRunConfig();
    }

    public static class MarketStatisticsRunnable implements RpcRunnable {
        @Override
        public Object execute(Object[] param) {
            MarketStatisticsRequestPB req = (MarketStatisticsRequestPB) param[0];
            MarketsStatistics proxy = RpcUtil.getRpcProxy(MarketsStatistics.class);
            return proxy.query(req);
        }
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new MarketStatisticsRunnable();
    }

    @Override
    public final Object buildRequest() {
        MarketStatisticsRequestPB req = new MarketStatisticsRequestPB();
        req.marketType = marketTypes;
        req.statisticTypes = statisticTypes;
        return req;
    }
}
