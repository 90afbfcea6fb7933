/*
 * Response holder wrapping one item's details, with success defaulting to false and error fields
 * left null until set.
 */
package com.alipay.kbscprod.biz.client.rpc.response;

import com.alipay.kbscprod.biz.client.rpc.response.gridshop.ItemDetailInfo;

public class QueryItemDetailResponse {
	
	/** 商品详情信息 */
	public ItemDetailInfo itemDetailInfo;
	
	/** 是否成功 */
	public boolean success = false;
	
	//error
	public String errorCode;
	public String errorName;
	public String errorMsg;	
	public String tip;
	
}
