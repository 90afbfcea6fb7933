/*
 * Binds a list of MistItem objects to RecyclerView rows, each row being a FrameLayout that holds
 * one rendered cell. Items share a view type when their reuse identifiers are equal. A bind
 * records whether its position is sticky in headerPositions and tells an optional listener when
 * the first or last row is bound. A data observer waits 100 ms and then asks the
 * StickyHeaderHelper to refresh when a change begins at the current sticky position. The
 * header-search methods scan mistItems using StickyUtil.isItemSticky.
 */
package com.lorrezo.android.mist.flex.node.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorrezo.android.mist.flex.MistItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mist RecyclerView Adapter
 */
public class MistRecyclerViewAdapter extends RecyclerView.Adapter {
    private RecyclerView recyclerView;
    private List<MistItem> mistItems;
    private StickyHeaderHelper stickyHeaderHelper;
    private MistOnScrollListener scrollToEndPointListener;
    /**
     * The seeded sentinel key makes the map size start at 1. New identifiers therefore get types
     * 1, 2, and so on, and type 0 stays reserved for a null identifier.
     */
    private Map<Object, Integer> reuseIdentifierTypes = new HashMap<Object, Integer>() {
        {
            put("__null_reuseIdentifier_type__", 0);
        }
    };

    /**
     * header positions map
     */
    private Map<Integer, Boolean> headerPositions = new HashMap<>();

    MistRecyclerViewAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        registerAdapterDataObserver(new ListViewDataObserver());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The container is created empty here; onBindViewHolder fills it.
        FrameLayout flContent = new FrameLayout(parent.getContext());
        flContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ListViewHolder viewHolder = new ListViewHolder(flContent);
        return viewHolder;
    }

    public void setMistItemList(List<MistItem> mistItems) {
        this.mistItems = mistItems;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MistItem item = mistItems.get(position);
        ListViewHolder stickyHolder = (ListViewHolder) holder;
        FrameLayout itemView = (FrameLayout) stickyHolder.itemView;
        final View cell;
        // The first bind renders a fresh view. A rebind detaches the old child and passes it as
        // the convert view, so the container always holds exactly one child.
        if (((ViewGroup) stickyHolder.itemView).getChildCount() == 0) {
            cell = item.renderConvertView(stickyHolder.itemView.getContext(), itemView, null);
            itemView.addView(cell);
        } else {
            View convertView = itemView.getChildAt(0);
            itemView.removeView(convertView);
            cell = item.renderConvertView(stickyHolder.itemView.getContext(), itemView, convertView);
            itemView.addView(cell);
        }
        stickyHolder.setContentView(cell);
        // Positions are added when sticky and removed when a non-sticky item is later bound there.
        // getHeadersCount therefore counts only positions that have been bound.
        if (StickyUtil.isItemSticky(item)) {
            headerPositions.put(position, true);
            // A sticky row's holder is kept out of the recycling pool.
            stickyHolder.setIsRecyclable(false);
        } else if (headerPositions.containsKey(position)) {
            headerPositions.remove(position);
        }
        cell.invalidate();

        if(null != scrollToEndPointListener) {
            // Because this is an else-if, a one-item list reports only onScrollToHeader.
            if(position == 0) {
                scrollToEndPointListener.onScrollToHeader(recyclerView, position);
            } else if(position == getItemCount() - 1) {
                scrollToEndPointListener.onScrollToFooter(recyclerView, position);
            }
        }

    }

    /*
   得到itemViewType
    */
    int lastItemViewTypePosition = -1;
    @Override
    public int getItemViewType(int position) {
        Object reuseIdentifier = mistItems.get(position).getReuseIdentifier();
        int viewType;
        if (reuseIdentifier == null) {
            viewType = 0;
        } else if (reuseIdentifierTypes.containsKey(reuseIdentifier)) {
            viewType = reuseIdentifierTypes.get(reuseIdentifier);
        } else {
            // Example: with the sentinel plus one known identifier, the size is 2, so the next new
            // identifier gets type 2.
            viewType = reuseIdentifierTypes.size();
            reuseIdentifierTypes.put(reuseIdentifier, viewType);
        }
        lastItemViewTypePosition = position;
        return viewType;
    }

    static class ListViewHolder extends RecyclerView.ViewHolder {
        public View headerContentView;

        public ListViewHolder(View itemView) {
            super(itemView);
        }

        public View getContentView() {
            return this.headerContentView;
        }

        public void setContentView(View contentView) {
            this.headerContentView = contentView;
        }
    }

    class ListViewDataObserver extends RecyclerView.AdapterDataObserver {
        private void updateStickyHeaderAt(int position) {
            // Nothing happens until at least one sticky row has been bound and the helper reports
            // a non-negative sticky position.
            if (getHeadersCount() > 0) {
                int headerPos = getStickyPosition();
                if (headerPos >= 0) {
                    if (headerPos == position) {
                        // Waits 100 ms before refreshing the header.
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stickyHeaderHelper.updateOrClearHeader(true);
                            }
                        }, 100);
                    }
                }
            }
        }

        @Override
        public void onChanged() {
            // Passing the sticky position itself means any full change refreshes the header
            // whenever one is set.
            updateStickyHeaderAt(getStickyPosition());
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            updateStickyHeaderAt(positionStart);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateStickyHeaderAt(positionStart);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateStickyHeaderAt(positionStart);
        }
    }

    @Override
    public int getItemCount() {
        return mistItems.size();
    }

    /**
     * get StickyHeader BeforeItem Index
     * @param itemIndex startIndex
     * @return Last StickyHeader BeforeItem Index
     */
    public int getHeaderBeforePosition(int itemIndex) {
        // Negative input is clamped to 0. Indices at or past the end are stepped over while
        // walking backward. Example: with sticky items at 2 and 7, an input of 5 returns 2, and an
        // input of 1 returns -1.
        if (itemIndex <= 0) {
            itemIndex = 0;
        }

        while (itemIndex >= 0) {
            if(itemIndex < mistItems.size()) {
                MistItem item = mistItems.get(itemIndex);
                if (StickyUtil.isItemSticky(item)) {
                    return itemIndex;
                }
            }
            --itemIndex;
        }
        return -1;
    }

    /**
     * get StickyHeader AfterItem Index
     * @param itemIndex startIndex
     * @return After StickyHeader AfterItem Index
     */
    public int getHeaderFromPosition(int itemIndex) {
        // Searches forward, including itemIndex itself, and returns -1 when no later item is
        // sticky. itemIndex is expected to be non-negative.
        while (itemIndex < mistItems.size()) {
            MistItem item = mistItems.get(itemIndex);
            if (StickyUtil.isItemSticky(item)) {
                return itemIndex;
            }
            ++itemIndex;
        }
        return -1;
    }

    /**
     * get HeaderViews Count
     * @return headerPositions size
     */
    public int getHeadersCount() {
        return headerPositions.size();
    }

    public MistItem getItemByPosition(int position) {
        // Returns null when the list is unset or position is at or past its end.
        if(null != mistItems && position < mistItems.size()) {
            return mistItems.get(position);
        }
        return null;
    }

    /**
     * get Header index
     * @return StickyPosition
     */
    public int getStickyPosition() {
        // Returns -1 when no helper is set, which the data observer treats as having no sticky
        // header.
        if (null != stickyHeaderHelper) {
            return stickyHeaderHelper.getStickyPosition();
        }
        return -1;
    }

    public void setOnScrollToEndPointListener(MistOnScrollListener scrollToEndPointListener) {
        this.scrollToEndPointListener = scrollToEndPointListener;
    }

    public void setStickyHeaderHelper(StickyHeaderHelper stickyHeaderHelper) {
        this.stickyHeaderHelper = stickyHeaderHelper;
    }
}
