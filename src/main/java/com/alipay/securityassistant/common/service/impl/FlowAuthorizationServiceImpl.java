package com.alipay.securityassistant.common.service.impl;

import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.security.securitycommon.clientsecurity.SecurityUtil;
import com.alipay.securityassistant.common.service.FlowAuthorizationService;
import com.alipay.securityassistant.common.service.facade.flow.FlowAuthorizeService;
import com.alipay.securityassistant.common.service.facade.flow.OnResultCallback;
import com.alipay.securityassistant.common.service.facade.flow.domain.FlowAuthRequestPB;
import com.alipay.securityassistant.common.service.facade.flow.domain.FlowAuthResultPB;

import java.util.Map;

/**
 * Asks the security assistant's server to authorize a business flow (FlowAuthorizeService), on
 * the RPC executor; the callback gets the result, or the exception of a failed call.
 */
public class FlowAuthorizationServiceImpl extends FlowAuthorizationService {

    private static final String TAG = "FlowAuthorizationService";

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    @Override
    public void request(String bizType, String bizCode, String sceneCode, String signMessage, long expireTime,
                        Map<String, String> params, final OnResultCallback callback) {
        final FlowAuthRequestPB request = new FlowAuthRequestPB();
        request.bizType = bizType;
        request.bizCode = bizCode;
        request.sceneCode = sceneCode;
        request.signMessage = signMessage;
        request.expireTime = expireTime;
        request.params = params;
        SecurityUtil.executeTask(TaskScheduleService.ScheduleType.RPC, new Runnable() {
            @Override
            public void run() {
                try {
                    RpcService rpcService = getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                    FlowAuthResultPB result = rpcService.getRpcProxy(FlowAuthorizeService.class).authorizePB(request);
                    if (callback != null) {
                        callback.onResult(result);
                    }
                } catch (RpcException e) {
                    LoggerFactory.getTraceLogger().error(TAG, "authorize failed", e);
                    if (callback != null) {
                        callback.onException(e);
                    }
                }
            }
        });
    }
}
