package com.alipay.mobile.scan.arplatform.app.rpc;

import com.alipay.distinguishprod.common.service.gw.api.route.ConsultResManager;
import com.alipay.distinguishprod.common.service.gw.request.route.ConsultResReqPB;
import com.alipay.distinguishprod.common.service.gw.result.route.ConsultResResultPB;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.app.strategy.ModelFileManager;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;

/**
 * Asks the gateway whether the local recognition model package is current: the request carries
 * the stored model version and the client version it was fetched with; the answer lists packages
 * to add and delete.
 */
public class ResourceConsultRpc extends BaseRpc {
    public static final String TAG = "ResourceConsultRpc";

    private ConsultResReqPB consultResReqPB;
    private ConsultResManager consultResMgr;

    public ResourceConsultRpc() {
        // Without RpcService consultResMgr stays null and runRequest does nothing.
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        if (rpcService != null) {
            consultResMgr = rpcService.getRpcProxy(ConsultResManager.class);
        }
    }

    /** Builds the request from the stored model state; no arguments are read. */
    @Override
    public void composeRequest(Object... param) {
        consultResReqPB = new ConsultResReqPB();
        ModelFileManager manager = ModelFileManager.getInstance();
        consultResReqPB.version = manager.getCurVersion();
        consultResReqPB.clientVersion = manager.getCurClientVersion();
    }

    /** The delay is not used: the request is queued at once. */
    @Override
    public void runRequest(long delay) {
        if (consultResMgr == null) {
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
                    ConsultResResultPB result = consultResMgr.consult(consultResReqPB);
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
                    Logger.e(TAG, "ResourceConsultRpc RpcException", e);
                    callback = onRpcCallback;
                    if (callback != null) {
                        callback.onRpcException(e);
                    }
                }
            }
        });
    }
}
