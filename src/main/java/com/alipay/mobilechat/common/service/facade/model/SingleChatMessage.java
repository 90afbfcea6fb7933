package com.alipay.mobilechat.common.service.facade.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A single message record. recent defaults to 1, meaning the client stores it unless the sender
 * sets it to 0.
 */
public class SingleChatMessage extends ToStringObj implements Serializable {

    /**
     * 业务类型
     * NOTICE：公告类
     * CONVERSATION：对话类
     */
    public String bizType;

    /**
     * 来源模块
     * 2 message
     * 3 mYuEB
     */
    public String side;

    /**
     * 消息 id
     */
    public long msgId;

    /**
     * 上一条消息 id
     */
    public long preMsgId;

    /**
     * 业务应用Id
     */
    public String appId;

    /**
     * 模版Code
     */
    public String templateCode;

    /**
     * logo
     */
    public String icon;

    /**
     * 消息模板数据
     */
    public String templateData;

    /**
     * 跳转链接
     */
    public String link;

    /**
     * 扩展字段，供应用使用
     */
    public String egg;

    /**
     * 留存标识分
     * 0 不需要在client存储
     * 1 需要在client存储
     */
    public int recent = 1;

    // 发送人logon_id
    public String contextData;

    /**
     * 会话id
     */
    public String sessionId;

    /**
     * 关联的snap_id
     * 作为消息的外部唯一索引
     */
    public String bizMemo;

    /**
     * 当附加外部的snap_id的情况下，额外的数据，扩展结构json格式
     */
    public String extendData;

    // ma=手机应用（服务窗），ca：android客户端应用，cp=pc客户端应用，若从私聊会话创建]
    public String clientMsgId;

    /**
     * A mutable Date with no default, so it is null until it is set.
     */
    public Date createTime;


}
