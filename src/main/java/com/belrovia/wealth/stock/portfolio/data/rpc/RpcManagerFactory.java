/*
 * Turns a PortfolioRpcType into a BaseRpcManager that builds the request, the run config and the
 * call for that kind of RPC. Callers get a manager here, then call its doRpcRequest with a
 * subscriber and the arguments that manager expects. The manager fills in its own request and
 * config. The factory holds no state, so every call builds a fresh manager and nothing is shared
 * between requests.
 */
package com.belrovia.wealth.stock.portfolio.data.rpc;

import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager.BaseRpcManager;
import com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager.EventNotifyRpcManager;
import com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager.NoticeShowRpcManager;
import com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager.PFAddAndSyncRpcManager;
import com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager.PFCheckRpcManager;
import com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager.PFStockRecommendRpcManager;
import com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager.PFSyncAndDeleteRpcManager;
import com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager.PlacingEntryRpcManager;
import com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager.PortfolioAddBatchRpcManager;
import com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager.PortfolioListRpcManager;
import com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager.PortfolioNewsRpcManager;
import com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager.PortfolioRecommendRpcManager;
import com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager.ReadEntranceRpcManager;
import com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager.SubscribeNoticeRpcManager;
import com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager.TradeProfileRpcManager;

/**
 * Rpc请求工厂类
 */
public final class RpcManagerFactory {
    /**
     * Log tag used by the fallback branch below, taken from the simple class name.
     */
    private static final String TAG = RpcManagerFactory.class.getSimpleName();

    /**
     * Returns a new manager on each call, never a cached one, so two callers asking for the same
     * type get independent instances. A null type makes the enum switch throw NullPointerException
     * before any case is tried.
     */
    public static BaseRpcManager getRpcManager(final PortfolioRpcType type) {
        BaseRpcManager baseRpcManager;
        switch (type) {
            case NEWS_RPC:
                baseRpcManager = new PortfolioNewsRpcManager();
                break;
            case PLACING_ENTRY_RPC:
                baseRpcManager = new PlacingEntryRpcManager();
                break;
            // IMPORT_OPTIONAL_STOCKS is served by PortfolioAddBatchRpcManager.
            // ADD_BATCH_PORTFOLIO_LIST below is served by PFAddAndSyncRpcManager instead, which
            // builds a combined add-and-sync request.
            case IMPORT_OPTIONAL_STOCKS:
                baseRpcManager = new PortfolioAddBatchRpcManager();
                break;
            case NEW_USER_RECOMMEND:
                baseRpcManager = new PortfolioRecommendRpcManager();
                break;
            case TRADE_PROFILE:
                baseRpcManager = new TradeProfileRpcManager();
                break;
            case PORTFOLIO_LIST:
                baseRpcManager = new PortfolioListRpcManager();
                break;
            case CHECK_PORTFOLIO_EXIST://判断自选股存不存在
                baseRpcManager = new PFCheckRpcManager();
                break;
            case ADD_BATCH_PORTFOLIO_LIST://同步添加多支自选股
                baseRpcManager = new PFAddAndSyncRpcManager();
                break;
            case PORTFOLIO_RECOMMAND_BANNER:
                baseRpcManager = new PFStockRecommendRpcManager();
                break;
            case DELETE_AND_SYNC_LIST://删除组下的自选股并且同步列表
                baseRpcManager = new PFSyncAndDeleteRpcManager();
                break;
            case SUBSCRIBE_NOTICE:
                baseRpcManager = new SubscribeNoticeRpcManager();
                break;
            case NOTICE_SHOW:
                baseRpcManager = new NoticeShowRpcManager();
                break;
            case READ_ENTRANCE_RPC:
                baseRpcManager = new ReadEntranceRpcManager();
                break;
            case EVENT_NOTIFY_RPC:
                baseRpcManager = new EventNotifyRpcManager();
                break;
            // Reached for any constant without its own case. Of the enum's fifteen constants only
            // TRADE_WHITE_LIST lands here, and any constant added later without a case also falls
            // through to this branch.
            default:
                LoggerFactory.getTraceLogger().info(TAG, "getBaseRpcManager not match any TYPE");
                // The fallback manager does nothing: it builds no request and no config, and its
                // doRpcRequest returns without running an RPC, so the subscriber passed to it is
                // never called back.
                baseRpcManager = new BaseRpcManager<Object, Object>() {

                    @Override
                    public final Object getRequestParam(Object... params) {
                        return null;
                    }

                    @Override
                    public final void doRpcRequest(RpcSubscriber<Object> tRpcSubscriber, Object... params) {

                    }

                    @Override
                    public final RpcRunConfig getRpcRunConfig(Object... params) {
                        return null;
                    }
                };
                break;
        }

        return baseRpcManager;
    }
}
