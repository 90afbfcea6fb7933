/*
 * Plain request holder for a shop's category item page, carrying a shop id and an optional string
 * map of extra parameters.
 */
package com.alipay.kbscprod.biz.client.rpc.request;

import java.util.Map;

public class QueryCategoryItemSecondaryPageRequest {
	
	/** 店铺id */
	public String shopId;
	
	/** 扩展信息(字典) */
	public Map<String, String> expandInfo;
	
}
