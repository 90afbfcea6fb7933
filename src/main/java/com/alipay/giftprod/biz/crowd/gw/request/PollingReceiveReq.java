/*
 * Request for one poll of a receive: it names the group, gift and receiver, and carries an
 * idempotency number, a signature, a poll count and extInfo.
 */
package com.alipay.giftprod.biz.crowd.gw.request;

import com.alipay.giftprod.common.service.facade.util.ToString;

import java.io.Serializable;
import java.util.Map;

public class PollingReceiveReq  extends ToString implements Serializable{

	/**
	 * 群号
	 */
	public String groupId;
	/**
	 * 礼物号
	 */
	public String giftNo;
	
	public String prevBiz;
	
	/**
	 * 领取人类型
	 */
	public String receiverUserType;
	
	/**
	 * 领取人
	 */
	public String receiverId;
	
	/**
	 * 幂等号
	 */
	public String clientMsgId;
	
	/**
	 * 签名校验
	 */
	public String sign;

	/**
	 * 轮询次数
	 */
	public int pollTimes;
	
	/**
	 * 扩展
	 */
	public Map<String, String> extInfo;
	
	
	/**
	 * After construction pollTimes is 0 and every reference field is null.
	 */
	public PollingReceiveReq() {
		super();
	}
}
