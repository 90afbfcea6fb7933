/*
 * Request body for creating a crowd gift: total and per-share amounts as longs, share count,
 * message, product code, invitees, location, picture id and an extInfo map, all public and
 * starting at Java defaults.
 */
package com.alipay.giftprod.biz.crowd.gw.request;

import com.alipay.giftprod.biz.crowd.gw.models.InviteUserInfo;
import com.alipay.giftprod.biz.crowd.gw.models.Location;
import com.alipay.giftprod.common.service.facade.util.ToString;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GiftCrowdCreateReq extends ToString implements Serializable {

	/**
	 * 金额
	 */
	public long totalAmount;

	/**
	 * 单个金额
	 */
	public long perAmount;

	/**
	 * 个数
	 */
	public int count;

	/**
	 * 留言
	 */
	public String remark;

	/**
	 * 产品码
	 */
	public String prodCode;

	/**
	 * 附加参数
	 */
	public Map<String, String> extInfo;

	public String limit;

	public boolean withStars;
	/**
	 * 邀请的用户列表
	 */
	public List<InviteUserInfo> inviteUserList;

	/**
	 * 地理位置信息
	 */
	public Location location;

	/**
	 * 图片mediaid或者主题id
	 */
	public String picId;

	public int perNum;
	/**
	 * Nothing is initialised, so extInfo, inviteUserList and location stay null unless the caller
	 * fills them.
	 */
	public GiftCrowdCreateReq() {
	}
}
