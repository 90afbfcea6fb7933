/*
 * Click listener set on the loading overlay of a row that has not loaded yet. It only logs the tap
 * and does nothing else.
 */
package com.alipay.android.phone.emotionsearch.adapter;

import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;

final  class NotLoadedClickListener implements View.OnClickListener {
	final SearchResultAdapter2 adapter;

	NotLoadedClickListener(SearchResultAdapter2 searchresultadapter){
		adapter = searchresultadapter;
	}

	@Override

		public final void onClick(View view) {
			// The tap has no other effect, so the row stays as it was.
			LoggerFactory.getTraceLogger().info("EmotionSearchApp", "未加载完成,用户就点击了图片。");
		}
}
