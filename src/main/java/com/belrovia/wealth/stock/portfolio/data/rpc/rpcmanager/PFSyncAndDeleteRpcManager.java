/*
 * Deletes watchlist keys from one group and syncs group lists in a single call. doRpcRequest
 * expects three arguments in order: the list of keys to delete, the group id as a String, and the
 * list of groups to sync. The list comes first here, whereas PFAddAndSyncRpcManager takes it
 * second. getRequestParam packs them into a PortfolioSyncAndDeleteRequestPB.
 * syncAndDeletePortfolioRunnable sends it through PortfolioOperation.syncAndDelete, and the result
 * goes to the subscriber.
 */
package com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager;

import com.alipay.finscbff.portfolio.operation.PortfolioDeleteRequestPB;
import com.alipay.finscbff.portfolio.operation.PortfolioOperation;
import com.alipay.finscbff.portfolio.operation.PortfolioSyncAndDeleteRequestPB;
import com.alipay.finscbff.portfolio.operation.PortfolioSyncAndDeleteResultPB;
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
 * 删除组内自选股
 */
public class PFSyncAndDeleteRpcManager implements BaseRpcManager<PortfolioSyncAndDeleteRequestPB, PortfolioSyncAndDeleteResultPB> {
    private static final String TAG = PFSyncAndDeleteRpcManager.class.getSimpleName();

    @Override
    public void doRpcRequest(RpcSubscriber<PortfolioSyncAndDeleteResultPB> rpcSubscriber, Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "doRpcRequest");
        RpcRunner.run(getRpcRunConfig(params), new syncAndDeletePortfolioRunnable(), rpcSubscriber, getRequestParam(params));
    }

    @Override
    public PortfolioSyncAndDeleteRequestPB getRequestParam(Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "getRequestParam");
        PortfolioSyncAndDeleteRequestPB pb = new PortfolioSyncAndDeleteRequestPB();
        // operationType uses the same codes as the add-and-sync request: "1" with keys to delete
        // and no groups, "2" with both, and "0" whenever the delete list is null or empty.
        // Example: keys [a] in group g with groups [] give "1". Keys [] with groups [g1, g2] give
        // "2" and then fall back to "0".
        pb.operationType = "0";
        List deleteStockList = (List) params[0];
        if(deleteStockList != null && !deleteStockList.isEmpty()){//判断是否需要delete操作
            pb.deleteRequest = new PortfolioDeleteRequestPB();
            // The group id is read only when there are keys to delete; otherwise no deleteRequest
            // is attached at all.
            pb.deleteRequest.groupId = (String)params[1];
            pb.deleteRequest.watchlistKeys = deleteStockList;
            pb.operationType = "1";
        }
        // Stored as given, null included. With fewer than three arguments,
        // ArrayIndexOutOfBoundsException is thrown by this line at the latest.
        pb.syncGroupList = (List) params[2];
        if(pb.syncGroupList != null && !pb.syncGroupList.isEmpty()){//判断是否需要sync操作
            pb.operationType = "2";
            if(deleteStockList == null || deleteStockList.isEmpty()){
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
        config.cacheType = PortfolioSyncAndDeleteResultPB.class;
        return config;
    }

    private static class syncAndDeletePortfolioRunnable implements RpcRunnable<PortfolioSyncAndDeleteResultPB> {

        @Override
        public PortfolioSyncAndDeleteResultPB execute(Object... params) {
            LoggerFactory.getTraceLogger().info(TAG, "syncAndDeletePortfolioRunnable");
            // params[0] is the request that doRpcRequest passed to RpcRunner.run.
            PortfolioSyncAndDeleteRequestPB deleteRequestPB = (PortfolioSyncAndDeleteRequestPB) params[0];
            PortfolioOperation operationPB = RpcUtil.getRpcProxy(PortfolioOperation.class);
            return operationPB.syncAndDelete(deleteRequestPB);
        }
    }
}
