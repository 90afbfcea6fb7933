/*
 * Carries the data of a shop comments load-more entry: the extra info as business data, the link
 * to open, and the unique key.
 */
package com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.data;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.IntlDelegateData;

public class ShopCommentLoadMoreData extends IntlDelegateData {

	public JSONObject bizData;
	public String jumpUrl;

	public ShopCommentLoadMoreData(JSONObject extInfo, String jumpUrl, String uniqueKey) {
		super(uniqueKey);
		this.bizData = extInfo;
		this.jumpUrl = jumpUrl;
		this.uniqueKey = uniqueKey;
	}
}
