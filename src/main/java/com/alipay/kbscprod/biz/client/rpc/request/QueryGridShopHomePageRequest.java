/*
 * Request holder for a grid shop home page query: shop grid info, city id, a flag, coordinates
 * kept as strings rather than numbers, and an optional extra string map.
 */
package com.alipay.kbscprod.biz.client.rpc.request;

import com.alipay.mshopcenter.common.service.facade.model.ShopGridInfo;

import java.util.Map;

public class QueryGridShopHomePageRequest {
	
	/** 店铺网格信息 */
	public ShopGridInfo shopGridInfo;
	/** city id */
	public String cityId;
	public String flag;
	
	/** 纬度 */
	public String lat;
	
	/** 经度 */
	public String lng;
	
	/** 扩展信息(字典) */
	public Map<String, String> expandInfo;
	
}
