/*
 * Presents a pass through the PresentManagerV96 proxy, then trims the local pass cache to match
 * the outcome before handing the result back. Result code and view text read "" when there is no
 * response. Loading mode and text come from the caller, and the empty-result flow tip is off.
 */
package com.alipay.mobile.alipassapp.biz.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.manager.present.PresentManagerV96;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PresentPassInfoReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PresentPassResult;
import com.alipay.mobile.alipassapp.biz.cache.PassCacheManager;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;

public final class PresentPassRpcModel extends BaseRpcModel {
    private LoadingMode loadingMode;
    private String      loadingText;

    public PresentPassRpcModel(PresentPassInfoReq requestData, LoadingMode loadingMode, String loadingText) {
        super(PresentManagerV96.class, requestData);
        this.loadingMode = loadingMode;
        this.loadingText = loadingText;
    }

    @Override
    protected Object requestData(Object rpcProxy) {
        return requestPresentPass((PresentManagerV96) rpcProxy);
    }

    @Override
    public String getResultCode() {
        return getResponse() == null ? "" : ((PresentPassResult) getResponse()).resultCode;
    }

    @Override
    public String getResultDesc() {
        return getResponse() == null ? "" : ((PresentPassResult) getResponse()).resultView;
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = super.getRpcRunConfig();
        config.loadingMode = loadingMode;
        config.loadingText = loadingText;
        config.showFlowTipOnEmpty = false;
        return config;
    }

    private PresentPassResult requestPresentPass(PresentManagerV96 rpcProxy) {
        PresentPassResult result = rpcProxy.presentPass((PresentPassInfoReq) mRequest);
        try {
            // On success with a known passId, the pass is dropped both from the cached list and
            // from the cached pass details.
            if (result != null && result.success && ((PresentPassInfoReq) mRequest).passId != null) {
                PassCacheManager.getInstance().deleteListPass(((PresentPassInfoReq) mRequest).passId);
                PassCacheManager.getInstance().removePassInfo(((PresentPassInfoReq) mRequest).passId);
            } else if (result != null && !result.success && StringUtils.equals(result.resultCode, "1528")) {
                PassCacheManager.getInstance().deleteListPass(((PresentPassInfoReq) mRequest).passId);
            }
        } catch (IllegalStateException e) {
            LoggerFactory.getTraceLogger().error("PresentPassNewModel", e);
        }
        return result;
    }
}
