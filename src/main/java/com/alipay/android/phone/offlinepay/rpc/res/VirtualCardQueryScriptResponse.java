package com.alipay.android.phone.offlinepay.rpc.res;

import com.alipay.android.phone.offlinepay.rpc.base.BaseRPCResponseInfo;

/**
 * 获取脚本的接口返回结果
 *
 */
public class VirtualCardQueryScriptResponse {
    /**
     * RPC响应基本数据
     */
    public BaseRPCResponseInfo baseRPCResponseInfo;
    /**
     * 脚本内容
     */
    public String scriptCode;
}
