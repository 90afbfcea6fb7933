/*
 * Extends RecyclerView with a vertical list that keeps a running total of vertical scroll and can
 * jump to a view by its id. One InternalOnScrollListener adds each dy to a shared total and
 * forwards each event to an optional StickyHeaderHelper and an optional MistOnScrollListener. The
 * layout manager uses that same listener to rewrite the total after a programmatic jump to the
 * first item. scrollIntoView adds up the laid-out heights of the items before the target and
 * passes the result to scrollTopOffset.
 */
package com.lorrezo.android.mist.flex.node.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.LayoutResult;
import com.lorrezo.android.mist.util.KbdLog;

public class MistRecyclerView extends RecyclerView {

    public MistRecyclerView(Context context) {
        super(context);
        // Field initializers have already run at this point, so mOnScrollListener is non-null. The
        // same instance is attached for scroll events and handed to the layout manager, so that
        // programmatic jumps can correct its total.
        addOnScrollListener(mOnScrollListener);
        setLayoutManager(new InternalLinearLayoutManager(context, VERTICAL, false, mOnScrollListener));
    }

    public class InternalLinearLayoutManager extends LinearLayoutManager{
        private InternalOnScrollListener scrollListener;

        public InternalLinearLayoutManager(Context context, int orientation, boolean reverseLayout, InternalOnScrollListener internalOnScrollListener) {
            super(context, orientation, reverseLayout);
            scrollListener = internalOnScrollListener;
        }

        @Override
        public void scrollToPositionWithOffset(final int position, final int offset) {
            super.scrollToPositionWithOffset(position, offset);
            // Only a jump to item 0 is handled, because only then does the offset alone give the
            // total dy. For example, offset -200 sets the total to 200.
            if(null != scrollListener && position == 0){
                // Posted so that the correction runs later on the UI thread rather than inside
                // this call.
                post(new Runnable() {
                    @Override
                    public void run() {
                        scrollListener.setScrollPosition(0 - offset);
                    }
                });
            }
        }
    }

    public class InternalOnScrollListener extends RecyclerView.OnScrollListener {

        // total dy
        public int position = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // position is the sum of all dy since the last reset. The extra listener receives this
            // total in the dy argument and 0 for dx, not the raw deltas.
            position += dy;
            KbdLog.i("mistListNode position=" + position + ", dy=" + dy);
            if (null != mStickyHeaderHelper) {
                mStickyHeaderHelper.onScrolled(recyclerView, dx, dy);
            }
            if (null != mExtraOnScrollListener) {
                mExtraOnScrollListener.onScrolled(recyclerView, 0, position);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (null != mStickyHeaderHelper) {
                mStickyHeaderHelper.onScrollStateChanged(recyclerView, newState);
            }
        }

        /**
         * resets the accumulated position and reports the given one as a scroll
         *
         * @param scrollPosition total dy
         */
        public void setScrollPosition(int scrollPosition) {
            // Resetting to 0 and then dispatching scrollPosition as dy leaves position equal to
            // scrollPosition. It also pushes the new total to both forwarded listeners. The method
            // does nothing when the value is unchanged.
            if (position != scrollPosition) {
                position = 0;
                onScrolled(MistRecyclerView.this, 0, scrollPosition);
            }
        }
    }
    InternalOnScrollListener mOnScrollListener = new InternalOnScrollListener();
    StickyHeaderHelper mStickyHeaderHelper;
    MistOnScrollListener mExtraOnScrollListener;

    public InternalOnScrollListener getInternalOnScrollListener() {
        return mOnScrollListener;
    }

    public StickyHeaderHelper getStickyHeaderHelper() {
        return mStickyHeaderHelper;
    }

    String lastScrollViewId = null;

    // 滚动到指定View
    public void scrollIntoView(String viewId) {
        // An id equal to the previous request is ignored. lastScrollViewId is stored even when the
        // id is empty or not found, so repeating an unmatched id is also a no-op.
        if (!TextUtils.isEmpty(viewId) && !viewId.equals(lastScrollViewId) && getAdapter() instanceof MistRecyclerViewAdapter) {
            MistRecyclerViewAdapter mistAdapter = (MistRecyclerViewAdapter) getAdapter();
            for (int i = 0; i < mistAdapter.getItemCount(); i++) {
                MistItem item = mistAdapter.getItemByPosition(i);
                if (null != item && null != item.getDisplayNode() && viewId.equals(item.getDisplayNode().id)) {
                    float targetOffset = 0;
                    // Adds margin entries 1 and 3 plus size entry 1 for each earlier item that has
                    // a layout result. For example, two earlier items with margins 5 and 5 and
                    // size 40 give 100.
                    for (int j = 0; j < i; j++) {
                        MistItem beforeItem = mistAdapter.getItemByPosition(j); // 0~i-1
                        if (null != beforeItem && null != beforeItem.getDisplayNode() && null != beforeItem.getDisplayNode().getFlexNode() && null != beforeItem.getDisplayNode().getFlexNode().getLayoutResult()) {
                            LayoutResult beforeResult = beforeItem.getDisplayNode().getFlexNode().getLayoutResult();
                            targetOffset += beforeResult.margin[1] + beforeResult.margin[3] + beforeResult.size[1];
                        }
                    }

                    // Converts the layout units to pixels. In the example above, density 2 turns
                    // 100 into 200, and scrollTopOffset(200) jumps to item 0 with offset -200.
                    targetOffset *= item.getMistContext().displayMetrics.density;
                    scrollTopOffset((int) targetOffset);
                    KbdLog.d("mistListNode scrollIntoView id=" + viewId + ", targetOffset=" + targetOffset);
                    lastScrollViewId = viewId;
                    return;
                }
            }
            // not found
            KbdLog.d("mistListNode scrollIntoView id=" + viewId + ", not found.");
        }
        lastScrollViewId = viewId;
    }

    int lastTop = Integer.MIN_VALUE;

    // 滚动到纵轴偏移位置
    public void scrollTopOffset(int topOffset) {
        if (getLayoutManager() instanceof MistRecyclerView.InternalLinearLayoutManager) {
            MistRecyclerView.InternalLinearLayoutManager linearLayoutManager = (MistRecyclerView.InternalLinearLayoutManager) getLayoutManager();
            // A negative offset is clamped to the very top.
            if (topOffset < 0) {
                linearLayoutManager.scrollToPositionWithOffset(0, 0);
            } else {
                linearLayoutManager.scrollToPositionWithOffset(0, 0 - topOffset);
            }
        }
        // Stores the offset as requested, before any clamping.
        lastTop = topOffset;
    }

    public void setMistOnScrollListener(MistOnScrollListener mistOnScrollListener) {
        this.mExtraOnScrollListener = mistOnScrollListener;
    }

    public void setStickyHeaderHelper(StickyHeaderHelper stickyHeaderHelper) {
        this.mStickyHeaderHelper = stickyHeaderHelper;
    }
}
