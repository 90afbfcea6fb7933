/*
 * Groups a list of items under one category id and name.
 */
package com.alipay.kbscprod.biz.client.rpc.response.gridshop;

import java.util.List;

public class ItemCategory {
	public String categoryId;
	public String categoryName;
	public List<ItemInfo> items;
}
