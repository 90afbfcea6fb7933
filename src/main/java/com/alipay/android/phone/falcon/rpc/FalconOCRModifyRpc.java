/*
 * Sends a save-result request to the OCR service, pairing the recognised result with the real
 * result under a bizKey. Its composeRequest takes eight arguments, so it overloads the base method
 * rather than overriding it. Calling the seven-argument base form therefore stages no request.
 * runRequest only logs the outcome and never calls a registered callback.
 */
package com.alipay.android.phone.falcon.rpc;

import com.alipay.android.phone.falcon.LogUtil;
import com.alipay.mdistinguish.service.rpc.ocr.OcrRecRpcService;
import com.alipay.mdistinguish.service.rpc.ocr.OcrSaveResultRpcRequestPB;
import com.alipay.mdistinguish.service.rpc.ocr.OcrSaveResultRpcResponsePB;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;

public class FalconOCRModifyRpc extends FalconBaseRpc {
    public static final String TAG = "FalconOCRRecRpc";
    public OcrRecRpcService ocrRecRpcService = null;
    private OcrSaveResultRpcRequestPB requestPB;

    public FalconOCRModifyRpc() {
        RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        // A missing RpcService leaves the proxy null, in which case runRequest only logs and
        // returns.
        if (rpcService != null) {
            ocrRecRpcService = rpcService.getRpcProxy(OcrRecRpcService.class);
        }
    }

    public void composeRequest(String bizKey, String userId, String bizType, String secondBizType, String recResult, String realResult, String param7, String param8) {
        requestPB = new OcrSaveResultRpcRequestPB();
        if (requestPB != null) {
            requestPB.bizKey = bizKey;
            requestPB.userId = userId;
            requestPB.bizId = bizType;
            requestPB.secondBizId = secondBizType;
            requestPB.recResult = recResult;
            requestPB.realResult = realResult;
            requestPB.extra1 = param7;
            requestPB.extra2 = param8;
            // Logs every staged field except the two extra values, including both result strings.
            LogUtil.logInfo(TAG, "requestPB:" + requestPB.bizKey + "," + requestPB.userId + "," + requestPB.bizId + "," + requestPB.secondBizId + "," + requestPB.recResult + "," + requestPB.realResult);
        }
    }

    @Override
    public void runRequest(long timeOut) {
        // Success, failure and a null response all end in a log line only. Callers get no signal
        // either way, so no callback needs to be registered.
        if (ocrRecRpcService != null && requestPB != null) {
            OcrSaveResultRpcResponsePB responsePB = ocrRecRpcService.saveResult(requestPB);
            if (responsePB == null) {
                LogUtil.logInfo(TAG, "res: fail responsePB null");
            } else {
                LogUtil.logInfo(TAG, "res:" + responsePB.success);
            }
        } else {
            LogUtil.logInfo(TAG, "res: fail ocrRecRpcService null");
        }
    }
}
