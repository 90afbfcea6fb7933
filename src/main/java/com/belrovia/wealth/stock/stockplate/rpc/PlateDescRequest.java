/*
 * Describes a silent, cached RPC that fetches the description of one plate for a given area.
 * createRpcConfig sets the cache and UI options, and buildRequest packs the two constructor fields
 * into a PlateDescRequestPB. The nested PlateDescQuery casts that request back and sends it
 * through the StockPlateDesc proxy.
 */
package com.belrovia.wealth.stock.stockplate.rpc;

import com.alipay.finscbff.stock.plateDesc.PlateDescRequestPB;
import com.alipay.finscbff.stock.plateDesc.PlateDescResultPB;
import com.alipay.finscbff.stock.plateDesc.StockPlateDesc;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

public class PlateDescRequest extends CellRequest {

    private String plateId;
    private String area;

    public PlateDescRequest(String plateId, String area) {
        this.plateId = plateId;
        this.area = area;
    }


    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig config = new RpcRunConfig();
        // The key holds only plateId, so two requests that differ just in area share one cache
        // entry. A null plateId gives the key suffix "null".
        config.cacheKey = "plate_desc_cache_key_" + plateId;
        config.cacheType = PlateDescResultPB.class;
        config.showWarn = false;
        config.showNetError = false;
        config.showFlowTipOnEmpty = false;
        config.loadingMode = LoadingMode.UNAWARE;
        return config;
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new PlateDescQuery();
    }

    @Override
    public final Object buildRequest() {
        PlateDescRequestPB request = new PlateDescRequestPB();
        request.subPlateId = plateId;
        request.area = area;
        return request;
    }

    /**
     * 查询板块描述
     *
     */
    private static final class PlateDescQuery implements RpcRunnable {
        @Override
        public final Object execute(Object[] args) {
            // args[0] must be a PlateDescRequestPB, such as the one buildRequest returns; any
            // other type throws ClassCastException.
            PlateDescRequestPB param = (PlateDescRequestPB) args[0];
            return RpcUtil.getRpcProxy(StockPlateDesc.class).query(param);
        }
    }
}
