/*
 * Describes the goods detail RPC for the shared executor: it calls
 * UniversalItemService.queryUniversalItemDetail with the request built by the presenter. When a
 * response exists, its resultCode and desc are reported as the result code and description.
 * Successful responses are pushed to the listener inside requestData, on the request thread,
 * before requestData returns. The loadedFromCache flag, set after a cache hit, turns off the
 * empty-data flow tip.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobilecsa.common.service.rpc.request.UniversalItemDetailRequest;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.UniversalItemDetailResponse;
import com.alipay.mobilecsa.common.service.rpc.service.UniversalItemService;

/**
 * @Package com.alipay.android.phone.o2o.purchase.goodsdetail
 * @Description: 商户详情页面的rpc详情对象类
 *
 */
public class GoodsDetailRpcModel extends BaseRpcModel<UniversalItemService, UniversalItemDetailResponse, UniversalItemDetailRequest> {

    private RpcModeListener listener;
    private boolean loadedFromCache;

    public GoodsDetailRpcModel(UniversalItemDetailRequest mRequest, RpcModeListener listener) {
        super(UniversalItemService.class, mRequest, true);
        this.mRequest = mRequest;
        this.listener = listener;
    }

    /**
     * Falls back to the base class's code when no response has been received.
     */
    @Override
    public String getResultCode() {
        if (getResponse() != null) {
            return getResponse().resultCode;
        } else {
            return super.getResultCode();
        }
    }

    @Override
    public String getResultDesc() {
        if (getResponse() != null) {
            return getResponse().desc;
        } else {
            return super.getResultDesc();
        }
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = super.getRpcRunConfig();
        config.loadingMode = LoadingMode.TITLEBAR_LOADING;
        // After a cache hit the page already shows content, so no flow tip is shown for an empty
        // result.
        config.showFlowTipOnEmpty = !loadedFromCache;
        return config;
    }

    /**
     * 实际回调rpc服务接口api
     *
     * @param mService rpc-api接口
     * @return rpc返回对象
     */
    @Override
    protected UniversalItemDetailResponse requestData(UniversalItemService mService) {
        UniversalItemDetailResponse result = mService.queryUniversalItemDetail(mRequest);
        // Only non-null responses with the success flag set are forwarded; onUeoRpcDone runs
        // before the listener gets them.
        if (null != result && result.success && null != listener) {
            onUeoRpcDone();
            listener.onDataSuccessAtBg(result);
        }
        return result;
    }

    public void setLoadCacheSuccess(boolean loadCacheSuccess) {
        this.loadedFromCache = loadCacheSuccess;
    }

    public interface RpcModeListener {
        void onDataSuccessAtBg(UniversalItemDetailResponse result);
    }
}
