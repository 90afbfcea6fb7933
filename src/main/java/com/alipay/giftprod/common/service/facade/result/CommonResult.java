package com.alipay.giftprod.common.service.facade.result;

import com.alipay.giftprod.common.service.facade.util.ToString;

import java.io.Serializable;

/**
 * Base of every gift service reply: success, the result code, a description and the text to show
 * to the user (resultView), and the page to open instead of showing the result (followAction).
 */
public class CommonResult extends ToString implements Serializable {

    public boolean success = false;

    public String resultCode;

    public String resultDesc;

    public String resultView;

    public String followAction;
}
