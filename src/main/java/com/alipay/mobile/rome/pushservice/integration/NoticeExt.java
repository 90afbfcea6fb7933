/*
 * Holds the flags and parsed sections of a push notice's extension data, and classifies the notice
 * by those flags.
 */
package com.alipay.mobile.rome.pushservice.integration;

import com.alipay.mobile.rome.pushservice.integration.setting.StringPair;

public final class NoticeExt {
    public boolean clickFlag = false;
    public boolean richFlag = false;
    public boolean mergeFlag = false;
    public boolean bizFlag = false;
    public int soundFlag = 0;
    String soundValue;
    long svrTime;
    String lorrezoUserId;
    String soundType;
    public String bizId;// 消息(或通知)的业务Id
    public String msgType; // 推送消息类型

    boolean hasBizSound = false;
    /**
     * The nested objects start as empty instances, so readers can use them even when the parser
     * never filled that section.
     */
    StringPair bizSound = new StringPair();
    PushInfoSnapshot richInfo = new PushInfoSnapshot();
    public PushInfo mergeInfo = new PushInfo();
    BizNoticeInfo bizInfo = new BizNoticeInfo();

    /**
     * 获取 push 消息类型
     * @return
     *    "push_type_biz" : 业务推送消息
     *    "push_type_merge" : 合并推送消息
     *    "push_type_social" : bizId 为 "social" 的消息
     *    "push_type_normal" : 普通推送消息
     */
    public final String getPushType()
    {
        // The checks run in order, so biz wins over merge and merge over social: with bizFlag and
        // mergeFlag both true the result is push_type_biz.
        if (bizFlag)
        {
            return "push_type_biz";
        }
        else if (mergeFlag)
        {
            return "push_type_merge";
        }
        else if ("social".equals(this.bizId))
        {
            return "push_type_social";
        }
        else
        {
            return "push_type_normal";
        }
    }
}
