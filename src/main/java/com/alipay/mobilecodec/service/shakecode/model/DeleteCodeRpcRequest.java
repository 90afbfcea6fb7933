package com.alipay.mobilecodec.service.shakecode.model;

/** The request of the shake code's code-info deletion (alipay.mobilecodec.shakeCodeRz.deleteCodeInfo). No caller sets a field. */
public class DeleteCodeRpcRequest {
}
