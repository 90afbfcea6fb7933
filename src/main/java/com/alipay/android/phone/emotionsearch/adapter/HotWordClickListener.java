/*
 * Click listener for one hot-word row. On a tap it looks up the word at its stored position and
 * forwards the word and id to the adapter's callback.
 */
package com.alipay.android.phone.emotionsearch.adapter;

import android.view.View;

import com.alipay.mobilefun.biz.service.impl.funnyImage.HotWordItem;

final class HotWordClickListener implements View.OnClickListener {

	final HotWordAdapter adapter;
	final int position;

	HotWordClickListener(HotWordAdapter hotwordadapter, int i){
		adapter = hotwordadapter;
		position = i;
	}

	public final void onClick(View view)
	{
		// The lookup happens at click time, so if the list shrank since binding, this index can be
		// out of range.
		HotWordItem item =  adapter.items.get(position);
		adapter.listener.onHotWordClick(item.hotword,item.isvId);
	}

}
