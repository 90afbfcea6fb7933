package com.alipay.mobile.verifyidentity.data;

import com.alipay.mobileic.core.model.rpc.MICRpcResponse;

import java.util.Map;

/**
 * What a verification module ends with: the identity core's answer to its last call, and extra
 * information for the caller (extInfo).
 */
public class ModuleExecuteResult {

    private MICRpcResponse micRpcResponse;
    private Map<String, Object> extInfo;

    public MICRpcResponse getMICRpcResponse() {
        return micRpcResponse;
    }

    public void setMICRpcResponse(MICRpcResponse micRpcResponse) {
        this.micRpcResponse = micRpcResponse;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    /** Takes the map itself (modules give maps of text or of any values). */
    @SuppressWarnings("unchecked")
    public void setExtInfo(Map<String, ?> extInfo) {
        this.extInfo = (Map<String, Object>) extInfo;
    }
}
