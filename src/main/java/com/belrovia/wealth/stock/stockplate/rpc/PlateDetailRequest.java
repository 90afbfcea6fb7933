/*
 * Describes a silent, cached RPC that fetches the simple detail of one plate. createRpcConfig sets
 * caching and turns off warnings, network-error tips, empty-flow tips and visible loading.
 * buildRequest copies plateId into a SimplePlateDetailRequestPB as subPlateId, and the nested
 * PlateDetailQuery sends that request through the StockSimplePlateDetail proxy.
 */
package com.belrovia.wealth.stock.stockplate.rpc;

import com.alipay.finscbff.stock.simplePlateDetail.SimplePlateDetailRequestPB;
import com.alipay.finscbff.stock.simplePlateDetail.SimplePlateDetailResultPB;
import com.alipay.finscbff.stock.simplePlateDetail.StockSimplePlateDetail;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

public class PlateDetailRequest extends CellRequest {

    private String plateId;

    public PlateDetailRequest(String plateId) {
        this.plateId = plateId;
    }


    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig config = new RpcRunConfig();
        // Cached results are keyed per plate and stored as SimplePlateDetailResultPB; a null
        // plateId yields the key suffix "null".
        config.cacheKey = "plate_detail_cache_key_" + plateId;
        config.cacheType = SimplePlateDetailResultPB.class;
        config.showWarn = false;
        config.showNetError = false;
        config.showFlowTipOnEmpty = false;
        config.loadingMode = LoadingMode.UNAWARE;
        return config;
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new PlateDetailQuery();
    }

    @Override
    public final Object buildRequest() {
        SimplePlateDetailRequestPB request = new SimplePlateDetailRequestPB();
        request.subPlateId = plateId;
        return request;
    }

    /**
     * 查询板块详情
     *
     */
    private static final class PlateDetailQuery implements RpcRunnable {
        @Override
        public final Object execute(Object[] args) {
            // Casting args[0] fails with ClassCastException unless it is a
            // SimplePlateDetailRequestPB like the one buildRequest returns.
            SimplePlateDetailRequestPB param = (SimplePlateDetailRequestPB) args[0];
            return RpcUtil.getRpcProxy(StockSimplePlateDetail.class).query(param);
        }
    }
}
