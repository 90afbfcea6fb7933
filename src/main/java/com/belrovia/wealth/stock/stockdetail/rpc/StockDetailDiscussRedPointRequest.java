/*
 * Asks TopicFeedsGwManager.getForumRedPointDataV5 for a stock forum's red-point data, given a
 * topic id and a title. buildRequest fills a ForumHeaderRequest with the topic type fixed to
 * STOCK. The static runnable casts args[0] back to that type and calls the proxy. This class sets
 * neither a tag nor a stock code, and it configures no cache key or type.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.mfinsnsprod.biz.service.gw.community.api.speech.topic.TopicFeedsGwManager;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.secuprod.biz.service.gw.community.request.speech.comment.ForumHeaderRequest;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

public class StockDetailDiscussRedPointRequest extends CellRequest {

    private String topicId;
    private String title;

    /**
     * Both values are stored as given and sent unchanged; null is not checked.
     */
    public StockDetailDiscussRedPointRequest(String topicId, String title) {
        this.topicId = topicId;
        this.title = title;
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig rpcRunConfig = new RpcRunConfig();

        // Every option set here is a display or loading flag; nothing relates to caching.
        rpcRunConfig.showWarn = false;
        rpcRunConfig.showNetError = false;
        rpcRunConfig.showFlowTipOnEmpty = false;
        rpcRunConfig.loadingMode = LoadingMode.UNAWARE;

        return rpcRunConfig;
    }

    @Override
    public final RpcRunnable createRunnable() {

        return new DiscussRedPointRunnable();
    }

    @Override
    public final Object buildRequest() {

        ForumHeaderRequest forumHeaderRequest = new ForumHeaderRequest();
        // This literal is sent with every call, so this class only ever addresses STOCK topics.
        forumHeaderRequest.topicType = "STOCK";
        forumHeaderRequest.topicId = this.topicId;
        forumHeaderRequest.title = this.title;

        return forumHeaderRequest;
    }

    private static final class DiscussRedPointRunnable implements RpcRunnable{

        @Override
        public final Object execute(Object[] args) {

            // args[0] is expected to be the ForumHeaderRequest from buildRequest; any other object
            // fails the cast.
            ForumHeaderRequest forumHeaderRequest = (ForumHeaderRequest) args[0];

            TopicFeedsGwManager topicFeedsGwManager = RpcUtil.getRpcProxy(TopicFeedsGwManager.class);

            return topicFeedsGwManager.getForumRedPointDataV5(forumHeaderRequest);
        }
    }
}
