/*
 * Carries the display data of one crowd gift as public mutable fields with no logic: identity,
 * name, preformatted time strings, counts, amount as a string, text lines, flags, and nested
 * creator, location and template views.
 */
package com.alipay.giftprod.biz.crowd.gw.models;

import com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplateViewInfo;
import com.alipay.giftprod.common.service.facade.util.ToString;

import java.io.Serializable;

public class GiftCrowdViewInfo extends ToString implements Serializable {

	/**
	 * 礼物的原始ID
	 */
	public long id;

	/**
	 * 礼物唯一编号
	 */
	public String crowdNo;

	/**
	 * 礼物名
	 */
	public String prodName;

	/**
	 * 礼物创建时间
	 */
	public String gmtCreateDesc;

	/**
	 * 开始时间
	 */
	public String gmtStartDesc;

	/**
	 * 祝福/备注
	 */
	public String remark;

	/**
	 * 个数
	 */
	public int count;

	/**
	 * 发送总个数
	 */
	public int totalNumber;

	/**
	 * 产品码
	 */
	public String prodCode;

	public String cashGiftTmpl;

	/**
	 * 金额
	 */
	public String amount;

	/**
	 * mediaId
	 */
	public String picId;

	/**
	 * 持续时间
	 */
	public int crowdDuration;

	/**
	 * 用户的性别
	 */
	public String gender;

	/**
	 * 平均分金额
	 */
	public boolean gcashUseAvg = false;

	/**
	 * 子标题2
	 */
	public String subTitle2Txt;

	public String subTitle2Link;
	/**
	 * 子标题1
	 */
	public String subTitle1Txt;
	
	public String announcement;
	
	public boolean canResend;
	
	/**
	 * The explicit false matches Java's boolean default, so canResend above starts false in the
	 * same way.
	 */
	public boolean withStars = false;

	/**
	 * A nested user view, null until assigned.
	 */
	public GiftUserViewInfo creator;

	public Location location;
	
	/**
	 * The same type that the shared gateway maps to the gift_hb_template_view_info table.
	 */
	public GiftHbTemplateViewInfo giftHbTemplateViewInfo;
	
	/**
	 * Leaves every field at its default: null references, zero numbers, and false flags except
	 * where set above.
	 */
	public GiftCrowdViewInfo() {
	}
}
