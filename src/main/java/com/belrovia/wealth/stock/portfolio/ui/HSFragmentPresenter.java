/*
 * Fetches one recommended news item over RPC and copies it into a popup model. The model is posted
 * on the event bus as "portfolio_banner_event" unless its category is already a key in the map
 * stored under "news_recommand_key". The request goes through the RPC manager for the
 * recommend-banner type. Failures and exceptions are only logged, so nothing is posted on those
 * paths.
 */
package com.belrovia.wealth.stock.portfolio.ui;

import com.alipay.finscbff.stock.stockRecommend.RecommendResponsePB;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioPopupNewsModel;
import com.belrovia.wealth.stock.portfolio.data.dbmanager.PortfolioSPManager;
import com.belrovia.wealth.stock.portfolio.data.rpc.PortfolioRpcType;
import com.belrovia.wealth.stock.portfolio.data.rpc.RpcManagerFactory;

import java.util.Map;

public class HSFragmentPresenter {
    /**
     * Fire-and-forget: the result reaches callers only through the event bus, never as a return
     * value, so a listener must subscribe to the banner event to see it.
     */
    public static void requestRecommandNews(){
        RpcManagerFactory.getRpcManager(PortfolioRpcType.PORTFOLIO_RECOMMAND_BANNER).doRpcRequest(new RpcSubscriber<RecommendResponsePB>() {
            @Override
            protected void onSuccess(RecommendResponsePB response) {
                super.onSuccess(response);
                // A null response or a missing recommend payload ends the callback with nothing
                // posted.
                if (response != null && response.recommend != null) {
                    PortfolioPopupNewsModel model = new PortfolioPopupNewsModel();
                    model.category = response.recommend.category;
                    model.tag = response.recommend.tag;
                    // The banner text comes from the recommend's reason field; the title is kept
                    // separately.
                    model.bannerTxt = response.recommend.reason;
                    model.title = response.recommend.title;
                    model.schemaAction = response.recommend.actionSchema;
                    LoggerFactory.getTraceLogger().debug("requestRecommandNews","result:"+model.toString());
                    // The stored object is cast to a map from category to flag. Only the key's
                    // presence is tested, so a category stored with false is still skipped.
                    Object result = PortfolioSPManager.getCustomObject("news_recommand_key");
                    if(result!=null){
                        Map<String,Boolean> categoryMap = (Map<String,Boolean>)result;
                        if(categoryMap!=null&&!categoryMap.isEmpty()&&categoryMap.containsKey(model.category)){
                            LoggerFactory.getTraceLogger().debug("requestRecommandNews","曾经点过该类型，跳过");
                            return;
                        }
                    }
                    EventBusManager.getInstance().post(model, "portfolio_banner_event");
                }
            }

            @Override
            protected void onFail(RecommendResponsePB response) {
                super.onFail(response);
                LoggerFactory.getTraceLogger().debug("PortfolioItemFragment","requestRecommandNews onFail");
            }

            @Override
            protected void onException(Exception e, RpcTask task) {
                super.onException(e, task);
                LoggerFactory.getTraceLogger().error("PortfolioItemFragment","requestRecommandNews onException");
            }
        });
    }
}
