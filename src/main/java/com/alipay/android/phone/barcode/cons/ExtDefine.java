package com.alipay.android.phone.barcode.cons;

/**
 * 控制入口扩展key
 */
public class ExtDefine {
    /**
     * 设置 RPC 超时时间
     */
    public static final String EXTINFO_SETLONG_RPC_TIMEOUT = "set_rpc_timeout";
}
