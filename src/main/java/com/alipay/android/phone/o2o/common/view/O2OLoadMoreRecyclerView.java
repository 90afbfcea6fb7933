package com.alipay.android.phone.o2o.common.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A list that asks for its next page when it is scrolled to its end: the adapter it is given is
 * shown with one footer row after it (a loading indicator, or a retry text after a failed load)
 * while the footer is enabled, and the load-more listener is called once per page.
 */
public class O2OLoadMoreRecyclerView extends RecyclerView {

    /** Told to load the next page. */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    private LoadMoreListener loadMoreListener;
    private Adapter innerAdapter;
    private FooterAdapter footerAdapter;
    private boolean footerEnable = false;
    private boolean autoLoadMore = true;
    private boolean loadingMore = false;
    private boolean loadFailed = false;
    private int footerBackgroundColor = 0;

    public O2OLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public O2OLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    /** The last list row on screen; null when the list shows none (or has no linear layout). */
    public View getLastVisibleItem() {
        int position = getL2Position();
        LayoutManager layoutManager = getLayoutManager();
        return position < 0 || layoutManager == null ? null : layoutManager.findViewByPosition(position);
    }

    /** The adapter position of the last list row on screen, -1 when there is none. */
    public int getL2Position() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return -1;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        innerAdapter = adapter;
        footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(footerAdapter);
    }

    /** The adapter the list was given (without its footer row). */
    @Override
    public Adapter getAdapter() {
        return innerAdapter;
    }

    /** Whether the footer row shows (there is more to load). */
    public void setFooterEnable(boolean enable) {
        if (footerEnable != enable) {
            footerEnable = enable;
            if (footerAdapter != null) {
                footerAdapter.notifyDataSetChanged();
            }
        }
    }

    /** Whether reaching the end of the list loads the next page by itself. */
    public void setAutoLoadMoreEnable(boolean enable) {
        this.autoLoadMore = enable;
    }

    public void setLoadingMore(boolean loading) {
        this.loadingMore = loading;
    }

    /** Shows the footer as a failed load (a tap retries) or as loading again. */
    public void setLoadFailed(boolean failed) {
        this.loadFailed = failed;
        if (footerAdapter != null && footerEnable) {
            footerAdapter.notifyItemChanged(footerAdapter.getItemCount() - 1);
        }
    }

    public void setLoadMoreBackgroundColor(int color) {
        this.footerBackgroundColor = color;
    }

    /** A page finished loading: the footer stays while there is more. */
    public void notifyMoreFinish(boolean hasMore) {
        loadingMore = false;
        loadFailed = false;
        footerEnable = hasMore;
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    /** The list's data was cleared. */
    public void notifyClear() {
        loadingMore = false;
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    public void notifyItemRemoved(int position) {
        if (footerAdapter != null) {
            footerAdapter.notifyItemRemoved(position);
        }
    }

    private void checkLoadMore() {
        if (!autoLoadMore || !footerEnable || loadingMore || loadFailed || loadMoreListener == null || footerAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            if (last >= footerAdapter.getItemCount() - 1) {
                loadingMore = true;
                loadMoreListener.onLoadMore();
            }
        }
    }

    private void retryLoadMore() {
        if (loadMoreListener != null && !loadingMore) {
            loadFailed = false;
            loadingMore = true;
            footerAdapter.notifyItemChanged(footerAdapter.getItemCount() - 1);
            loadMoreListener.onLoadMore();
        }
    }

    /** The given adapter's rows, then the footer row while it is enabled. */
    private class FooterAdapter extends Adapter<ViewHolder> {
        private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
        private final Adapter inner;

        FooterAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (footerEnable ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (footerEnable && position == inner.getItemCount()) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                FrameLayout footer = new FrameLayout(parent.getContext());
                footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                int padding = Math.round(10 * parent.getResources().getDisplayMetrics().density);
                footer.setPadding(padding, padding, padding, padding);
                O2OLoadingView loading = new O2OLoadingView(parent.getContext());
                footer.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                TextView retry = new TextView(parent.getContext());
                retry.setGravity(Gravity.CENTER);
                retry.setText("加载失败，点击重试");
                footer.addView(retry, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                retry.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryLoadMore();
                    }
                });
                return new FooterHolder(footer, loading, retry);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder instanceof FooterHolder) {
                FooterHolder footer = (FooterHolder) holder;
                footer.itemView.setBackgroundColor(footerBackgroundColor);
                footer.loading.setVisibility(loadFailed ? View.GONE : View.VISIBLE);
                footer.retry.setVisibility(loadFailed ? View.VISIBLE : View.GONE);
                return;
            }
            inner.onBindViewHolder(holder, position);
        }
    }

    private static class FooterHolder extends ViewHolder {
        final View loading;
        final View retry;

        FooterHolder(View itemView, View loading, View retry) {
            super(itemView);
            this.loading = loading;
            this.retry = retry;
        }
    }
}
