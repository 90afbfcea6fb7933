package com.alipay.mobilewealth.common.service.facade.result;

import java.io.Serializable;

/**
 * The common reply of the wealth gateway's calls: whether the call succeeded, its result code and
 * the text to show the user; showType tells how a failure is shown (1 a dialog, 2 a dialog that
 * closes the app, else a toast).
 */
public class CommonResult implements Serializable {
    public boolean success = false;
    public String resultCode;
    public String resultDesc;
    public String resultView;
    public int showType;
}
