/*
 * Supplies the RPC subscriber for the portfolio list query and turns its outcome into cache writes
 * and portfolio data messages. On a successful reply with result info, it caches and posts the
 * optional tip, caches the reminder scheme, rebuilds every group's list and signals success.
 * Exceptions and failures both log a "0" RPC result and signal failure; cancel only logs. A
 * successful call whose payload is null, not marked success or without result info sends neither a
 * success nor a failure message.
 */
package com.belrovia.wealth.stock.portfolio.data.rpc.subscriber;

import android.text.TextUtils;

import com.alipay.finscbff.portfolio.operation.PortfolioQueryResultPB;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.stock.portfolio.data.PortfolioDataCenter;
import com.belrovia.wealth.stock.portfolio.data.PortfolioDataManager;
import com.belrovia.wealth.stock.portfolio.data.bean.OptionalStockHint;
import com.belrovia.wealth.stock.portfolio.util.PortfolioLogger;
import com.belrovia.wealth.stock.portfolio.util.StockCacheHelper;

public class PortfolioStockListRpcSubscriber {
    private static final String TAG = PortfolioStockListRpcSubscriber.class.getSimpleName();
    /**
     * Built once per instance; getSubscriber returns this same object on every call.
     */
    private RpcSubscriber<PortfolioQueryResultPB> result = new RpcSubscriber<PortfolioQueryResultPB>() {
        @Override
        protected void onCancel() {
            super.onCancel();
            LoggerFactory.getTraceLogger().debug(TAG, "[Stock:Stock:portfolio]onCancel");
        }

        @Override
        protected void onException(Exception e, RpcTask rpcTask) {
            super.onException(e, rpcTask);
            // Reported in the same way as onFail, so listeners receive a failure message for both
            // paths.
            PortfolioLogger.logRPCResult("PORTFOLIO_RPC_RESULT", "0");
            PortfolioDataCenter.getInstence().sendPortfolioListDataMassageFail();
            LoggerFactory.getTraceLogger().error(TAG, "[Stock:Stock:portfolio]RPC exception" + e.toString());
        }

        @Override
        protected void onFail(PortfolioQueryResultPB result) {
            super.onFail(result);
            PortfolioLogger.logRPCResult("PORTFOLIO_RPC_RESULT", "0");
            PortfolioDataCenter.getInstence().sendPortfolioListDataMassageFail();
            LoggerFactory.getTraceLogger().warn(TAG, "[Stock:Stock:portfolio]RPC fail");
        }

        @Override
        protected void onSuccess(PortfolioQueryResultPB result) {
            super.onSuccess(result);
            LoggerFactory.getTraceLogger().info(TAG, "[Stock:Stock:portfolio]RPC success");
            if (result != null) {
                if(result.success){
                    if (result.queryResultInfo != null) {

                        // The hint is built only when a tip URL is present; the delay strings are
                        // copied as they are, even if empty. It is cached before being posted, so
                        // code that reads the cache key later sees the same value.
                        if (!TextUtils.isEmpty(result.queryResultInfo.tipUrl)) {
                            OptionalStockHint optionalStockHint = new OptionalStockHint();
                            optionalStockHint.delayString = result.queryResultInfo.tipString;
                            optionalStockHint.noDelayString = result.queryResultInfo.noDelayString;
                            optionalStockHint.stockHintUrl = result.queryResultInfo.tipUrl;
                            StockCacheHelper.setObject("cache_optional_tip_info", optionalStockHint);
                            EventBusManager.getInstance().post(optionalStockHint, "post_optional_tip_info");
                        }

                        // An empty scheme leaves the previously cached value in place instead of
                        // clearing it.
                        if (!TextUtils.isEmpty(result.queryResultInfo.reminderScheme)) {
                            StockCacheHelper.setObject("cache_optional_stock_hint", result.queryResultInfo.reminderScheme);
                        }

                        // The lists are rebuilt before the success message goes out, so listeners
                        // reacting to it read the updated data.
                        PortfolioDataManager.configAllGroupPortfolioList(result.queryResultInfo);
                        PortfolioDataCenter.getInstence().sendPortfolioListDataMassageSuccess(true, false, true);
                    }
                }
            }
        }
    };

    public RpcSubscriber<PortfolioQueryResultPB> getSubscriber() {
        return result;
    }
}
