package com.alipay.bis.upload.model;

/**
 * The constant name is sent as invtp, so renaming a constant changes the uploaded value.
 */
public enum BisBehavInvokeType {

    NORMAL,     // 正常上报

    NETWORK,    // 网络异常补传

    SERVER_FAIL // 其他服务端异常
}
