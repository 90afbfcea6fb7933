package com.alipay.mobilecsa.model;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobilecsa.common.service.rpc.request.UserFeedbackClientRequest;
import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;
import com.alipay.mobilecsa.common.service.rpc.service.UserFeedbackService;

/**
 * Sends the merchant page's shop report (the shop and the picked feedback types). The page toasts
 * the outcome itself.
 */
public class UserFeedbackRpcWrapper extends BaseRpcModel<UserFeedbackService, BaseRpcResponse, UserFeedbackClientRequest> {

    public UserFeedbackRpcWrapper(UserFeedbackClientRequest request) {
        super(UserFeedbackService.class, request);
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = super.getRpcRunConfig();
        config.loadingMode = LoadingMode.SILENT;
        return config;
    }

    @Override
    protected BaseRpcResponse requestData(UserFeedbackService service) {
        return service.feedback(mRequest);
    }
}
