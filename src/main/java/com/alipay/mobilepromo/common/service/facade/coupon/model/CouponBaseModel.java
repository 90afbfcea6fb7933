package com.alipay.mobilepromo.common.service.facade.coupon.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Shared base of the coupon list and detail models. The dates are plain strings rather than Date,
 * so no format is enforced. Balance and price are doubles, so sums can pick up rounding error.
 */
public class CouponBaseModel implements Serializable {

	/**
	 * 券名称
	 */
	public String			couponName;

	/**
	 * 券图片
	 */
	public String			iconUrl;

	/**
	 * 有效结束时间
	 */
	public String			expiredDate;

	/**
	 * 类型： help-帮砍券 ant-蚂蚁金服券 business-商家券 kb-口碑券 jf-积分券 open_app.coupon.promotion.query
	 * 存在
	 */
	public String			type;

	/**
	 * 生效开始时间
	 */
	public String			activeDate;

	/**
	 * 券余额
	 */
	public double			couponBalance;

	/**
	 * 卡面额
	 */
	public double			cardPrice;

	/**
	 *	卡的创建时间
	 */
	public Date			gmtCreate;

	/**
	 * 券扩展信息
	 */
	public Map<String, String>	extInfo;
}
