package com.alipay.gotone.biz.service.rpc.result;

import java.io.Serializable;

/** Result of a message box server call: whether it succeeded, and a code and text if not. */
public class CommonResult implements Serializable {
    public boolean success;
    public String resultCode;
    public String resultDesc;
}
