/*
 * Presents a pass through PresentManager and then brings the local PassCacheManager in line with
 * the outcome. requestData calls presentPass, which wraps the KabaoCommonResult in
 * AlipassPresentPassResult and, on success, marks the pass as presenting in both the cached detail
 * and the cached list. On one failure code it removes the pass from the list cache instead. The
 * caller chooses the loading mode and text, and no flow tip shows on an empty result.
 */
package com.alipay.mobile.alipassapp.biz.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.manager.present.PresentManager;
import com.alipay.kabaoprod.biz.mwallet.manager.present.request.PresentPassReq;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassInfoResult;
import com.alipay.kabaoprod.biz.shared.result.KabaoCommonResult;
import com.alipay.mobile.alipassapp.biz.cache.PassCacheManager;
import com.alipay.mobile.alipassapp.biz.wrapper.request.AlipassPresentPassRequest;
import com.alipay.mobile.alipassapp.biz.wrapper.result.AlipassPresentPassResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;

/**
 * Present pass.
 *
 */
public final class PresentPassModel extends BaseRpcModel {
    private LoadingMode loadingMode;
    private String loadingText;

    public PresentPassModel(AlipassPresentPassRequest request, LoadingMode loadingMode, String loadingText) {
        super(PresentManager.class, request);
        this.loadingMode = loadingMode;
        this.loadingText = loadingText;
    }

    /**
     * invoke service
     */
    private AlipassPresentPassResult presentPass(PresentManager service) {
        KabaoCommonResult rpcResult = service.presentPass((PresentPassReq)mRequest);
        AlipassPresentPassResult alipassPresentPassResult = new AlipassPresentPassResult(rpcResult);

        try {
            // Cache updates need a pass id, so a successful response for a request whose passId is
            // null leaves both caches untouched.
            if (alipassPresentPassResult.success && ((AlipassPresentPassRequest)mRequest).passId != null) {
                PassInfoResult passInfoResult = PassCacheManager.getInstance().getPassInfo(((AlipassPresentPassRequest)mRequest).passId);
                // Only a cached detail that was itself successful is edited and saved back, so an
                // absent or failed entry is not created here.
                if (passInfoResult != null && passInfoResult.success) {
                    passInfoResult.passInfo.passBaseInfo.presentStatus = "presenting";
                    passInfoResult.passInfo.presentSuport = "0";
                    PassCacheManager.getInstance().savePassInfo(passInfoResult);
                }
                // detailCache is set even when the lookup found nothing, so callers see null in
                // that case.
                alipassPresentPassResult.detailCache = passInfoResult;
                PassCacheManager cacheManager = PassCacheManager.getInstance();
                String passId = ((AlipassPresentPassRequest)mRequest).passId;
                // The list entry is updated whether or not a detail was cached.
                cacheManager.listCache.updateListPassStatus(passId, "presenting");
            } else if (!alipassPresentPassResult.success && StringUtils.equals(alipassPresentPassResult.resultCode, "1528")) {
                PassCacheManager.getInstance().deleteListPass(((AlipassPresentPassRequest)mRequest).passId);
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from the cache steps is logged and the wrapper is still
            // returned, so the service outcome reaches the caller even if caching stops part way.
            LoggerFactory.getTraceLogger().error("PresentPassModel", e);
        }
        return alipassPresentPassResult;
    }

    @Override
    public final String getResultCode() {
        return getResponse() == null ? "" : ((AlipassPresentPassResult)getResponse()).resultCode;
    }

    @Override
    public final String getResultDesc() {
        return getResponse() == null ? "" : ((AlipassPresentPassResult)getResponse()).resultView;
    }

    @Override
    public final RpcRunConfig getRpcRunConfig() {
        RpcRunConfig rpcRunConfig = super.getRpcRunConfig();
        rpcRunConfig.loadingMode = loadingMode;
        rpcRunConfig.loadingText = loadingText;
        rpcRunConfig.showFlowTipOnEmpty = false;
        return rpcRunConfig;
    }

    @Override
    protected final Object requestData(Object service) {
        return presentPass((PresentManager)service);
    }

}
