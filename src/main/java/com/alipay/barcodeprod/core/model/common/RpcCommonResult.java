package com.alipay.barcodeprod.core.model.common;

import java.io.Serializable;

/** The common part of the pay code server's RPC results: the result code ("100" or "SUCCESS" on success) and a message to show. */
public class RpcCommonResult implements Serializable {
    public String resultCode;
    public String message;
}
