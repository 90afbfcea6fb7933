/*
 * Mutable bean carrying one locally built template message: target user and type, template code
 * and data, summary texts, action, link, client id, business type, creation time and hit memo.
 * Each field is read and written through a plain getter and setter with no checks, and toString
 * writes all of them out as labelled lines.
 */
package com.alipay.mobile.personalbase.model;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

/**
 * 本地临时模板消息，熟人上屏 / 生活动态(SNS) 状态动态消息 都使用这个bean
 *
 */
public class LocalTempMessage {

    /**
     * Used only by toString, the one method in this class that defers to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String targetUserId; // 聊天对象的userid [ sns上传时为用户uid ]
    private String targetUserType; // 聊天对象的usertype [sns上传时为用户类型]
    private String templateCode;// 模板code
    private String templateData;// 模板数据

    private String bizMemo; // [sns生活动态移动端拼装] 内容来自sns
    private String bizRemind; // 会话（列表摘要）
    /**
     * No constants for action are defined in this class; it stays 0 until setAction is called.
     */
    private int action;
    private String link; // 点击快直连接

    // 客户端UUID
    private String clientMsgId;

    // 业务类型
    private String bizType;

    // 创建该消息的时间戳
    private long createTime;

    /** 命中的对象，红点指入口的红点还是picon的红点 */
    private String hitMemo;

    /** 用户类型：单聊 */
    public final static String USER_TYPE_PERSON = "1";

    /** 用户类型：圈子 */
    public final static String USER_TYPE_GROUP = "2";


    public int getAction() {
        return action;
    }


    public String getBizMemo() {
        return bizMemo;
    }


    public String getBizRemind() {
        return bizRemind;
    }


    public String getBizType() {
        return bizType;
    }


    public String getClientMsgId() {
        return clientMsgId;
    }


    public long getCreateTime() {
        return createTime;
    }

    public String getHitMemo() {
        return hitMemo;
    }


    public String getLink() {
        return link;
    }


    public String getTargetUserId() {
        return targetUserId;
    }


    public String getTargetUserType() {
        return targetUserType;
    }

    public String getTemplateCode() {
        return templateCode;
    }


    public String getTemplateData() {
        return templateData;
    }


    public void setAction(int action) {
        this.action = action;
    }


    public void setBizMemo(String bizMemo) {
        this.bizMemo = bizMemo;
    }


    public void setBizRemind(String bizRemind) {
        this.bizRemind = bizRemind;
    }


    public void setBizType(String bizType) {
        this.bizType = bizType;
    }


    public void setClientMsgId(String clientMsgId) {
        this.clientMsgId = clientMsgId;
    }


    /**
     * Stored as given; no unit or range is enforced here.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setHitMemo(String hitMemo) {
        this.hitMemo = hitMemo;
    }

    public void setLink(String link) {
        this.link = link;
    }


    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }


    public void setTargetUserType(String targetUserType) {
        // Stored as given; USER_TYPE_PERSON ("1") and USER_TYPE_GROUP ("2") are declared in this
        // class, but no value is checked against them here.
        this.targetUserType = targetUserType;
    }


    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }


    public void setTemplateData(String templateData) {
        this.templateData = templateData;
    }

    @Override
    public String toString() {
        // When PatchProxy handles the call, its string is returned instead of the field dump.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Fields print in declaration order, one per line, and null fields print as "null". The
        // last four labels have no colon, so the line reads, for example, "clientMsgId abc".
        return "targetUserId : " + this.targetUserId +
                "\ntargetUserType : " + this.targetUserType +
                "\ntemplateCode : " + this.templateCode +
                "\ntemplateData : " + this.templateData +
                "\nbizMemo : " + this.bizMemo +
                "\nbizRemind : " + this.bizRemind +
                "\naction : " + this.action +
                "\nlink : " + this.link +
                "\nclientMsgId " + this.clientMsgId +
                "\nbizType " + this.bizType +
                "\ncreateTime " + this.createTime +
                "\nhitMemo " + this.hitMemo;
    }
}
