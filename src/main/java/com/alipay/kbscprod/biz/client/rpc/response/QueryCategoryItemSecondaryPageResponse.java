/*
 * Response holder for one shop's item categories; success starts false and has to be set
 * explicitly, and the error fields stay null unless filled.
 */
package com.alipay.kbscprod.biz.client.rpc.response;

import com.alipay.kbscprod.biz.client.rpc.response.gridshop.ItemCategory;

import java.util.List;

public class QueryCategoryItemSecondaryPageResponse {
	
	/** 类目下商品信息 */
	public List<ItemCategory> itemCategories;
	
	/** 是否成功 */
	public boolean success = false;
	
	//error
	public String errorCode;
	public String errorName;
	public String errorMsg;	
	public String tip;
	
}
