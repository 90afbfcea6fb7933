/*
 * Request that submits an activity invitation or share, with the activity, the inviting user's id
 * and mobile, and pass-through business context.
 */
package com.alipay.mobilechat.biz.outservice.rpc.request;

import java.io.Serializable;

/**
 * 提交活动邀请、分享信息
 */
public class ActivityInviteReq implements Serializable {

    public String activityId;
    // 邀请用户id
    public String inviteUserId;
    // 邀请用户手机号
    public String inviteMobile;
    // 业务数据透传


    public String bizContext;

}
