/*
 * RecyclerView that adds a load-more footer row after any adapter's items and asks an
 * OnMoreListener for further pages. setAdapter wraps the given adapter in FooterAdapter, which
 * shares the footViews list; its one entry is a LinearLayout container whose content
 * replaceFootView swaps between the loading layout and the tap-to-retry layout.
 * onScrollStateChanged sets loadingMore and calls onLoadMore when scrolling stops near the end,
 * and the owner then calls onLoadMoreFinish to clear the flag, choose the footer and refresh the
 * list. setAdapter has to run before replaceFootView, onLoadMoreFinish or any scroll event, since
 * they read footViews.get(0).
 */
package com.alipay.mobile.alipassapp.ui.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;

public class KbRecyclerView extends RecyclerView {
    private static final String TAG = KbRecyclerView.class.getSimpleName();

    private Context context;
    /**
     * Shared with FooterAdapter by reference; setAdapter leaves exactly one LinearLayout in it,
     * and the rest of the class reads index 0.
     */
    private ArrayList<View> footViews = new ArrayList<>();
    /**
     * True between a scroll-triggered onLoadMore and the next onLoadMoreFinish, which keeps later
     * idle scroll events from requesting the same page twice.
     */
    private boolean loadingMore = false;
    private boolean footerAdjusted = false;
    /**
     * After a failed load, scrolling no longer triggers loads; tapping the failure footer is the
     * way to ask again.
     */
    private boolean lastLoadSuccess = true;
    private OnMoreListener moreListener;

    public KbRecyclerView(Context context) {
        this(context, null);
    }

    public KbRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KbRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private boolean canLoadMore() {
        return moreListener != null && moreListener.hasMoreData();
    }

    private View getLoadingView() {
        return LayoutInflater.from(context).inflate(R.layout.list_footer, null);
    }

    /**
     * The retry text first puts the loading layout back, then asks the listener again; loadingMore
     * and lastLoadSuccess stay as they are until onLoadMoreFinish.
     */
    private View getFailView() {
        View footerView = LayoutInflater.from(context).inflate(R.layout.list_footer_failed, null);

        footerView.findViewById(R.id.load_failed_textView).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                replaceFootView(getLoadingView());

                if (moreListener != null)
                    moreListener.onLoadMore();
            }
        });

        return footerView;
    }

    /**
     * Clears the container and shows the given view in it; the footer row itself stays in the
     * adapter, so only its content and visibility change.
     */
    public final void replaceFootView(View footerView) {
        ViewGroup footerLayout = (ViewGroup) footViews.get(0);

        if (footerLayout != null) {
            footerLayout.removeAllViews();
            footerLayout.addView(footerView);

            footViews.get(0).setVisibility(View.VISIBLE);
        }
    }

    /**
     * If more data remains, success shows the loading layout ready for the next scroll and failure
     * shows the retry layout; otherwise the loading layout is restored but hidden.
     * notifyDataSetChanged on the wrapper then rebinds the rows the owner added.
     */
    public final void onLoadMoreFinish(boolean success) {
        lastLoadSuccess = success;
        loadingMore = false;

        if (canLoadMore()) {
            View failView = success ? getLoadingView() : getFailView();

            replaceFootView(failView);
        } else {
            View footerView = getLoadingView();

            replaceFootView(footerView);

            footViews.get(0).setVisibility(View.GONE);
        }

        getAdapter().notifyDataSetChanged();

        LoggerFactory.getTraceLogger().debug(TAG, "onLoadMoreFinish, success:" + success + ", mFootViews.get(0).visibility:" + footViews.get(0).getVisibility());
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        LoggerFactory.getTraceLogger().debug(TAG, "hasMore:" + canLoadMore() + ", isFooterAdjustComplete:" + footerAdjusted);

        // reset the footer visibility
        if (!footerAdjusted && canLoadMore()) {
            // Shows the footer only if the list overflows the screen: 8 laid-out children out of
            // 21 adapter items makes it visible, while a short list that fits leaves it hidden.
            LayoutManager layoutManager = getLayoutManager();

            // if current visible child's number less than item's number
            if (layoutManager.getChildCount() < layoutManager.getItemCount()) {
                footViews.get(0).setVisibility(View.VISIBLE);

                LoggerFactory.getTraceLogger().debug(TAG, "set visible");
            }

            footerAdjusted = true;
        }

        if (state == RecyclerView.SCROLL_STATE_IDLE && !loadingMore) {
            LayoutManager layoutManager = getLayoutManager();
            // The cast needs a LinearLayoutManager or a subclass; any other layout manager throws
            // ClassCastException here.
            int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            int childrenCount = layoutManager.getItemCount();
            // Adapter count minus the footer row is the inner item count. With 20 inner items the
            // count is 21, endItemIndex is 20, and loading starts once position 19 or later is
            // visible.
            int endItemIndex = childrenCount - footViews.size();

            if (lastLoadSuccess && canLoadMore() && layoutManager.getChildCount() > 0 && lastVisibleItem >= endItemIndex - 1) {
                loadingMore = true;

                footViews.get(0).setVisibility(View.VISIBLE);

                if (moreListener != null)
                    moreListener.onLoadMore();
            }
        }

        LoggerFactory.getTraceLogger().debug(TAG, "mFootViews.get(0).visibility:" + footViews.get(0).getVisibility());
    }

    /**
     * Each new adapter gets a fresh footer container that holds a loading layout but starts GONE;
     * getAdapter afterwards returns the FooterAdapter wrapper, not the adapter passed in.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        footerAdjusted = false;
        footViews.clear();
        footViews.add(new LinearLayout(context));
        replaceFootView(getLoadingView());

        footViews.get(0).setVisibility(View.GONE);
        super.setAdapter(new FooterAdapter(footViews, adapter));
    }

    public void setOnMoreListener(OnMoreListener moreListener) {
        this.moreListener = moreListener;
    }

    /**
     * hasMoreData is asked before each footer or load decision; each onLoadMore needs a later
     * onLoadMoreFinish to clear loadingMore.
     */
    public static interface OnMoreListener {
        // get more data
        void onLoadMore();
        // has more data
        boolean hasMoreData();
    }

    /**
     * Positions run headers, then inner items, then footers. headers is the empty headViews list,
     * so position p maps to inner item p; view types -1 and -2 are reserved for header and footer
     * rows, so the inner adapter must not return them.
     */
    private final class FooterAdapter extends Adapter<ViewHolder> {
        final ArrayList<View> headViews = new ArrayList<View>();
        private Adapter innerAdapter;
        private int headIndex = 0;
        private ArrayList<View> headers;
        private ArrayList<View> footers;

        public FooterAdapter(ArrayList<View> footerViews, Adapter innerAdapter) {
            this.innerAdapter = innerAdapter;
            headers = headViews;

            if (footerViews == null) {
                footers = headViews;
            } else {
                footers = footerViews;
            }
        }

        @Override
        public final int getItemCount() {
            if (innerAdapter != null) {
                return headers.size() + footers.size() + innerAdapter.getItemCount();
            } else {
                return headers.size() + footers.size();
            }
        }

        @Override
        public final long getItemId(int position) {
            final int numHeaders = headers.size();

            if (innerAdapter != null && position >= numHeaders) {
                final int adjPosition = position - numHeaders;
                final int adapterCount = innerAdapter.getItemCount();

                if (adjPosition < adapterCount) {
                    return innerAdapter.getItemId(adjPosition);
                }
            }

            return -1;
        }

        /**
         * With 5 inner items, positions 0 to 4 take the inner types and position 5 gets -2, the
         * footer.
         */
        @Override
        public final int getItemViewType(int position) {
            final int numHeaders = headers.size();

            if (position < numHeaders) {
                return -1;
            }

            final int adjPosition = position - numHeaders;

            if (innerAdapter != null) {
                final int adapterCount = innerAdapter.getItemCount();

                if (adjPosition < adapterCount) {
                    return innerAdapter.getItemViewType(adjPosition);
                }
            }

            return -2;
        }

        @Override
        public final void onBindViewHolder(ViewHolder holder, int position) {
            final int numHeaders = headers.size();

            if (position >= numHeaders) {
                final int adjPosition = position - numHeaders;

                if (innerAdapter != null) {
                    final int adapterCount = innerAdapter.getItemCount();

                    if (adjPosition < adapterCount) {
                        innerAdapter.onBindViewHolder(holder, adjPosition);
                    }
                }
            }
        }

        @Override
        public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = null;

            if (viewType == -1) {
                holder = new FooterViewHolder(headers.get(headIndex++));
            } else if (viewType == -2) {
                // Full-span params stretch the footer across all columns in a staggered grid;
                // being RecyclerView.LayoutParams, they also suit a linear layout.
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);

                footers.get(0).setLayoutParams(layoutParams);
                holder = new FooterViewHolder(footers.get(0));
            } else {
                holder = innerAdapter.onCreateViewHolder(parent, viewType);
            }

            return (holder);
        }

        private final class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(View view) {
                super(view);
            }
        }
    }
}
