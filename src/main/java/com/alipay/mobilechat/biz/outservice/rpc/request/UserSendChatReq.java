/*
 * Request for a user to send a template chat message to one receiver, naming the receiver type,
 * app id, template code and data, a cache key and a client message id.
 */
package com.alipay.mobilechat.biz.outservice.rpc.request;

import java.io.Serializable;

public class UserSendChatReq implements Serializable {

    // 接受人类型  U
    public String receiverUserType;

    // 接受人id
    public String receiverId;

    // 业务应用Id
    public String appId;

    // 模板code
    public String templateCode;

    // 模板数据
    public String templateData;

    // 校验通过的缓存 key
    public String hintUsers;

    // ma=手机应用（服务窗），ca：android客户端应用，cp=pc客户端应用，若从私聊会话创建]
    public String clientMsgId;

}
