package com.alipay.distinguishprod.common.service.pet.request;

/**
 * 创建宠物请求
 * 
 */
public class CreatePetReq {

	/** 宠物名称 */
	public String name;

	/** 组件组合字符串 */
	public String componentName;

	/** 宠物形象 */
	public String figure;

}
