package com.alipay.distinguishprod.common.service.pet.model;

/*
 * 奖品
 */
public class GiftPrizeModel {
	/**
	 * 奖品ID
	 */
	public String prizeId;
	/**
	 * 奖品名称
	 */
	public String prizeName;
	/**
	 * 奖品图标
	 */
	public String prizeIcon;

}
