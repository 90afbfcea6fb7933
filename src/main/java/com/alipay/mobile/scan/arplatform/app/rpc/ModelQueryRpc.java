package com.alipay.mobile.scan.arplatform.app.rpc;

import com.alipay.distinguishprod.common.service.gw.api.identify.IdentifyManager;
import com.alipay.distinguishprod.common.service.gw.request.identify.IdentifyPkgReqPB;
import com.alipay.distinguishprod.common.service.gw.result.identify.IdentifyPkgResultPB;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;

/**
 * Asks the gateway for the recognition model packages of one recognition source.
 */
public class ModelQueryRpc extends BaseRpc {
    public static final String TAG = "ModelQueryRpc";

    private IdentifyPkgReqPB identifyPkgReqPB;
    private IdentifyManager identifyMgr;

    public ModelQueryRpc() {
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        if (rpcService != null) {
            identifyMgr = rpcService.getRpcProxy(IdentifyManager.class);
        }
    }

    /** param[0]: the recognition source id. */
    @Override
    public void composeRequest(Object... param) {
        identifyPkgReqPB = new IdentifyPkgReqPB();
        if (param != null && param.length > 0 && param[0] != null) {
            identifyPkgReqPB.recSource = (String) param[0];
        }
    }

    /** The delay is not used: the request is queued at once. */
    @Override
    public void runRequest(long delay) {
        if (identifyMgr == null) {
            return;
        }
        ARTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OnRpcCallback callback = onRpcCallback;
                if (callback != null) {
                    callback.onPreExecute();
                }
                try {
                    IdentifyPkgResultPB result = identifyMgr.queryPkg(identifyPkgReqPB);
                    Logger.d(TAG, "The rpc result is " + result);
                    callback = onRpcCallback;
                    if (callback == null) {
                        return;
                    }
                    if (result != null && Boolean.TRUE.equals(result.success)) {
                        callback.onRpcSuccess(result);
                    } else {
                        callback.onRpcError(result);
                    }
                } catch (RpcException e) {
                    Logger.e(TAG, "ModelQueryRpc RpcException", e);
                    callback = onRpcCallback;
                    if (callback != null) {
                        callback.onRpcException(e);
                    }
                }
            }
        });
    }
}
