/*
 * Sends an OCR recognition request for an uploaded image and reports the reply through the
 * inherited callback. The flow matches the image-recognition wrapper, but it uses the OCR proxy
 * and request types, and its success result is an OcrRecImageRpcResponsePB.
 */
package com.alipay.android.phone.falcon.rpc;

import com.alipay.android.phone.falcon.LogUtil;
import com.alipay.mdistinguish.service.rpc.ocr.OcrRecImageRpcRequestPB;
import com.alipay.mdistinguish.service.rpc.ocr.OcrRecImageRpcResponsePB;
import com.alipay.mdistinguish.service.rpc.ocr.OcrRecRpcService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;

public class FalconOCRRecRpc extends FalconBaseRpc {
    public static final String TAG = "FalconOCRRecRpc";
    public OcrRecRpcService ocrRecRpcService = null;
    private OcrRecImageRpcRequestPB requestPB;

    public FalconOCRRecRpc() {
        RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        // The proxy stays null when no RpcService is found, and runRequest then reports an error.
        if (rpcService != null) {
            ocrRecRpcService = rpcService.getRpcProxy(OcrRecRpcService.class);
        }
    }

    @Override
    public void composeRequest(String userId, String bizType, String secondBizType, String multimediaId, String requestParam, String param7, String param8) {

        // Replaces any staged request; multimediaId goes to djangoId and requestParam to paraJson.
        requestPB = new OcrRecImageRpcRequestPB();
        if (requestPB != null) {
            requestPB.userId = userId;
            requestPB.bizId = bizType;
            requestPB.secondBizId = secondBizType;
            requestPB.djangoId = multimediaId;
            requestPB.paraJson = requestParam;
            requestPB.extra1 = param7;
            requestPB.extra2 = param8;
        }
    }

    @Override
    public void runRequest(long timeOut) {
        // Requires a registered callback, since every branch calls it directly. A missing proxy, a
        // null response and a response with success false all report onRpcError with null.
        if (ocrRecRpcService != null && requestPB != null) {
            OcrRecImageRpcResponsePB pb = ocrRecRpcService.recImage(requestPB);
            if (pb == null) {
                onRpcCallback.onRpcError(null);
            } else {
                if (pb.success) {
                    // The response is passed as a plain Object. RouteRecogImage's success handler
                    // accepts only RecImageRpcResponsePB, so there this object takes the error
                    // path.
                    onRpcCallback.onRpcSuccess(pb);
                    LogUtil.logInfo(TAG, pb.recResultJson + "," + pb.bizKey);
                } else {
                    onRpcCallback.onRpcError(null);
                    LogUtil.logInfo(TAG, pb.errorCode + "," + pb.errorDes);
                }
            }
        } else {
            onRpcCallback.onRpcError(null);
            LogUtil.logError(TAG, "ocrRecRpcService null");
        }
    }
}
