package com.alipay.mobilecodec.service.shakecode.model;

/** The result of the shake code's code-info deletion. No caller reads a field. */
public class DeleteCodeRpcResult {
}
