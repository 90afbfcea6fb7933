/*
 * Runs one identity-verification step. onCreate starts verification by verifyId and moduleData
 * through VerifyIdentityService, and the listener passes the outcome to handleVerifyResult. A
 * successful verification carries a JSON business response that is parsed into DeviceRpcResponse.
 * A finished response ends the module with a result code, while an unfinished one hands its next
 * action back to the module flow. Every terminal result goes through notifyResult, which attaches
 * the module's mTask and the verifyId saved in onCreate, so onCreate must run before any callback.
 */
package com.alipay.mobile.phone.deviceauth.verifyIdentity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.phone.deviceauth.log.DeviceLogCat;
import com.alipay.mobile.phone.deviceauth.module.BaseModule;
import com.alipay.mobile.phone.deviceauth.rpc.model.DeviceRpcResponse;
import com.alipay.mobile.phone.deviceauth.utils.ServiceUtils;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;

import java.util.Map;

/**
 * 核身模块
 */
public class VerifyModule extends BaseModule {
    static String TAG = VerifyModule.class.getName();
    private String verifyId;
    /**
     * Reset at each parse, so it only describes the latest response.
     */
    private boolean parseFailed;

    /**
     * Returns null for an empty biz response. On a parse failure it reports 2000/1004 itself and
     * still returns null, and the caller then skips its own null report.
     */
    final DeviceRpcResponse parseResponse(VerifyIdentityResult verifyResult) {
        String verifyMsg = verifyResult.getBizResponseData();
        DeviceRpcResponse response = null;
        parseFailed = false;
        try {
            if (TextUtils.isEmpty(verifyMsg)) {
                return null;
            }
            response = JSON.parseObject(verifyMsg, DeviceRpcResponse.class);
        } catch (Throwable e) {
            parseFailed = true;
            notifyResult("2000", "1004", "", "", "");
        }
        return response;
    }

    final void notifyResult(String resultStatus, String resultCode, String resultMsg, String extData, String bizResult) {
        notifyModuleResult(mTask, resultStatus, resultCode, resultMsg, extData, bizResult, verifyId);
    }

    /**
     * 处理核身结果：结束时回传结果码，未结束时把下一步动作交给模块流程
     */
    private void handleVerifyResult(VerifyIdentityResult verifyResult) {
        if (verifyResult != null) {
            if ("1000".equalsIgnoreCase(verifyResult.getCode())) {
                DeviceRpcResponse response = parseResponse(verifyResult);
                if (response != null) {
                    if (response.finish) {
                        // For example, resultCode "1000" reports 1000/1000 and "2002" reports
                        // 2000/2002, while an empty resultCode is replaced by 2001 under status
                        // 2000.
                        String status = "1000".equalsIgnoreCase(response.resultCode) ? "1000" : "2000";
                        if (TextUtils.isEmpty(response.resultCode)) {
                            notifyResult("2000", "2001", response.resultMsg, "", response.bizResult);
                        } else {
                            notifyResult(status, response.resultCode, response.resultMsg, "", response.bizResult);
                        }
                    } else {
                        // Only action, actionData, bizId and resultCode are carried into the new
                        // response; resultMsg, bizResult and the finish flag keep the new object's
                        // defaults.
                        DeviceRpcResponse rpcResponse = new DeviceRpcResponse();
                        rpcResponse.action = response.action;
                        rpcResponse.actionData = response.actionData;
                        rpcResponse.bizId = response.bizId;
                        rpcResponse.resultCode = response.resultCode;
                        notifyModuleResult(rpcResponse);
                    }
                } else if (!parseFailed) {
                    notifyResult("2000", "1003", "", "", "");
                }
            } else if ("1003".equalsIgnoreCase(verifyResult.getCode())) {
                notifyResult("3000", "3000", "", "", "");
            } else {
                notifyResult("2000", "1002", "核身失败", "", "");
            }
        } else {
            // A null result gets the same 2000/1003 code as an empty response.
            notifyResult("2000", "1003", "", "", "");
            DeviceLogCat.info(TAG, "核身校验过程网路异常");
        }
    }

    @Override
    public void onCreate(Map<String, String> params) {
        DeviceLogCat.info(TAG, "开始核身校验");
        // params must be non-null; verifyId is kept in a field for every later notifyResult call.
        verifyId = params.get("verifyId");
        String moduleData = params.get("moduleData");
        ServiceUtils.getVerifyIdentityService().unifiedStartByVerifyId(verifyId, moduleData, "", null, new VIListenerByVerifyId() {

            @Override
            public void onVerifyResult(String verifyId, String token, String bizName, VerifyIdentityResult verifyResult) {
                handleVerifyResult(verifyResult);
            }
        });
    }
}
