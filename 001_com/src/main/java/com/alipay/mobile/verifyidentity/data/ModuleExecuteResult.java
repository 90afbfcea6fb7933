package com.alipay.mobile.verifyidentity.data;

import com.alipay.mobileic.core.model.rpc.MICRpcResponse;

import java.util.Map;

/**
 * What a verification module ends with: the identity core's answer to its last call, and extra
 * information for the caller (extInfo).
 */
public class ModuleExecuteResult {

    private MICRpcResponse micRpcResponse;
    private Map<String, String> extInfo;

    public MICRpcResponse getMICRpcResponse() {
        return micRpcResponse;
    }

    public void setMICRpcResponse(MICRpcResponse micRpcResponse) {
        this.micRpcResponse = micRpcResponse;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }
}
