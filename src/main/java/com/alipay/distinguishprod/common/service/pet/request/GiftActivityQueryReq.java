package com.alipay.distinguishprod.common.service.pet.request;

/**
 * 查询积点库请求
 * 
 */
public class GiftActivityQueryReq {

	/** 游戏化活动id */
	public String activityId;

	/** 宠物id */
	public String petId;

}
