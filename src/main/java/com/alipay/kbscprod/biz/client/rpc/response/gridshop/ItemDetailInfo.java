/*
 * Full item view with prices and cook time as doubles defaulting to 0, string marks, detail image
 * URLs and a description.
 */
package com.alipay.kbscprod.biz.client.rpc.response.gridshop;

import java.util.List;

public class ItemDetailInfo {
	public String itemName;
	public double discountPrice  = 0;
	public double rawPrice   = 0;;
	public double cookTime   = 0;;
	public List<String> marks;
	public String itemId;
	public String brandName;
	public List<String>  detailImgs;
	public String itemDescription;	
}
