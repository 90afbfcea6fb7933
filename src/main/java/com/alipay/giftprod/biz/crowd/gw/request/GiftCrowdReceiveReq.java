/*
 * Request to receive from a crowd gift: the gift number, receiver type and id, group id,
 * signature, location, picture id and extInfo, on top of whatever CommonPagedReq supplies.
 */
package com.alipay.giftprod.biz.crowd.gw.request;

import com.alipay.giftprod.biz.crowd.common.request.CommonPagedReq;
import com.alipay.giftprod.biz.crowd.gw.models.Location;

import java.io.Serializable;
import java.util.Map;

public class GiftCrowdReceiveReq extends CommonPagedReq implements Serializable {

	/**
	 * 红包编号
	 */
	public String crowdNo;

	public String prevBiz;

	/**
	 * 业务编号
	 */
	public String outId;

	/**
	 * 领取人类型 群id or 用户id
	 */
	public String receiverUserType;

	/**
	 * 领取人ID
	 */
	public String receiverId;
	
	/**
	 * 群组id 如果是群红包 需要传[必填]
	 */
	public String groupId;

	/**
	 * 签名校验
	 */
	public String sign;

	/**
	 * 地理位置信息
	 */
	public Location location;

	public String picId;

	/**
	 * 扩展
	 */
	public Map<String, String> extInfo;

	/**
	 * Spelled clientMsgID, unlike clientMsgId in PollingReceiveReq, so any mapping by field name
	 * must treat the two apart.
	 */
	public String clientMsgID;

	public GiftCrowdReceiveReq() {
	}
}
