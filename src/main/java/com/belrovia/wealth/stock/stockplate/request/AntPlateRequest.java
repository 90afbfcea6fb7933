package com.belrovia.wealth.stock.stockplate.request;

import com.alipay.finscbff.stock.antSector.AntSectorRequestPB;
import com.alipay.finscbff.stock.antSector.StockAntSector;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;

/**
 * Fetches the sectors of the market page's sector cell, at most limit of them.
 */
public class AntPlateRequest extends CellRequest {
    private final int limit;

    public AntPlateRequest(int limit) {
        tag = "AntPlateRequest";
        this.limit = limit;
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        return new RpcRunConfig();
    }

    public static class AntPlateRunnable implements RpcRunnable {
        @Override
        public Object execute(Object[] param) {
            AntSectorRequestPB req = (AntSectorRequestPB) param[0];
            StockAntSector proxy = RpcUtil.getRpcProxy(StockAntSector.class);
            return proxy.query(req);
        }
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new AntPlateRunnable();
    }

    @Override
    public final Object buildRequest() {
        AntSectorRequestPB req = new AntSectorRequestPB();
        req.limit = limit;
        return req;
    }
}
