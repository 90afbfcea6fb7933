/*
 * Declares the RPC operations for bringing people into a group, each marked @CheckLogin. Two calls
 * take an InviteFriendToGroupReq (a group id plus the invitee ids) and return an
 * InviteFriendToGroupRes. The other two take a GroupInvitationReq so that the invitee can join by
 * invitation.
 */
package com.alipay.mobilechat.biz.group.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilechat.biz.group.rpc.request.GroupInvitationReq;
import com.alipay.mobilechat.biz.group.rpc.request.InviteFriendToGroupReq;
import com.alipay.mobilechat.biz.group.rpc.response.InviteFriendToGroupRes;
import com.alipay.mobilechat.common.service.facade.result.CommonResult;

/**
 * The two join calls take the same request under different operation names; one returns a
 * CommonResult and the other a raw String.
 */
public interface InviteFriendsRpcService {


    /**
     * 邀请好友
     */
    @OperationType("alipay.mobilechat.group.inviteFriend")
    @CheckLogin
    InviteFriendToGroupRes invite(InviteFriendToGroupReq request);

    /**
     * 邀请好友
     */
    @OperationType("alipay.mobilechat.group.sendInvitation")
    @CheckLogin
    InviteFriendToGroupRes sendInvitations(InviteFriendToGroupReq request);

    /**
     * 被邀请人进群,将被邀请人自己加入群聊
     */
    @OperationType("alipay.mobilechat.group.enterByInvitationJSON")
    @CheckLogin
    String enterGroupByInvitationReturnJSON(GroupInvitationReq request);

    /**
     * 被邀请人进群,将被邀请人自己加入群聊
     */
    @OperationType("alipay.mobilechat.group.enterByInvitation")
    @CheckLogin
    CommonResult enterGroupByInvitation(GroupInvitationReq request);

}
