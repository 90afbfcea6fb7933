package com.alipay.android.phone.offlinepay.rpc.base;

import com.alipay.android.phone.offlinepay.rpc.res.ErrorIndicator;

import java.io.Serializable;

/**
 * RPC响应基本数据：success, and the error details when the call failed.
 */
public class BaseRPCResponseInfo implements Serializable {
    public boolean success;
    public ErrorIndicator errorIndicator;
}
