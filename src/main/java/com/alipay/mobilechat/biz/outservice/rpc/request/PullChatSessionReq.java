package com.alipay.mobilechat.biz.outservice.rpc.request;

import com.alipay.mobilechat.common.service.facade.model.ToStringObj;

import java.io.Serializable;

/**
 * 单个会话拉取请求
 * 会话列表拉取请求对象
 */
public class PullChatSessionReq extends ToStringObj implements Serializable {

    // 用户id
    public String userId;

    // L = Logon User 登录用户, D = DataUser 数据用户
    public String userType;

    /**
     * 用户本地的会话最新消息id
     */
    public long msgId;

    /**
     * 需要同步的会话id   单个会话同步的时候传
     */
    public String sessionId;

    /**
     *本村中最新拉取的已读msgid，用于多端同步
     */
    public long readMsgId;


    /**
     * 1：代表返回结果没有二次过滤，2：二次过滤，3:单边关注，不返回聊天记录
     */
    public String poolNew;

}
