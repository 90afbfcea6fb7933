/*
 * Updates the read status of one stock's information of a given type. It sends stockCode, infoType
 * and timestamp to StockInformation.updateUserIndividualShareInfoReadStatus. The constructor
 * stores the three values and also registers the code through setStockCode. buildRequest copies
 * them into an IndividualRedPointAccessRequestPB with a fixed channel. The runnable from
 * createRunnable then sends that object, which it receives as args[0].
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.wealthbffweb.stock.information.IndividualRedPointAccessRequestPB;
import com.alipay.wealthbffweb.stock.information.IndividualShareRedPointResultPB;
import com.alipay.finscbff.stock.information.StockInformation;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

public class StockDetailCancelRedPointRequest extends CellRequest {

    private String stockCode;
    private String infoType;
    /**
     * A primitive long, so there is no null case; any value, negative included, is sent unchanged.
     */
    private long timestamp;

    public StockDetailCancelRedPointRequest(String stockCode, String infoType, long timestamp) {
        // The tag reads StockDetailImportantNewsRequest rather than this class's name, so
        // tag-based grouping treats it under that label.
        tag = "StockDetailImportantNewsRequest";
        this.stockCode = stockCode;
        this.infoType = infoType;
        this.timestamp = timestamp;
        this.setStockCode(stockCode);
    }

    @Override
    public final RpcRunConfig createRpcConfig(){
        RpcRunConfig rpcRunConfig = new RpcRunConfig();
        // For code ABC the key is StockDetailCancelRedPointRequest_ABC; cacheMode is still set to
        // NONE below.
        rpcRunConfig.cacheKey = "StockDetailCancelRedPointRequest_" + stockCode;
        rpcRunConfig.cacheType = IndividualShareRedPointResultPB.class;
        rpcRunConfig.cacheMode = CacheMode.NONE;
        rpcRunConfig.showWarn = false;
        rpcRunConfig.showNetError = false;
        rpcRunConfig.showFlowTipOnEmpty = false;
        rpcRunConfig.loadingMode = LoadingMode.UNAWARE;

        return rpcRunConfig;
    }

    @Override
    public final RpcRunnable createRunnable(){
        return new CancelRedPointRunnable();
    }

    @Override
    public final Object buildRequest(){
        IndividualRedPointAccessRequestPB request = new IndividualRedPointAccessRequestPB();
        request.stockCode = stockCode;
        request.infoType = infoType;
        request.timestamp = timestamp;
        // Every call from this class sends the same channel literal.
        request.channel = "STOCK_DETAIL_LIST";

        return request;
    }

    private static final class CancelRedPointRunnable implements RpcRunnable{

        @Override
        public final Object execute(Object[] args) {
            // args[0] is expected to be the request built by buildRequest; any other type fails
            // the cast.
            IndividualRedPointAccessRequestPB requestPB = (IndividualRedPointAccessRequestPB) args[0];

            StockInformation informationService = RpcUtil.getRpcProxy(StockInformation.class);

            return informationService.updateUserIndividualShareInfoReadStatus(requestPB);
        }
    }
}
