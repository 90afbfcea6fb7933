package com.alipay.publiccore.common.service.facade.model.result;

import com.alipay.publiccore.common.service.facade.model.ToString;

import java.io.Serializable;

/**
 * Result of a public account server call: success, a code (200 is done; 400, 410, 806 ... tell why
 * not) and a text for the user.
 */
public class PublicResult extends ToString implements Serializable {
    public boolean success;
    public int resultCode;
    public String resultMsg;
}
