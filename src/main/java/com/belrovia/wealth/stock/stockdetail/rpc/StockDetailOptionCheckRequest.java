/*
 * Describes a call that sends a data type and id through UserBrokerManager.checkOptionalData on
 * top of CellRequest. The constructor tags the request and registers the id as its key, and
 * buildRequest copies both values into a ProdOptionalDataCheckRequest. The config sets no cache
 * and only hides tips.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.secuprod.biz.service.gw.asset.api.UserBrokerManager;
import com.alipay.secuprod.biz.service.gw.asset.request.v2.ProdOptionalDataCheckRequest;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

public class StockDetailOptionCheckRequest extends CellRequest{
    /**
     * A boxed Integer, so a null type is stored and copied into the request as null rather than
     * failing here.
     */
    private Integer dataType;
    private String dataId;

    public StockDetailOptionCheckRequest(Integer type, String id) {
        tag = "StockDetailOptionCheckRequest";
        dataType = type;
        dataId = id;
        setRequestKey(id);
    }

    /**
     * No cache key or mode is set, so whatever caching applies comes from the library defaults.
     */
    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig config = new RpcRunConfig();
        config.showWarn = false;
        config.showNetError = false;
        config.showFlowTipOnEmpty = false;
        config.loadingMode = LoadingMode.UNAWARE;
        return config;
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new OptionCheckRpcRunnable();
    }

    @Override
    public final Object buildRequest() {
        ProdOptionalDataCheckRequest request = new ProdOptionalDataCheckRequest();
        request.dataId = dataId;
        request.dataType = dataType;
        return request;
    }

    private final static class OptionCheckRpcRunnable implements RpcRunnable {
        private OptionCheckRpcRunnable() {}

        @Override
        public final Object execute(Object[] args) {
            ProdOptionalDataCheckRequest request = (ProdOptionalDataCheckRequest)args[0];
            UserBrokerManager proxy = RpcUtil.getRpcProxy(UserBrokerManager.class);

            return proxy.checkOptionalData(request);
        }
    }
}
