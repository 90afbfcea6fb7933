/*
 * Sends an image-recognition request through the framework's RPC proxy and reports the reply
 * through the inherited callback. The constructor looks up the proxy once, composeRequest stages
 * the request, and runRequest calls the service on the calling thread and then dispatches on the
 * response.
 */
package com.alipay.android.phone.falcon.rpc;

import com.alipay.android.phone.falcon.LogUtil;
import com.alipay.mdistinguish.service.rpc.recImage.RecImageRpcRequestPB;
import com.alipay.mdistinguish.service.rpc.recImage.RecImageRpcResponsePB;
import com.alipay.mdistinguish.service.rpc.recImage.RecImageRpcService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;

public class FalconImageRecRpc extends FalconBaseRpc {
    public static final String TAG = "FalconImageRecRpc";
    public RecImageRpcService imgRecRpcService = null;
    private RecImageRpcRequestPB requestPB;

    public FalconImageRecRpc() {
        RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        // If the framework has no RpcService, the proxy stays null and every runRequest reports an
        // error instead of sending.
        if (rpcService != null) {
            imgRecRpcService = rpcService.getRpcProxy(RecImageRpcService.class);
        }
    }

    @Override
    public void composeRequest(String userId, String bizType, String secondBizType, String multimediaId, String slaveFalconInfoJson, String param3, String param4) {
        // Each call replaces the staged request; multimediaId is sent as djangoId and the JSON
        // string as paraJson.
        requestPB = new RecImageRpcRequestPB();
        if (requestPB != null) {
            //setRpc请求中的参数
            requestPB.userId = userId;
            requestPB.bizId = bizType;
            requestPB.secondBizId = secondBizType;
            requestPB.djangoId = multimediaId;
            requestPB.paraJson = slaveFalconInfoJson;
            requestPB.extra1 = param3;
            requestPB.extra2 = param4;
        }
    }

    @Override
    public void runRequest(long timeOut) {
        //判断是否为null
        if (imgRecRpcService != null && requestPB != null) {
            //获取返回信息
            RecImageRpcResponsePB pb = imgRecRpcService.recImage(requestPB);
            //处理返回的消息
            if (pb == null) {
                onRpcCallback.onRpcError(null);
            } else {
                if (pb.success) {
                    // The whole response object is passed on, and RouteRecogImage casts it back to
                    // RecImageRpcResponsePB.
                    onRpcCallback.onRpcSuccess(pb);
                    LogUtil.logInfo(TAG, pb.recResultJson + "," + pb.bizKey);
                } else {
                    onRpcCallback.onRpcError(null);
                    LogUtil.logInfo(TAG, pb.errorCode + "," + pb.errorDes);
                }
            }
        } else {
            onRpcCallback.onRpcError(null);
            LogUtil.logError(TAG, "imgRecRpcService null");
        }
    }

}
