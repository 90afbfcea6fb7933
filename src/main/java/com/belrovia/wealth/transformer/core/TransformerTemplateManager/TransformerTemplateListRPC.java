/*
 * Requests the template list from a remote service along one of two paths: the Lego service
 * through startTemplateListRPC, or the TransformerTemplate service through
 * startTemplateListRPCFromXFR. Each path builds a request carrying the request type and the
 * caller's last-modified time. It sets a RpcRunConfig whose cache key is the request type and
 * whose cache type is that path's response class. It then hands a static runnable, the subscriber
 * and the request to RpcRunner.run. The runnable casts its first argument back to the request,
 * gets a proxy for the service interface and returns that proxy's getTemplateList result. The
 * class keeps no state, so the two entry points can be called in any order and repeatedly.
 */
package com.belrovia.wealth.transformer.core.TransformerTemplateManager;

import com.alipay.finscbff.transformer.template.GetTemplateListRequestPB;
import com.alipay.finscbff.transformer.template.GetTemplateListResponsePB;
import com.alipay.finscbff.transformer.template.TransformerTemplate;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.secuprod.biz.service.gw.market.api.LegoTemplateManager;
import com.alipay.secuprod.biz.service.gw.market.request.LegoTemplateRequest;
import com.alipay.secuprod.biz.service.gw.market.result.LegoTemplateListResult;

public class TransformerTemplateListRPC {
    public TransformerTemplateListRPC() {
    }

    /**
     * Passes the request as the only vararg to RpcRunner.run, which is why TransformerInRunnable
     * reads args[0].
     */
    private void doQueryRequest(String requestType, long lastModifiedTime, RpcSubscriber<LegoTemplateListResult> subscriber) {
        LegoTemplateRequest rpcReq = new LegoTemplateRequest();
        rpcReq.requestType = requestType;
        rpcReq.lastModified = lastModifiedTime;
        RpcRunConfig config = new RpcRunConfig();
        config.cacheKey = requestType;
        config.cacheType = LegoTemplateListResult.class;
        // Both paths use the same UNAWARE loading mode and key the cache by the raw request type.
        config.loadingMode = LoadingMode.UNAWARE;
        RpcRunner.run(config, new TransformerInRunnable(), subscriber, rpcReq);
    }

    /**
     * Follows the same steps as doQueryRequest. Only the request class, cache type and runnable
     * differ.
     */
    private void doQueryRequestFromXFR(String requestType, long lastModifiedTime, RpcSubscriber<GetTemplateListResponsePB> subscriber) {
        GetTemplateListRequestPB getTemplateListRequestPB = new GetTemplateListRequestPB();
        getTemplateListRequestPB.requestType = requestType;
        getTemplateListRequestPB.lastModified = lastModifiedTime;
        RpcRunConfig config = new RpcRunConfig();
        config.cacheKey = requestType;
        config.cacheType = GetTemplateListResponsePB.class;
        config.loadingMode = LoadingMode.UNAWARE;
        RpcRunner.run(config, new TransformerInRunnableWithXFR(), subscriber, getTemplateListRequestPB);
    }

    /**
     * 开始 rpc 请求
     *
     * @param lastModifiedTime 本地磁盘保存模板的 lastModifiedTime
     * @param subscriber       监听返回结果
     */
    public void startTemplateListRPC(String requestType, long lastModifiedTime, RpcSubscriber<LegoTemplateListResult> subscriber) {
        doQueryRequest(requestType, lastModifiedTime, subscriber);
    }

    /**
     * The subscriber's type must match the path chosen: GetTemplateListResponsePB here,
     * LegoTemplateListResult for startTemplateListRPC.
     */
    public void startTemplateListRPCFromXFR(String requestType, long lastModifiedTime, RpcSubscriber<GetTemplateListResponsePB> subscriber) {
        doQueryRequestFromXFR(requestType, lastModifiedTime, subscriber);
    }

    /**
     * A fresh, stateless instance is created per call. Its cast assumes doQueryRequest passed
     * exactly one LegoTemplateRequest.
     */
    private static class TransformerInRunnable implements RpcRunnable<LegoTemplateListResult> {
        @Override
        public LegoTemplateListResult execute(Object... args) {
            LegoTemplateRequest request = (LegoTemplateRequest) args[0];
            LegoTemplateManager manager = RpcUtil.getRpcProxy(LegoTemplateManager.class);
            return manager.getTemplateList(request);
        }
    }

    /**
     * args[0] must be a GetTemplateListRequestPB, which doQueryRequestFromXFR guarantees, or the
     * cast throws ClassCastException.
     */
    private static class TransformerInRunnableWithXFR implements RpcRunnable<GetTemplateListResponsePB> {
        @Override
        public GetTemplateListResponsePB execute(Object... args) {
            GetTemplateListRequestPB getTemplateListRequestPB = (GetTemplateListRequestPB) args[0];
            TransformerTemplate transformerTemplate = RpcUtil.getRpcProxy(TransformerTemplate.class);
            return transformerTemplate.getTemplateList(getTemplateListRequestPB);
        }
    }
}
