package com.alipay.distinguishprod.common.service.pet.request;

/**
 * 抽取积点库礼物请求
 * 
 */
public class GiftDrawReq {

	/** 游戏化活动id */
	public String activityId;

	/** 积点拥有者userId */
	public String giftOwnerUserId;

	/** 宠物id */
	public String petId;

}
