/*
 * Response holder for the grid shop home page, bundling shop address and ids, new product
 * recommendations, banners, category-grouped items, descriptive lines and theme recipes. Every
 * list and string starts null, so a client must check for null before use.
 */
package com.alipay.kbscprod.biz.client.rpc.response;

import com.alipay.kbscprod.biz.client.rpc.response.gridshop.Banner;
import com.alipay.kbscprod.biz.client.rpc.response.gridshop.ItemCategory;
import com.alipay.kbscprod.biz.client.rpc.response.gridshop.ItemInfo;
import com.alipay.kbscprod.biz.client.rpc.response.gridshop.ThemeRecipe;

import java.util.List;

public class QueryGridShopHomePageResponse {
	
	/** shop地址 */
	public String address;
	
	/** 搜索栏标题 */
	public String shopSearchResult;
	
	/** 新品推荐 */
	public List<ItemInfo> recommendNewProduct;
	
	/** 主菜单 */
	public List<Banner> banner;
	
	public String channelTitle;
	
	/** 商品展示模块（类目区分的） */
	public List<ItemCategory> itemCategoryList;
	
	/** 商铺关键内容 */
	public List<String> officialDescription;
	
	/** 主题面板列表 */
	public List<ThemeRecipe> themeRecipe;
	
	
	/** 店铺id */
	public String shopId;
	/** addressId */
	public String addressId;
	/** 是否成功 */
	public boolean success = false;
	
	//error
	public String errorCode;
	/**
	 * Like the other responses in this package, success defaults to false, and these error fields
	 * are only meaningful when it stays false.
	 */
	public String errorName;
	public String errorMsg;	
	public String tip;
	
	
}
