package com.alipay.ap.apshopcenter.common.service.rpc.response;

import com.alipay.ap.apshopcenter.common.service.rpc.model.RecommendPromotionBrief;

import java.util.List;

/**
 * @desc: 请求优惠推荐结果
 */
public class PromotionRecommendResponse {

	/**
	 * 推荐优惠总数 int
	 */
	public int total = 0;
	
	/**
	 * 请求结果码
	 */
	public String resultCode;

	/**
	 * 更多跳转链接
	 */
	public String moreUrl;
	/**
	 * 返回描述
	 */
	public String desc;

	/**
	 * 推荐优惠列表
	 */
	public List<RecommendPromotionBrief> promotions;
	
	/**
	 * 是否成功
	 */
	public Boolean success;
	
	/**
	 * 地区code
	 */
	public String areaCode;
	/**
	 * 地区名
	 */
	public String areaName;
}
