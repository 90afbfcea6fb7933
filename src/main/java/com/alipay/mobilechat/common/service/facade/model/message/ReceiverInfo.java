/*
 * Serializable holder of two public string fields, userId and clientMsgId, with no behaviour of
 * its own.
 */
package com.alipay.mobilechat.common.service.facade.model.message;

import com.alipay.mobilechat.common.service.facade.model.ToStringObj;

import java.io.Serializable;

public class ReceiverInfo extends ToStringObj implements Serializable {
    public String userId;
    public String clientMsgId;

}
