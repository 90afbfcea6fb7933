/*
 * Abstract RecyclerView delegate for one view type: subclasses match positions, create a
 * ViewHolder and bind items, and the type is stored here.
 */
package com.lorrezo.android.block.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class DynamicAdapterDelegate<T> {

    private int viewType;

    public DynamicAdapterDelegate(int viewType){
        this.viewType = viewType;
    }

    /**
     * Decides from items and position whether this delegate owns that item.
     */
    public abstract boolean isForViewType(@NonNull T items, int position);

    public abstract void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder);

    @NonNull
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public int getItemViewType() {
        return viewType;
    }

}
