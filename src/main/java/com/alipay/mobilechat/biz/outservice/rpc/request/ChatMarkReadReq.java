package com.alipay.mobilechat.biz.outservice.rpc.request;

import java.io.Serializable;

/**
 * Marks a user's messages as read up to msgId. Because msgId is a primitive long, leaving it unset
 * sends 0 rather than null.
 */
public class ChatMarkReadReq implements Serializable {

    // 用户id
    public String userId;

    // L = Logon User 登录用户, D = DataUser 数据用户
    public String userType;

    // 消息id
    public long msgId;

}
