/*
 * Wraps another RecyclerView adapter and places its items after the host view's header views,
 * followed by its footer views and one trailing load-more slot. Positions and view types are
 * remapped in both directions. Reserved type ranges mark headers, footers and the load-more slot,
 * and every other position is shifted by the header count before it reaches the wrapped adapter.
 * An inner observer forwards the wrapped adapter's change notifications with the same shift. A
 * grid span lookup installed at construction gives the extra rows the full width, and header and
 * footer counts are read from the host view on every call.
 */
package com.alipay.mobile.beehive.template.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

final class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Adapter whose items fill the middle range; when it is null the list shows only headers,
     * footers and the load-more slot.
     */
    RecyclerView.Adapter wrappedAdapter;
    BosomPullRefreshRecyclerView recyclerView;
    /**
     * Captured at construction and again in setWrappedAdapter; onCreateViewHolder reads it to
     * decide whether header and footer views need full-span staggered layout params.
     */
    RecyclerView.LayoutManager layoutManager;
    /**
     * One observer instance, so the same object can be unregistered from an old adapter and
     * registered on a new one.
     */
    private WrapperDataObserver dataObserver = new WrapperDataObserver();

    final int getWrappedItemCount() {
        return wrappedAdapter != null ? wrappedAdapter.getItemCount() : 0;
    }

    /**
     * Swaps the wrapped adapter. The old one is detached and loses the observer before the new one
     * is attached, the current layout manager is re-read, and the new one is observed. The attach
     * and register steps happen only when a host view is set.
     */
    final void setWrappedAdapter(RecyclerView.Adapter adapter) {
        if (wrappedAdapter != null) {
            if (null != recyclerView) {
                wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
            }
            wrappedAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.wrappedAdapter = adapter;

        if (recyclerView != null) {
            wrappedAdapter.onAttachedToRecyclerView(recyclerView);
            this.layoutManager = recyclerView.getLayoutManager();
            wrappedAdapter.registerAdapterDataObserver(dataObserver);
        }
    }

    /**
     * The host view must already have its layout manager: only a GridLayoutManager present now
     * gets the span lookup, and the saved layoutManager is taken at this moment.
     */
    HeaderFooterAdapter(Context context, BosomPullRefreshRecyclerView bosomPullRefreshRecyclerView) {
        this.context = context;
        this.recyclerView = bosomPullRefreshRecyclerView;
        final RecyclerView.LayoutManager layoutManager = bosomPullRefreshRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager && recyclerView instanceof BosomPullRefreshRecyclerView) {
            final BosomPullRefreshRecyclerView pullRecyclerView = (BosomPullRefreshRecyclerView) recyclerView;
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            //添加header或者footer后，adapter中的position跟header/footer的position存在差异。
            //所以需要根据position来获取对应的header/footer/item的spansize
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            // Replaces the grid's lookup but keeps the previous one, so wrapped items still get
            // the spans their own lookup gives at header-shifted positions.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);

                    boolean isHeader = false;

                    if (position >= 0 && position < pullRecyclerView.getHeaderCount()) {
                        isHeader = true;
                    }

                    int offset = (wrappedAdapter != null ? wrappedAdapter.getItemCount() : 0) + pullRecyclerView.getHeaderCount();
                    int index = position - offset;

                    boolean isFooter = false;

                    if (index >= 0 && index < pullRecyclerView.getFooterCount()) {
                        isFooter = true;
                    }

                    // Headers, footers and the load-more slot span the whole row. Example: with 2
                    // headers and 3 spans, position 1 returns 3, while position 5 asks the
                    // previous lookup for position 3.
                    if (isHeader || isFooter || viewType == 102001) {
                        return gridLayoutManager.getSpanCount();
                    }

                    // Falls back to one span when there is no previous lookup.
                    return null == recyclerView || null == spanSizeLookup ? 1 : spanSizeLookup.getSpanSize(position - ((BosomPullRefreshRecyclerView) recyclerView).getHeaderCount());
                }
            });
        }

        this.layoutManager = bosomPullRefreshRecyclerView.getLayoutManager();
    }

    /**
     * The total is wrapped items plus headers, footers and one load-more slot, so 5 items, 2
     * headers and 1 footer give 9. Without a host view only the wrapped count is returned.
     */
    @Override
    public final int getItemCount() {
        int count = 0;
        if (wrappedAdapter != null) {
            count = wrappedAdapter.getItemCount();
        }

        if (recyclerView != null) {
            count += recyclerView.getHeaderCount() + recyclerView.getFooterCount() + 1;
        }

        return count;
    }

    /**
     * Headers get 100000 plus their index and footers get 101001 plus their index. The slot right
     * after the last footer gets 102001, and anything else gets the wrapped type at position minus
     * header count. With 2 headers, 5 items and 1 footer, positions 0 and 1 give 100000 and
     * 100001, 2 to 6 map to wrapped 0 to 4, 7 gives 101001 and 8 gives 102001.
     */
    @Override
    public final int getItemViewType(int position) {
        int offset = 0;
        if (recyclerView != null) {
            int headerCount = recyclerView.getHeaderCount();
            if (position < headerCount) {
                return 100000 + position;
            }

            offset = (wrappedAdapter != null ? wrappedAdapter.getItemCount() : 0) + headerCount;

            int index = position - offset;

            if (index >= 0 && index < recyclerView.getFooterCount()) {
                return 101001 + index;
            }

            if (position == recyclerView.getHeaderCount() + (wrappedAdapter != null ? wrappedAdapter.getItemCount() : 0) + recyclerView.getFooterCount()) {
                return 102001;
            }

            offset = headerCount;
        }

        // Returns -1 when there is no wrapped adapter.
        int viewType = wrappedAdapter != null ? wrappedAdapter.getItemViewType(position - offset) : -1;

        // Wrapped types must stay below 100000 so they cannot be taken for the reserved header,
        // footer and load-more types that the other callbacks test for.
        if (viewType >= 100000) {
            throw new IllegalStateException("adapter data view type can't be over 100000");
        }

        return viewType;
    }

    /**
     * Every bind first reports its position to the host view's autoLoadMore, including header and
     * footer binds.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        if (recyclerView != null) {
            recyclerView.autoLoadMore(pos);
        }

        int viewType = holder.getItemViewType();

        // The load-more slot is drawn by the LoadMoreView stored as the item view's tag, which
        // sets its visible parts from the current status. Without such a tag nothing is bound.
        if (viewType == 102001) {
            if (LoadMoreView.class.isInstance(holder.itemView.getTag())
                    && BosomPullRefreshRecyclerView.BaseViewHolder.class.isInstance(holder)) {
                LoadMoreView loadMoreView = (LoadMoreView) holder.itemView.getTag();
                if (loadMoreView != null) {
                    loadMoreView.convert((BosomPullRefreshRecyclerView.BaseViewHolder) holder);
                }
            }
            return;
        }

        // Header and footer views are supplied ready-made, so they are not bound.
        int offset = 0;
        if (recyclerView != null) {
            int headerCnt = recyclerView.getHeaderCount();
            if (pos >= 0 && pos < headerCnt) {
                return;
            }

            offset = (wrappedAdapter != null ? wrappedAdapter.getItemCount() : 0);

            int index = pos - recyclerView.getHeaderCount() - offset;
            if (index >= 0 && index < recyclerView.getFooterCount()) {
                return;
            }

            offset = headerCnt;
        }

        // Wrapped items are bound at position minus header count. Any exception from the wrapped
        // adapter is logged and dropped, so it does not abort the bind.
        try {
            if (wrappedAdapter != null) {
                wrappedAdapter.onBindViewHolder(holder, pos - offset);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("BosomPullRefreshRecyclerViewAdapter", e);
        }
    }

    /**
     * Reserved header and footer types are resolved by index against the host view's current view
     * lists, and an index outside the list falls through to the wrapped adapter. The load-more
     * type is created by the host view.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (recyclerView != null) {
            View header = null;

            if (viewType >= 100000 && viewType < 101001) {
                List<View> headers = recyclerView.getHeaderView();
                int index = viewType - 100000;
                if (index >= 0 && index < headers.size()) {
                    header = headers.get(index);
                }
            }

            if (viewType >= 101001) {
                List<View> footers = recyclerView.getFooterViews();
                int index = viewType - 101001;
                if (index >= 0 && index < footers.size()) {
                    header = footers.get(index);
                }
            }

            if (viewType == 102001) {
                return recyclerView.getFooterLoadingViewHolder(parent);
            }

            if (null != header) {
                // In a staggered grid, header and footer views get new full-span params. These
                // keep any existing width and height and otherwise default to match-parent by
                // wrap-content.
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    ViewGroup.LayoutParams params = header.getLayoutParams();
                    StaggeredGridLayoutManager.LayoutParams lp;
                    if (null != params) {
                        lp = new StaggeredGridLayoutManager.LayoutParams(params.width, params.height);
                    } else {
                        lp = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                                StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                    }
                    lp.setFullSpan(true);
                    header.setLayoutParams(lp);
                }

                BosomPullRefreshRecyclerView.BaseViewHolder baseHolder = new BosomPullRefreshRecyclerView.BaseViewHolder(header);
                holder = baseHolder;

                View view = baseHolder.itemView;
                // Click and long-click wrappers are attached only if the host view has those
                // listeners when the holder is created, so listeners set later reach only holders
                // created afterwards.
                if (view != null && recyclerView != null) {
                    if (recyclerView.getOnItemClickListener() != null) {
                        view.setOnClickListener(new ItemClickWrapper(this, baseHolder));
                    }

                    if (recyclerView.getOnItemLongClickListener() != null) {
                        view.setOnLongClickListener(new ItemLongClickWrapper(this, baseHolder));
                    }
                }

                return holder;
            }
        }

        if (wrappedAdapter != null) {
            holder = wrappedAdapter.onCreateViewHolder(parent, viewType);
        }

        // When there is no wrapped adapter, or it returns null, an empty View is used so
        // RecyclerView always receives a holder.
        if (holder == null) {
            holder = new BosomPullRefreshRecyclerView.BaseViewHolder(new View(context));
        }

        return holder;
    }

    /**
     * Only forwards the attachment; the data observer is registered in setWrappedAdapter, not
     * here.
     */
    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (wrappedAdapter != null) {
            wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    /**
     * Window attach, detach and recycle events reach the wrapped adapter only for its own types
     * below 100000, so it never sees the header, footer or load-more holders.
     */
    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (wrappedAdapter != null && recyclerView != null && holder.getItemViewType() < 100000) {
            wrappedAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (wrappedAdapter != null && recyclerView != null && holder.getItemViewType() < 100000) {
            wrappedAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (wrappedAdapter != null && recyclerView != null && holder.getItemViewType() < 100000) {
            wrappedAdapter.onViewRecycled(holder);
        }
    }

    /**
     * Unregisters the observer, so later changes in the wrapped adapter are not forwarded until
     * setWrappedAdapter registers it again.
     */
    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (wrappedAdapter != null) {
            wrappedAdapter.unregisterAdapterDataObserver(dataObserver);
            wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    /**
     * Relays the wrapped adapter's notifications after adding the current header count to each
     * position; an insert at wrapped position 3 under 2 headers becomes an insert at 5. Each relay
     * is skipped while the host view is computing a layout, and any exception is logged rather
     * than thrown.
     */
    private final class WrapperDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public final void onChanged() {
            try {
                if (recyclerView != null && !recyclerView.isComputingLayout()) {
                    HeaderFooterAdapter.this.notifyDataSetChanged();
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("BosomPullRefreshRecyclerViewAdapter", e);
            }
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount) {
            try {
                if (recyclerView != null && !recyclerView.isComputingLayout()) {
                    // A count of 0 or 1 is sent as a single item change.
                    if (itemCount > 1) {
                        HeaderFooterAdapter.this.notifyItemRangeChanged(recyclerView.getHeaderCount() + positionStart, itemCount);
                    } else {
                        HeaderFooterAdapter.this.notifyItemChanged(recyclerView.getHeaderCount() + positionStart);
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("BosomPullRefreshRecyclerViewAdapter", e);
            }
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            try {
                if (recyclerView != null && !recyclerView.isComputingLayout()) {
                    // Unlike the overload without a payload, a count of 0 sends nothing here.
                    if (itemCount > 1) {
                        HeaderFooterAdapter.this.notifyItemRangeChanged(recyclerView.getHeaderCount() + positionStart, itemCount, payload);
                    } else if (itemCount == 1) {
                        HeaderFooterAdapter.this.notifyItemChanged(recyclerView.getHeaderCount() + positionStart, payload);
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("BosomPullRefreshRecyclerViewAdapter", e);
            }
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            try {
                if (recyclerView != null && !recyclerView.isComputingLayout()) {
                    if (itemCount > 1) {
                        HeaderFooterAdapter.this.notifyItemRangeInserted(recyclerView.getHeaderCount() + positionStart, itemCount);
                    } else if (itemCount == 1) {
                        HeaderFooterAdapter.this.notifyItemInserted(recyclerView.getHeaderCount() + positionStart);
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("BosomPullRefreshRecyclerViewAdapter", e);
            }
        }

        @Override
        public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            try {
                if (recyclerView != null && !recyclerView.isComputingLayout()) {
                    // Only the two positions are shifted and itemCount is not passed on, so the
                    // move is relayed as a single item.
                    HeaderFooterAdapter.this.notifyItemMoved(recyclerView.getHeaderCount() + fromPosition, recyclerView.getHeaderCount() + toPosition);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("BosomPullRefreshRecyclerViewAdapter", e);
            }
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            try {
                if (recyclerView != null && !recyclerView.isComputingLayout()) {
                    if (itemCount > 1) {
                        HeaderFooterAdapter.this.notifyItemRangeRemoved(recyclerView.getHeaderCount() + positionStart, itemCount);
                    } else if (itemCount == 1) {
                        HeaderFooterAdapter.this.notifyItemRemoved(recyclerView.getHeaderCount() + positionStart);
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("BosomPullRefreshRecyclerViewAdapter", e);
			}
		}
    }
}
