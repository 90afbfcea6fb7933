package com.lorrezo.android.block.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The delegates of one list by view type: an item's view type is that of the first delegate (in
 * the order they were added) that takes it.
 */
public class DynamicDelegatesManager<T> {

    private final Map<Integer, DynamicAdapterDelegate<T>> delegates = new LinkedHashMap<>();

    public DynamicDelegatesManager<T> addDelegate(@NonNull DynamicAdapterDelegate<T> delegate) {
        return addDelegate(delegate, false);
    }

    /**
     * A second delegate of the same view type replaces the first only when allowed; else it is an
     * error.
     */
    public DynamicDelegatesManager<T> addDelegate(@NonNull DynamicAdapterDelegate<T> delegate, boolean allowReplacingDelegate) {
        int viewType = delegate.getItemViewType();
        if (!allowReplacingDelegate && delegates.get(viewType) != null) {
            throw new IllegalArgumentException("A delegate is already registered for the view type " + viewType
                    + ": " + delegates.get(viewType));
        }
        delegates.put(viewType, delegate);
        return this;
    }

    public DynamicDelegatesManager<T> removeDelegate(int viewType) {
        delegates.remove(viewType);
        return this;
    }

    /** Drops every delegate. */
    public void truncateDelegate() {
        delegates.clear();
    }

    public int getDelegateCount() {
        return delegates.size();
    }

    public DynamicAdapterDelegate<T> getDelegateForViewType(int viewType) {
        return delegates.get(viewType);
    }

    public int getItemViewType(@NonNull T items, int position) {
        for (Map.Entry<Integer, DynamicAdapterDelegate<T>> entry : delegates.entrySet()) {
            if (entry.getValue().isForViewType(items, position)) {
                return entry.getKey();
            }
        }
        throw new IllegalArgumentException("No delegate takes the item at position " + position);
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DynamicAdapterDelegate<T> delegate = delegates.get(viewType);
        if (delegate == null) {
            throw new IllegalArgumentException("No delegate for the view type " + viewType);
        }
        return delegate.onCreateViewHolder(parent);
    }

    public void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder) {
        DynamicAdapterDelegate<T> delegate = delegates.get(holder.getItemViewType());
        if (delegate == null) {
            throw new IllegalArgumentException("No delegate for the view type " + holder.getItemViewType());
        }
        delegate.onBindViewHolder(items, position, holder);
    }
}
