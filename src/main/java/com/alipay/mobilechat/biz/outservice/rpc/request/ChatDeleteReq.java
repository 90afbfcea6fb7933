package com.alipay.mobilechat.biz.outservice.rpc.request;

import java.io.Serializable;

/**
 * Request to delete one session, identified by sessionId, for the given user.
 */
public class ChatDeleteReq implements Serializable {

    // 用户id
    public String userId;

    // L = Logon User 登录用户, D = DataUser 数据用户
    public String userType;

    // 要删除的会话id
    public String sessionId;

    // ma=手机应用（服务窗），ca：android客户端应用，cp=pc客户端应用，若从私聊会话创建]
    public String clientMsgId;
}
