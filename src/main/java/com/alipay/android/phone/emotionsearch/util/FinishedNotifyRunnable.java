/*
 * Refreshes one adapter row after a successful image load. DownloadCallback2 posts it through the
 * loader's main-thread handler so the adapter is notified on the main thread.
 */
package com.alipay.android.phone.emotionsearch.util;

import android.support.v7.widget.RecyclerView;

final class FinishedNotifyRunnable implements Runnable {
	
	final ImageLoader2 owner;
	final RecyclerView.Adapter adapter;
	final int position;
	FinishedNotifyRunnable(ImageLoader2 owner, final RecyclerView.Adapter a, final int pp) {
		super();
		this.owner = owner;
		this.adapter = a;
		this.position = pp;
	}

	@Override
	public final void run() {
		adapter.notifyItemChanged(position);
	}
	
}
