/*
 * Asks the portfolio notice service whether a notice should be shown, sending no request body.
 * doRpcRequest pairs a run config with NoticeShowRunnable and hands both to RpcRunner. The
 * runnable calls checkShow on the PortfolioCheckNotice proxy, and the PortfolioShowNoticeResultPB
 * goes to the subscriber. Any arguments passed in are ignored.
 */
package com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager;

import com.alipay.finscbff.portfolio.checkNotice.PortfolioCheckNotice;
import com.alipay.finscbff.portfolio.checkNotice.PortfolioShowNoticeResultPB;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * 查询公告是否显示
 */
public class NoticeShowRpcManager implements BaseRpcManager<Object, PortfolioShowNoticeResultPB> {
    private static final String TAG = NoticeShowRpcManager.class.getSimpleName();

    @Override
    public void doRpcRequest(RpcSubscriber<PortfolioShowNoticeResultPB> rpcSubscriber, Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "doRpcRequest");
        RpcRunner.run(getRpcRunConfig(params), new NoticeShowRunnable(), rpcSubscriber, getRequestParam(params));
    }

    @Override
    public Object getRequestParam(Object... params) {
        // No request is needed, so RpcRunner receives null here; the runnable never reads its
        // params.
        return null;
    }

    @Override
    public RpcRunConfig getRpcRunConfig(Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "getRpcRunConfig");
        RpcRunConfig config = new RpcRunConfig();
        config.showNetError = true;
        config.showWarn = true;
        // Unlike the other managers in this package, it asks for CACHE_AND_RPC and sets no
        // cacheKey or cacheType of its own.
        config.cacheMode = CacheMode.CACHE_AND_RPC;
        // Uses LoadingMode.UNAWARE, as EventNotifyRpcManager does, rather than BLOCK_LOADING.
        config.loadingMode = LoadingMode.UNAWARE;
        return config;
    }

    private static class NoticeShowRunnable implements RpcRunnable<PortfolioShowNoticeResultPB> {

        @Override
        public PortfolioShowNoticeResultPB execute(Object... params) {
            LoggerFactory.getTraceLogger().info(TAG, "NoticeShowRunnable");
            PortfolioCheckNotice noticePB = RpcUtil.getRpcProxy(PortfolioCheckNotice.class);
            return noticePB.checkShow();
        }
    }
}
