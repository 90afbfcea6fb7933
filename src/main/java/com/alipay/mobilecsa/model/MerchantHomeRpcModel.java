package com.alipay.mobilecsa.model;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobilecsa.common.service.rpc.request.MerchantHomeRequest;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.MerchantDynamicMainResponse;
import com.alipay.mobilecsa.common.service.rpc.service.ShopService;

/**
 * The merchant page's main request: the answer goes to the listener on the worker thread
 * (onDataSuccessAtBg) before the executor reports it. An answer without blocks is an empty
 * result (the shop is not found). The run's config is kept in {@link #request}, so the page can
 * say whether a flow-limit tip shows (only when it has no cached page).
 */
public class MerchantHomeRpcModel extends BaseRpcModel<ShopService, MerchantDynamicMainResponse, MerchantHomeRequest> {

    public interface DataListener {
        void onDataSuccessAtBg(MerchantDynamicMainResponse response);
    }

    /** Whether the page found its cached copy. */
    public boolean hasCacheData = false;
    /** The run's config. */
    public RpcRunConfig request = super.getRpcRunConfig();

    private final DataListener listener;
    private volatile boolean emptyResult = false;

    public MerchantHomeRpcModel(MerchantHomeRequest homeRequest, DataListener listener) {
        super(ShopService.class, homeRequest);
        this.listener = listener;
    }

    public boolean isEmptyResult() {
        return emptyResult;
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        return request;
    }

    @Override
    protected MerchantDynamicMainResponse requestData(ShopService service) {
        MerchantDynamicMainResponse response = service.queryMerchantHome(mRequest);
        emptyResult = response != null && (response.blockList == null || response.blockList.isEmpty());
        if (response != null && !emptyResult && listener != null) {
            listener.onDataSuccessAtBg(response);
        }
        return response;
    }
}
