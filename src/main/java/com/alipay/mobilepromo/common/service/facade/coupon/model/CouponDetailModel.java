/*
 * Detail view of one coupon. It adds status, button texts and links, and withdraw flags to the
 * name, dates, balance and extInfo inherited from CouponBaseModel.
 */
package com.alipay.mobilepromo.common.service.facade.coupon.model;

import java.io.Serializable;

public class CouponDetailModel extends CouponBaseModel implements Serializable {

	/**
	 * 券状态
	 */
	public String	status;
	/**
	 * 券使用说明详情url
	 */
	public String	urlType;

	/**
	 * 使用按钮文案
	 */
	public String	actionText;
	/**
	 * 提现按钮文案
	 */
	public String	memo;
	/**
	 * 使用按钮链接
	 */
	public String	actionUrl;
	/**
	 * 券使用链接
	 */
	public String	usingUrl;

	/**
	 * 标识是否提现按钮展示
	 */
	public boolean	isWithdrawAble;
	/**
	 * 提现账户标识
	 */
	public String	withdrawAccountTarget;
}
