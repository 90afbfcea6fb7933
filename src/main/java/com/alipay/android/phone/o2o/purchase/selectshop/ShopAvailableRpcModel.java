/*
 * Loads, page by page, the shops where an item can be used, through a remote query service. The
 * constructor stores the query parameters and calls resetRequest to build the request. Each
 * requestData call sends that request. On success it appends the returned shops to one growing
 * list and moves the request's lastId cursor to the last shop received, so the next call continues
 * from there. getResult, getTotalShopNum and isHasMore report the state left by the latest
 * successful call.
 */
package com.alipay.android.phone.o2o.purchase.selectshop;

import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilecsa.common.service.rpc.model.ShopDetail;
import com.alipay.mobilecsa.common.service.rpc.request.item.GoodsSuitShopQueryRequest;
import com.alipay.mobilecsa.common.service.rpc.response.item.GoodsSuitShopQueryResponse;
import com.alipay.mobilecsa.common.service.rpc.service.UniversalItemService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 适用门店列表Model
 */
public class ShopAvailableRpcModel extends BaseRpcModel<UniversalItemService, GoodsSuitShopQueryResponse, GoodsSuitShopQueryRequest> {

	/**
	 * Shops from every successful page, in arrival order; requestData appends to this list and
	 * getResult hands out copies of it.
	 */
	private List<ShopDetail> shops;
	private long totalShopNum;
	private boolean hasMore;
	/**
	 * The constructor replaces this map with the caller's map, and resetRequest writes into that
	 * same object, so the caller's map also gains the orderNo and sourceFrom keys, plus voucherNo
	 * when it is present.
	 */
	private Map<String, String> extInfo = new HashMap<String, String>();
	private String itemId;
	private String cityId;
	private String shopId;
	private double locationX;
	private double locationY;
    private String orderNo;
    private String voucherNo;
    private String sourceFrom;
	
	public ShopAvailableRpcModel(String itemId, String cityId, String shopId, double locationX, double locationY, String orderNo, String voucherNo, String sourceFrom, Map<String, String> extInfo) {
		super(UniversalItemService.class, null);
		this.itemId = itemId;
		this.cityId = cityId;
		this.shopId = shopId;
		this.locationX = locationX;
		this.locationY = locationY;
        this.orderNo = orderNo;
        this.voucherNo = voucherNo;
        this.sourceFrom = sourceFrom;
        this.extInfo = extInfo;
		this.shops = new ArrayList<ShopDetail>();
		resetRequest();
	}
	
	/**
	 * Copies into a new list, so callers cannot alter the accumulated pages; returns an empty
	 * list, not null, when nothing has loaded.
	 */
	public List<ShopDetail> getResult() {
		List<ShopDetail> shopDetails = new ArrayList<ShopDetail>();
		if (shops != null && shops.size() > 0) {
			shopDetails.addAll(shops);
		}
		return shopDetails;
	}
	
	@Override
	public RpcRunConfig getRpcRunConfig() {
		RpcRunConfig config = super.getRpcRunConfig();
		// Shows loading in the title bar rather than as a dialog, and shows a tip when the result
		// is empty.
		config.loadingMode = LoadingMode.TITLEBAR_LOADING;
		config.showFlowTipOnEmpty = true;
		return config;
	}
	
	public long getTotalShopNum() {
	    return totalShopNum;
	}
	
	public boolean isHasMore() {
	    return hasMore;
	}
	
	@Override
	protected GoodsSuitShopQueryResponse requestData(UniversalItemService rpcService) {
	    // A null or unsuccessful response is returned unchanged and leaves shops, the cursor,
	    // totalShopNum and hasMore as they were.
	    GoodsSuitShopQueryResponse response =  rpcService.queryGoodsSuitShop(mRequest);
	    
	    if (response != null && response.success) {
	    	ShopDetail lastShop = null;
	    	if (response.shopDetails != null) {
	    		shops.addAll(response.shopDetails);
	    		if (!shops.isEmpty()) {
					lastShop = shops.get(shops.size() - 1);
				}
	    	} else {
	    		// A success without a shop list is treated as the last page, so hasMore becomes
	    		// false below.
	    		response.hasNext = false;
	    	}
	        if (lastShop != null) {
	        	// Paging cursor: if a page of 20 shops arrives, lastId becomes the shopId of the
	        	// 20th, and the next requestData call sends that id.
	        	mRequest.lastId = lastShop.shopId;
	        }
	        totalShopNum = response.totolShops;
	        hasMore = response.hasNext;
	    }
	    return response;
	}
	
	/**
	 * Reuses the existing request object, so a blank cityId or shopId leaves whatever value the
	 * request already held. Clearing lastId makes the next query start again from the first page.
	 */
	public void resetRequest() {
	    if (mRequest == null) {
	    	mRequest = new GoodsSuitShopQueryRequest();
	    }
	    mRequest.pageSize = 20;
	    mRequest.itemId = itemId;
	    if (null == extInfo) {
	    	extInfo = new HashMap<String, String>();
	    }
	    extInfo.put("orderNo", orderNo);
	    // orderNo and sourceFrom are put even when null, but voucherNo is put only when it is
	    // non-empty.
	    if (!TextUtils.isEmpty(voucherNo)) {
	    	extInfo.put("voucherNo", voucherNo);
	    }
	    extInfo.put("sourceFrom", sourceFrom);
	    mRequest.extInfo = extInfo;
	    if (StringUtils.isNotBlank(cityId)) {
	    	mRequest.cityId = cityId;
	    }
	    if (StringUtils.isNotBlank(shopId)) {
	    	mRequest.shopId = shopId;
	    }
	    mRequest.lastId = null;
	    mRequest.x = locationX;
	    mRequest.y = locationY;
	}
}
