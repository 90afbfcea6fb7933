/*
 * Fetches a single template for the TransformerTagIdentity given at construction, over either a
 * Lego or an XFR service path. startTemplateRPC and startTemplateRPCFromXFR take the request type
 * from the identity's getRPCIdentity() and pass it, with the caller's last-modified time, to a
 * matching private builder. Each builder fills the request and attaches a "subType" entry only
 * when the identity's getExt() is non-empty. It uses the request type as cache key, logs the
 * timestamp and hands a static runnable to RpcRunner.run. The runnable casts its first argument
 * back to the request and returns getTemplate from a proxy of the service interface.
 */
package com.belrovia.wealth.transformer.core.TransformerTemplateManager;

import android.text.TextUtils;

import com.alipay.finscbff.transformer.template.GetTemplateRequestPB;
import com.alipay.finscbff.transformer.template.GetTemplateResponsePB;
import com.alipay.finscbff.transformer.template.PairPB;
import com.alipay.finscbff.transformer.template.TransformerTemplate;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.secuprod.biz.service.gw.market.api.LegoTemplateManager;
import com.alipay.secuprod.biz.service.gw.market.request.LegoTemplateRequest;
import com.alipay.secuprod.biz.service.gw.market.result.LegoTemplateResult;
import com.belrovia.wealth.transformer.log.TFLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransformerTemplateRPC {
    private static final String TAG = "TransformerTemplateRPC";
    private TransformerTagIdentity mIdentity;

    /**
     * A null identity is logged and still stored. The builders tolerate it, but both start methods
     * call mIdentity.getRPCIdentity() directly and so need a non-null identity.
     */
    public TransformerTemplateRPC(TransformerTagIdentity identity) {
        if(identity == null) {
            TFLogger.error(TAG,"rpc identity is null");
        }

        this.mIdentity = identity;
    }

    /**
     * 开始模板请求
     *
     * @param lastModifiedTime 本地磁盘保存模板的 lastModifiedTime
     * @param subscriber       监听返回结果
     */
    private void doQueryRequest(String requestType, long lastModifiedTime, RpcSubscriber<LegoTemplateResult> subscriber) {
        LegoTemplateRequest rpcReq = new LegoTemplateRequest();
        rpcReq.requestType = requestType;
        rpcReq.lastModified = lastModifiedTime;
        //add ext subType
        Map<String, String> ext = new HashMap<String, String>();
        // The empty map is attached only when there is a sub-type. With getExt() returning null or
        // "", rpcReq.ext is left untouched and no subType is sent.
        if (mIdentity != null && !TextUtils.isEmpty(mIdentity.getExt())) {
            ext.put("subType", mIdentity.getExt());
            rpcReq.ext = ext;
        }
        RpcRunConfig config = new RpcRunConfig();
        config.cacheKey = requestType;
        config.cacheType = LegoTemplateResult.class;
        config.loadingMode = LoadingMode.UNAWARE;

        TFLogger.info(TAG,requestType + ": lastModifiedTime is " + lastModifiedTime);
        RpcRunner.run(config, new TransformerInRunnable(), subscriber, rpcReq);
    }

    /**
     * Mirrors doQueryRequest for the XFR service. Here the sub-type travels as a PairPB key/value
     * entry in a list rather than a map entry.
     */
    private void doQueryRequestFromXFR(String requestType, long lastModifiedTime, RpcSubscriber<GetTemplateResponsePB> subscriber) {
        GetTemplateRequestPB getTemplateRequestPB = new GetTemplateRequestPB();
        getTemplateRequestPB.requestType = requestType;
        getTemplateRequestPB.lastModified = lastModifiedTime;
        List<PairPB> ext = new ArrayList<>();
        // Uses the same condition as the Lego path. With getExt() = "abc" the list holds one pair,
        // subType=abc. With an empty ext, getTemplateRequestPB.ext is not set.
        if (mIdentity != null && !TextUtils.isEmpty(mIdentity.getExt())) {
            PairPB pairPB = new PairPB();
            pairPB.key = "subType";
            pairPB.value = mIdentity.getExt();
            ext.add(pairPB);
            getTemplateRequestPB.ext = ext;
        }
        RpcRunConfig config = new RpcRunConfig();
        config.cacheKey = requestType;
        config.cacheType = GetTemplateResponsePB.class;
        config.loadingMode = LoadingMode.UNAWARE;

        TFLogger.info(TAG,requestType + ": lastModifiedTime is " + lastModifiedTime);
        RpcRunner.run(config, new TransformerInRunnableWithXFR(), subscriber, getTemplateRequestPB);
    }

    /**
     * 开始模板请求
     *
     * @param lastModifiedTime 本地磁盘保存模板的 lastModifiedTime
     * @param subscriber   监听返回结果
     */
    public void startTemplateRPC(long lastModifiedTime, RpcSubscriber<LegoTemplateResult> subscriber) {
        // The identity's getRPCIdentity() becomes both the request type and the RpcRunConfig cache
        // key.
        doQueryRequest(mIdentity.getRPCIdentity(), lastModifiedTime, subscriber);
    }

    public void startTemplateRPCFromXFR(long lastModifiedTime, RpcSubscriber<GetTemplateResponsePB> subscriber) {
        doQueryRequestFromXFR(mIdentity.getRPCIdentity(), lastModifiedTime, subscriber);
    }

    /**
     * A stateless runnable. args[0] is the request built by doQueryRequestFromXFR, the only extra
     * argument given to RpcRunner.run.
     */
    private static class TransformerInRunnableWithXFR implements RpcRunnable<GetTemplateResponsePB> {

        @Override
        public GetTemplateResponsePB execute(Object... args) {
            GetTemplateRequestPB getTemplateRequestPB = (GetTemplateRequestPB) args[0];
            TransformerTemplate transformerTemplate = RpcUtil.getRpcProxy(TransformerTemplate.class);
            return transformerTemplate.getTemplate(getTemplateRequestPB);
        }
    }

    /**
     * The Lego counterpart. It calls getTemplate on the LegoTemplateManager proxy, whereas the
     * list class calls getTemplateList.
     */
    private static class TransformerInRunnable implements RpcRunnable<LegoTemplateResult> {

        @Override
        public LegoTemplateResult execute(Object... args) {
            LegoTemplateRequest request = (LegoTemplateRequest) args[0];
            LegoTemplateManager manager = RpcUtil.getRpcProxy(LegoTemplateManager.class);
            return manager.getTemplate(request);
        }
    }
}
