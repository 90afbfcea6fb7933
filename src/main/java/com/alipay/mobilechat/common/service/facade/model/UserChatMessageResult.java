/*
 * One chat partner's entry in the initial chat load. It holds the login id, user id, logo, name,
 * user type and session id, with that user's single chat messages in chatList.
 */
package com.alipay.mobilechat.common.service.facade.model;

import java.io.Serializable;
import java.util.List;

/**
 * Used as the element type of ChatClientInitResult.userChatMessageList.
 */
public class UserChatMessageResult extends ToStringObj implements Serializable {

    /**
     * 登录id
     */
    public String loginId;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 用户头像
     */
    public String userLogo;

    /**
     * 用户名称
     */
    public String userName;

    /**
     * 会话id
     */
    public String sessionId;

    /**
     * 单个用户的所有单聊消息
     */
    public List<SingleChatMessage> chatList;

    //U=User,V=视角用户,D=数据用户
    public String userType;

}
