/*
 * Forwards a click on a header or footer view to the host view's item click listener, along with
 * the wrapped adapter and a position shifted by the header count.
 */
package com.alipay.mobile.beehive.template.view.recyclerview;

import android.view.View;

final class ItemClickWrapper implements View.OnClickListener {
    final HeaderFooterAdapter adapter;
    final BosomPullRefreshRecyclerView.BaseViewHolder holder;

    ItemClickWrapper(HeaderFooterAdapter headerFooterAdapter, BosomPullRefreshRecyclerView.BaseViewHolder baseViewHolder) {
        this.adapter = headerFooterAdapter;
        this.holder = baseViewHolder;
    }

    @Override
    public final void onClick(View v) {
        // Headers therefore report negative positions: with 2 headers, the first header gives -2.
        adapter.recyclerView.getOnItemClickListener().onItemClick(adapter.wrappedAdapter, v,
                holder.getLayoutPosition() - adapter.recyclerView.getHeaderCount());
    }
}
