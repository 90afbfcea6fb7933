/*
 * Plain request holder carrying one item id and an optional string map of extra parameters.
 */
package com.alipay.kbscprod.biz.client.rpc.request;

import java.util.Map;

public class QueryItemDetailRequest {
	
	/** 商品id */
	public String extitemId;
	
	/** 扩展信息(字典) */
	public Map<String, String> expandInfo;
	
}
