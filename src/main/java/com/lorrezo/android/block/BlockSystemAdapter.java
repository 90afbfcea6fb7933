package com.lorrezo.android.block;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lorrezo.android.block.delegate.DynamicDelegatesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose items' views come from the delegates of its delegates manager (which a
 * BlockSystem fills with its blocks' delegates).
 */
public class BlockSystemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> mItems = new ArrayList<T>();
    protected DynamicDelegatesManager<List<T>> mDelegatesManager = new DynamicDelegatesManager<List<T>>();

    public BlockSystemAdapter() {
    }

    public List<T> getItems() {
        return mItems;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mDelegatesManager.getItemViewType(mItems, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mDelegatesManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mDelegatesManager.onBindViewHolder(mItems, position, holder);
    }
}
