package com.alipay.mobilechat.biz.group.rpc.request;

import com.alipay.mobilechat.common.service.facade.model.ToStringObj;

import java.io.Serializable;

/**
 * 接受邀请参数
 */
public class GroupInvitationReq extends ToStringObj implements Serializable {

    /**
     * 群ID
     */
    public String groupId;

    /**
     * 邀请人
     */
    public String inviteId;

    /**
     * 被邀请人
     */
    public String userId;

    /**
     * 邀请渠道
     */
    public String source;

    /**
     * 邀请时间
     */
    public String createTime;

    /**
     * 签名sign
     */
    public String sign;
}
