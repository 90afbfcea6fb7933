/*
 * Tells the adapter's SortedList how to match emotion items: two items count as the same item,
 * with the same contents, exactly when their URLs are equal.
 */
package com.alipay.android.phone.emotionsearch.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.util.SortedListAdapterCallback;

import com.alipay.android.phone.emotionsearch.model.EmotionItem;
import com.alipay.mobile.common.utils.StringUtils;

final class EmotionItemCallback extends SortedListAdapterCallback {

	final SearchResultAdapter2 adapter;

	EmotionItemCallback(SearchResultAdapter2 searchresultadapter, RecyclerView.Adapter adapter)
	{
		super(adapter);
		this.adapter = searchresultadapter;
	}

	/**
	 * Contents are judged by URL alone, so a changed item with the same URL is not redrawn. A null
	 * URL on the first item gives false even when the other URL is also null.
	 */
	public final boolean areContentsTheSame(Object obj,Object obj1)
	{
		EmotionItem emotionitem = (EmotionItem)obj;
		EmotionItem emotionitem1 = (EmotionItem)obj1;
		if (emotionitem.url != null)
		{
			return StringUtils.equals(emotionitem.url, emotionitem1.url);
		} else
		{
			return false;
		}
	}

	/**
	 * Same URL test as areContentsTheSame, so an item with no URL never matches any other item.
	 */
	public final boolean areItemsTheSame(Object obj,Object obj1)
	{
		EmotionItem emotionitem = (EmotionItem)obj;
		EmotionItem emotionitem1 = (EmotionItem)obj1;
		if (emotionitem.url != null)
		{
			return StringUtils.equals(emotionitem.url, emotionitem1.url);
		} else
		{
			return false;
		}

	}

	/**
	 * Every pair compares equal, so the list applies no ordering of its own.
	 */
	public final int compare(Object obj, Object obj1) {
		return 0;
	}
}
