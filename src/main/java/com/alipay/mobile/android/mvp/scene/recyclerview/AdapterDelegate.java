package com.alipay.mobile.android.mvp.scene.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * One kind of row of a RecyclerView adapter (its view type): says which items it shows, makes
 * and fills their view holders. T is the adapter's item list.
 */
public abstract class AdapterDelegate<T> {

    protected int viewType;

    public AdapterDelegate(int viewType) {
        this.viewType = viewType;
    }

    public int getItemViewType() {
        return viewType;
    }

    public abstract boolean isForViewType(T items, int position);

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder);
}
