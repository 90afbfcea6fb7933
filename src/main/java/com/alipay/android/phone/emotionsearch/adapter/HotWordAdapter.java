/*
 * Shows the hot-word list in a RecyclerView and reports taps. The list is replaced on the main
 * thread through updateHotWords. Each bound row gets a click listener that stores its position,
 * and on a tap the listener reads the word from the items list and passes it, with its id, to the
 * HotWordClickCallback.
 */
package com.alipay.android.phone.emotionsearch.adapter;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.emotionsearch.EmotionSearchLayouts;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobilefun.biz.service.impl.funnyImage.HotWordItem;

import java.util.ArrayList;
import java.util.List;

public final class HotWordAdapter extends RecyclerView.Adapter {
	/**
	 * Receives the word and id of each tapped row. HotWordClickListener reads it directly.
	 */
	HotWordClickCallback listener;
	private Context context;
	/**
	 * HotWordClickListener reads this list when a row is tapped, so clicks always see the current
	 * contents.
	 */
	List  <HotWordItem>items = new ArrayList<>();
	public HotWordAdapter(Context context,HotWordClickCallback listener){
		this.context = context;
		this.listener = listener;
	}
	/**
	 * Only the backing list is swapped and nothing is notified, so the caller has to refresh the
	 * view. A null list fails at addAll after the old items are already cleared.
	 */
	public final void updateHotWords(List<HotWordItem>list){
		// Throws on any other thread, because the RecyclerView may read items while it lays out on
		// the main thread.
		if (Thread.currentThread() != Looper.getMainLooper().getThread()){
			throw new RuntimeException("update EmotionHotwords  on work thread!");
		}
		items.clear();
		items.addAll(list);
		LogCatLog.d("EmotionSearch","update EmotionHotwordAdapter data size="+items.size());
	}

	@Override
	public int getItemCount() {
		// Null and empty both give 0 rows.
		if(items ==null || items.isEmpty()){
			return 0;
		}
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		final HotWordItem item = items.get(i);
		HotWordViewHolder hotWordViewHolder = ((HotWordViewHolder)viewHolder);
		hotWordViewHolder.textView.setText(item.hotword);
		// The position is fixed at bind time, so the row must be rebound whenever the list shifts.
		hotWordViewHolder.itemView.setOnClickListener(new HotWordClickListener(this,i));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, so the root layout params of the item layout are not applied
		// against the RecyclerView.
		View view =inflater.inflate(com.alipay.android.phone.emotionsearch.EmotionSearchLayouts.emotion_hot_word_item,
				null);
		return new HotWordViewHolder(this,view);
	}
}
