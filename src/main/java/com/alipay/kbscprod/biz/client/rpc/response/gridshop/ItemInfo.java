/*
 * Item summary used in lists and categories: doubles for prices and cook time, stock count
 * defaulting to 0, soldOut defaulting to false, and a main image.
 */
package com.alipay.kbscprod.biz.client.rpc.response.gridshop;

import java.util.List;

public class ItemInfo {
	public String itemName;
	public double discountPrice  = 0;
	public double rawPrice   = 0;;
	public double cookTime   = 0;;
	public List<String> marks;
	public String mainImg;
	public long stockNum  = 0;
	public boolean soldOut   = false;
	public String itemId;
	public String brandName;
	public String itemDescription;
}
