/*
 * Request in which the caller sets whether it accepts or refuses messages.
 */
package com.alipay.mobilechat.biz.outservice.rpc.request;

import java.io.Serializable;

public class ChatPermissionReq implements Serializable {

    // 当前调用方的userId
    public String userId;

    // I：接受消息  D：拒收消息
    public String status;

}
