/*
 * Builds a horizontal tab strip from a BaseAdapter and keeps the selected tab in view. The inner
 * view is used as a ViewGroup and holds one child per adapter item. setAdapter and each data
 * change rebuild all children at once, while addView(int) and removeViewAt change one child inside
 * Runnables posted to the scroll view, so they run in the order they were posted. scrollTo assumes
 * each tab is oneTabWidth wide and that mScreenWidth is the visible width.
 */
package com.alipay.mobile.emotion.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.mobile.commonui.widget.APHorizontalScrollView;

public class APEmotionHorizontalScrollController {

    private final APHorizontalScrollView scrollview;

    private final View inner;

    private BaseAdapter mAdapter;

    private final int mScreenWidth;

    private final int oneTabWidth;

    /**
     * The right padding of one tab width leaves empty room after the last tab inside the scrolled
     * content.
     */
    public APEmotionHorizontalScrollController(APHorizontalScrollView scrollview, View inner, int screenWidth, int oneTabWidth) {
        this.inner = inner;
        this.scrollview = scrollview;
        this.mScreenWidth = screenWidth;
        this.oneTabWidth = oneTabWidth;

        inner.setPadding(0, 0, oneTabWidth, 0);
    }

    /**
     * Removes every child, then asks the adapter for a fresh view at each position with no
     * convertView, so earlier views are never reused.
     */
    private void addView() {
        if (null != inner && null != mAdapter) {
            if (inner instanceof ViewGroup) {
                ((ViewGroup)inner).removeAllViews();
                int length = mAdapter.getCount();
                for (int i = 0; i < length; i++) {
                    View view = mAdapter.getView(i, null, (ViewGroup)inner);
                    ((ViewGroup)inner).addView(view);
                }
            }
        }
    }

    public void addView(int location) {
        if (null != inner && null != mAdapter && location >= 0 && mAdapter.getCount() > 0) {
            // A location past the end is clamped to the last adapter position, so the item is appended.
            if (location >= mAdapter.getCount()) {
                location = mAdapter.getCount() - 1;
            }
            if (inner instanceof ViewGroup) {
                // The item view is created at once, but it is sized to exactly oneTabWidth and
                // inserted only when the posted Runnable runs; if it has no LayoutParams, it gets
                // oneTabWidth by MATCH_PARENT.
                final View itemView = mAdapter.getView(location, null, (ViewGroup)inner);
                final int loaction = location;
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                        if (null == layoutParams) {
                            layoutParams = new ViewGroup.LayoutParams(oneTabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                        } else {
                            layoutParams.width = oneTabWidth;
                        }
                        itemView.setLayoutParams(layoutParams);
                        ((ViewGroup)inner).addView(itemView, loaction);
                    }
                });
            }
        }
    }

    /**
     * Returns the child of inner at index, or null when inner or the adapter is unset or index is
     * negative.
     */
    public View getView(int index) {
        if (inner != null && mAdapter != null && index >= 0
                && index <= mAdapter.getCount()) {
            ViewGroup group = (ViewGroup)inner;
            return group.getChildAt(index);
        }
        return null;
    }

    public void removeViewAt(final int position) {
        if (null != inner && null != mAdapter) {
            // The position is checked against the adapter count at call time, not against the
            // child count when the Runnable runs.
            if (position >= 0 && position < mAdapter.getCount()) {
                if (inner instanceof ViewGroup) {
                    // 添加是异步加入的，那么移除也要异步进行
                    scrollview.post(new Runnable() {
                        @Override
                        public void run() {
                            ((ViewGroup)inner).removeViewAt(position);

                        }
                    });
                }
            }
        }
    }

    public void scrollTo(int location) {
        if (inner != null && mAdapter != null) {
            // Example with oneTabWidth 100 and mScreenWidth 720: at scrollX 0, tab 8 gives x 800;
            // 0+100 > 800 is false, 900 > 720 is true, so the view scrolls to 180 and the tab ends
            // at the right edge. At scrollX 500, tab 5 gives x 500; 600 > 500, so it scrolls to
            // 400 and one tab stays visible on its left.
            int x = oneTabWidth * location;

            // 如果选中的tab_x坐标比scrollview的左边界小，即篮框左边大致被盖住一半的话
            if (scrollview.getScrollX() + oneTabWidth > x) {
                int finalX = x - oneTabWidth;
                if (finalX < 0) {
                    finalX = 0;
                }
                scrollview.scrollTo(finalX, 0);
            }
            // 如果选中的tab_x坐标比scrollview的右边界大，即篮框右边大致被盖住一半的话
            else if (x + oneTabWidth > scrollview.getScrollX() + mScreenWidth) {
                scrollview.scrollTo(x + oneTabWidth - mScreenWidth, 0);
            }
        }
    }

    /**
     * Any adapter change triggers a full rebuild through addView() and a redraw of the scroll
     * view.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            addView();
            scrollview.invalidate();
        }
    };

    /**
     * The adapter must not be null, because it is registered without a check; the previous adapter
     * is unregistered first so it stops triggering rebuilds.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (null != mAdapter) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mDataObserver);
        addView();
    }
}
