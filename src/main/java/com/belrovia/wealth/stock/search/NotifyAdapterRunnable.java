package com.belrovia.wealth.stock.search;

import android.widget.BaseAdapter;

/** Tells an adapter on the UI thread that its items changed. */
final class NotifyAdapterRunnable implements Runnable {
    private final BaseAdapter adapter;

    NotifyAdapterRunnable(SearchActivity activity, BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
