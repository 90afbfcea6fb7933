package com.alipay.mobilechat.biz.group.rpc.request;

import com.alipay.mobilechat.common.service.facade.model.ToStringObj;

import java.io.Serializable;
import java.util.List;

/**
 * 邀请群聊入参
 */
public class InviteFriendToGroupReq extends ToStringObj implements Serializable {

    /**
     * 群ID
     */
    public String groupId;

    /**
     *  邀请的用户列表
     */
    public List<String> inviteUserIds;
}
