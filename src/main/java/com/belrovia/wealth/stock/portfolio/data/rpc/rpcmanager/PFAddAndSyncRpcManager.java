/*
 * Adds several stocks to the watchlist and syncs group lists in one call. doRpcRequest expects
 * three arguments in order: the add source as a String, the list of watchlist keys to add, and the
 * list of groups to sync. getRequestParam turns them into a PortfolioSyncAndAddRequestPB whose
 * operationType code records which parts were filled in. addPortfolioBatchRunnable then sends it
 * through PortfolioOperation.syncAndAdd.
 */
package com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager;

import com.alipay.finscbff.portfolio.operation.PortfolioAddRequestPB;
import com.alipay.finscbff.portfolio.operation.PortfolioOperation;
import com.alipay.finscbff.portfolio.operation.PortfolioSyncAndAddRequestPB;
import com.alipay.finscbff.portfolio.operation.PortfolioSyncAndAddResultPB;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

/**
 * 添加多支自选股,同时同步自选股列表
 */
public class PFAddAndSyncRpcManager implements BaseRpcManager<PortfolioSyncAndAddRequestPB, PortfolioSyncAndAddResultPB> {
    private static final String TAG = PFAddAndSyncRpcManager.class.getSimpleName();

    @Override
    public void doRpcRequest(RpcSubscriber<PortfolioSyncAndAddResultPB> rpcSubscriber, Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "doRpcRequest");
        RpcRunner.run(getRpcRunConfig(params), new addPortfolioBatchRunnable(), rpcSubscriber, getRequestParam(params));
    }

    @Override
    public PortfolioSyncAndAddRequestPB getRequestParam(Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "getRequestParam");
        PortfolioSyncAndAddRequestPB pb = new PortfolioSyncAndAddRequestPB();
        // operationType starts at "0". It ends as "1" with keys but no groups, as "2" with keys
        // and groups, and as "0" whenever the key list is null or empty, whatever the groups hold.
        // Example: keys [a, b] with groups [g1] give "1" here, then "2" below.
        pb.operationType = "0";
        // Fewer than three arguments throws ArrayIndexOutOfBoundsException. The source in
        // params[0] is read only when there are keys to add.
        List stockList = (List) params[1];
        if (stockList != null && !stockList.isEmpty()) {//判断是否需要add操作
            pb.addRequest = new PortfolioAddRequestPB();
            pb.addRequest.watchlistKeys = stockList;
            pb.addRequest.source = (String) params[0];
            pb.operationType = "1";
        }
        // The group list is stored on the request as given, even when it is null or empty.
        pb.syncGroupList = (List) params[2];
        if(pb.syncGroupList != null && !pb.syncGroupList.isEmpty()){//判断是否需要sync操作
            pb.operationType = "2";
            if(stockList == null || stockList.isEmpty()){
                pb.operationType = "0";
            }
        }
        return pb;
    }

    @Override
    public RpcRunConfig getRpcRunConfig(Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "getRpcRunConfig");
        RpcRunConfig config = new RpcRunConfig();
        config.showNetError = true;
        config.showWarn = true;
        config.loadingMode = LoadingMode.BLOCK_LOADING;
        config.cacheKey = TAG;
        config.cacheMode = CacheMode.NONE;
        config.cacheType = PortfolioSyncAndAddResultPB.class;
        return config;
    }

    private static class addPortfolioBatchRunnable implements RpcRunnable<PortfolioSyncAndAddResultPB> {

        @Override
        public PortfolioSyncAndAddResultPB execute(Object... params) {
            LoggerFactory.getTraceLogger().info(TAG, "addPortfolioBatchRunnable");
            PortfolioSyncAndAddRequestPB addRequestPB = (PortfolioSyncAndAddRequestPB) params[0];
            PortfolioOperation operationPB = RpcUtil.getRpcProxy(PortfolioOperation.class);
            return operationPB.syncAndAdd(addRequestPB);
        }
    }
}
