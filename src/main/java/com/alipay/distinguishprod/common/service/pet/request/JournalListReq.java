package com.alipay.distinguishprod.common.service.pet.request;

/**
 * 获取精灵日志列表请求
 * 
 */
public class JournalListReq {

	/** 宠物id */
	public String petId;

	/** 下次查询索引，默认为0 */
	public long nextIndex = 0L;

	/** 一页大小，默认为0 */
	public int pageSize = 0;

}
