/*
 * Queries news for a plate index through StockPlateNews.query, paging with pageSize, lastFlag and
 * topNewsId. createRpcConfig builds a cache key from indexName and turns the framework's prompts
 * off, in the same way as the constituent request. buildRequest copies the stored fields one to
 * one into a PlateNewsRequestPB.
 */
package com.belrovia.wealth.stock.stockplate.request;

import com.alipay.finscbff.stock.plateNews.PlateNewsRequestPB;
import com.alipay.finscbff.stock.plateNews.PlateNewsResultPB;
import com.alipay.finscbff.stock.plateNews.StockPlateNews;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;

public class PlateDetailNewsRequest extends CellRequest {
    private String indexName;
    /**
     * Boxed Integer, so a null page size can be forwarded to the request without an unboxing
     * error.
     */
    private Integer pageSize;
    private String lastFlag;
    private String topNewsId;
    private String dataSourceIdChannel;

    public PlateDetailNewsRequest(String indexName, Integer pageSize, String lastFlag, String topNewsId) {
        this.indexName = indexName;
        this.pageSize = pageSize;
        this.lastFlag = lastFlag;
        this.topNewsId = topNewsId;
        // Not a constructor parameter and not assigned anywhere else in the class, so the request
        // carries null for it.
        this.dataSourceIdChannel = null;
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig config = new RpcRunConfig();
        // The key depends only on indexName, so different pages of the same index get the same
        // key. Example: indexName "IDX" gives "PlateNewsRequest_IDX".
        config.cacheKey = "PlateDetailNewsRequest_" + indexName;
        config.cacheMode = CacheMode.NONE;
        config.cacheType = PlateNewsResultPB.class;
        config.showWarn = false;
        config.showNetError = false;
        // Warning, network-error and empty-result prompts are off, and loading runs in UNAWARE
        // mode.
        config.showFlowTipOnEmpty = false;
        config.loadingMode = LoadingMode.UNAWARE;
        return config;
    }

    private static final class NewsRunnable implements RpcRunnable {
        @Override
        public final Object execute(Object[] param) {
            // Get op reqs by param.
            PlateNewsRequestPB req = (PlateNewsRequestPB) param[0];

            StockPlateNews proxy = RpcUtil.getRpcProxy(StockPlateNews.class);
            // param[0] must be the PlateNewsRequestPB from buildRequest. The proxy's query result
            // is returned unchanged.
            return proxy.query(req);
        }
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new NewsRunnable();
    }

    /**
     * Craete request object for the remote call.
     */
    @Override
    public final Object buildRequest() {
        PlateNewsRequestPB req = new PlateNewsRequestPB();
        req.indexName = indexName;
        req.pageSize = pageSize;
        req.lastFlag = lastFlag;
        req.topNewsId = topNewsId;
        req.dataSourceIdChannel = dataSourceIdChannel;
        return req;
    }
}
