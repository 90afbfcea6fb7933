/*
 * Request body for querying a downloadable script: wraps the base RPC request info and defaults
 * the scene code to TRANSIT and the engine version to 0.0.4.
 */
package com.alipay.android.phone.offlinepay.rpc.req;

import com.alipay.android.phone.offlinepay.rpc.base.BaseRPCRequestInfo;

/**
 * 查询下载脚本文件的接口请求
 *
 */
public class VirtualCardQueryScriptRequest {
    /**
     * 基本RPC请求体
     */
    public BaseRPCRequestInfo baseRPCRequestInfo;

    /**
     * 场景标识
     */
    public String sceneCode         = "TRANSIT";

    /**
     * 业务标识
     */
    public String bizId;

    /**
     * 脚本文件类型
     */
    public String scriptType;

    /**
     * 脚本引擎版本
     */
    public String scriptEngineVersion= "0.0.4";

    public String scriptName;
}
