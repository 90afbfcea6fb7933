/*
 * CommonResult subclass splitting GroupMemberVO entries across three lists, memberAdded,
 * memberNeedInvitation and memberNeedVerification, each null until assigned.
 */
package com.alipay.mobilechat.biz.group.rpc.response;

import com.alipay.mobilechat.common.service.facade.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class InviteFriendToGroupRes extends CommonResult implements Serializable {

	public List<GroupMemberVO> memberAdded;

	public List<GroupMemberVO> memberNeedInvitation;

	public List<GroupMemberVO> memberNeedVerification;
}
