package com.alipay.android.phone.o2o.common.view.horizonLoopView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A pager whose pages loop: the adapter it is given is shown through one of many copies of its
 * items (position modulo the item count), so a position past the last item goes on to the first
 * again and the ad views can keep flipping forward (smoothScrollToPosition(current + 1)). It starts
 * on a copy of the first item far from both ends. With one item or none there is nothing to loop.
 */
public class LoopRecyclerViewPager extends RecyclerViewPager {

    private static final int COPIES = 10000;

    public LoopRecyclerViewPager(Context context) {
        super(context);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        LoopAdapter loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        super.setAdapter(loopAdapter);
        if (loopAdapter != null) {
            int count = adapter.getItemCount();
            if (count > 1) {
                scrollToPosition(COPIES / 2 * count);
            }
        }
    }

    /** Shows the wrapped adapter's items over and over; its changes reach the pager as they are. */
    private static class LoopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        LoopAdapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        private int toInner(int position) {
            int count = adapter.getItemCount();
            return count == 0 ? position : position % count;
        }

        @Override
        public int getItemCount() {
            int count = adapter.getItemCount();
            return count > 1 ? count * COPIES : count;
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(toInner(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            adapter.onBindViewHolder(holder, toInner(position));
        }
    }
}
