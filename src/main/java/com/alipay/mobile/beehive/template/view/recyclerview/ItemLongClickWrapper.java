/*
 * Forwards a long click on a header or footer view to the host view's long-click listener, whose
 * result tells Android whether the event was consumed.
 */
package com.alipay.mobile.beehive.template.view.recyclerview;

import android.view.View;

final class ItemLongClickWrapper implements View.OnLongClickListener {
    final HeaderFooterAdapter adapter;
    final BosomPullRefreshRecyclerView.BaseViewHolder holder;

    ItemLongClickWrapper(HeaderFooterAdapter headerFooterAdapter, BosomPullRefreshRecyclerView.BaseViewHolder baseViewHolder) {
        this.adapter = headerFooterAdapter;
        this.holder = baseViewHolder;
    }

    @Override
    public final boolean onLongClick(View v) {
        // The position is the layout position minus the header count, so headers get negative
        // values.
        return adapter.recyclerView.getOnItemLongClickListener().onItemLongClick(adapter.wrappedAdapter, v,
                holder.getLayoutPosition() - adapter.recyclerView.getHeaderCount());
    }
}
