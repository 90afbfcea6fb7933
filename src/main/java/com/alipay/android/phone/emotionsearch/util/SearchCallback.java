/*
 * Receives an EmotionSearchTask's outcome. query is null for trending requests, and errorCode is 0
 * unless the server returned a numeric status the task does not accept.
 */
package com.alipay.android.phone.emotionsearch.util;

import com.alipay.android.phone.emotionsearch.model.EmotionItem;
import com.alipay.mobilefun.biz.service.impl.funnyImage.HotWordItem;

import java.util.List;

public interface SearchCallback {

	/*
	 * Interface accepts search result
	 */
	public void onSearchResult(String query, List<EmotionItem> results, List<HotWordItem> hotWords, boolean hasMore, int errorCode);
	
}
