/*
 * An ExpandableListView that paints a pinned header over its rows, taking the header view from a
 * TransformerExpandableListAdapter through getStickyView for the first visible position. onScroll
 * drives refreshHeader, which swaps the header or pushes it up as the next sticky row reaches the
 * top, and onScrollStateChanged re-checks it once scrolling goes idle. onMeasure and onLayout size
 * and place the header, dispatchDraw paints it after the rows, and dispatchTouchEvent consumes
 * touches inside its vertical band, clicking the innermost clickable view and jumping the list to
 * the header's group. Outside scroll listeners still receive every callback, because the view
 * registers itself and forwards them.
 */
package com.belrovia.wealth.transformer.core.TransformerListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.belrovia.wealth.transformer.core.TransformerAdapter.TransformerExpandableListAdapter;
import com.belrovia.wealth.transformer.log.TFLogger;

public class StockDetailExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    private static final String TAG = "StockDetailExpandableListView";
    /**
     * Width and height come from the last onMeasure that had a header. They stay at their old
     * values (zero before any header was measured) until the next measure pass.
     */
    private int mHeaderWidth;

    /**
     * Listener supplied by outside code. The framework listener is always this view, which
     * forwards each callback here.
     */
    private AbsListView.OnScrollListener mScrollListener;

    /**
     * Header currently pinned at the top, or null when none is shown. It is measured, laid out and
     * drawn only through the overrides below.
     */
    private View mHeaderView;
    private int mHeaderHeight;

    /**
     * View that an ACTION_DOWN inside the header resolved to. The matching ACTION_UP clicks only
     * if it resolves to this same view.
     */
    private View mTouchTarget;

    /**
     * While true, both touch handlers drop ACTION_MOVE events so the list does not scroll. It is
     * set through setDisableScroll or directly, since the field is public.
     */
    public boolean mCellRequestDisableScroll = false;

    public StockDetailExpandableListView(Context context) {
        super(context);
        initView();
    }


    public StockDetailExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StockDetailExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Runs when scrolling stops. If the first visible position has the same sticky view as the
     * current header, nothing changes. A different non-null view replaces the header at the top
     * edge, and a null one hides and clears the header. Adapters of any other type are ignored.
     */
    private void checkStickyView() {
        if (getExpandableListAdapter() == null || !(getExpandableListAdapter() instanceof TransformerExpandableListAdapter)) {
            return;
        }

        TransformerExpandableListAdapter expandableListAdapter = (TransformerExpandableListAdapter) getExpandableListAdapter();
        View stickyView = expandableListAdapter.getStickyView(getFirstVisiblePosition());

        if (stickyView == mHeaderView) {
            return;
        }

        if (stickyView != null) {
            mHeaderView = stickyView;
            mHeaderView.setVisibility(View.VISIBLE);
            requestLayout();
            // requestLayout only schedules a pass, so this immediate layout uses the size measured
            // for the previous header until onMeasure runs again.
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
        } else if (mHeaderView != null) {
            mHeaderView.setVisibility(View.GONE);
            mHeaderView = null;
        }
    }

    /**
     * Depth-first hit test where x and y are in the coordinate space of the parent of view.
     * Non-clickable groups are descended with the point shifted by their left and top. Children
     * are tried from last to first, so the child drawn on top wins. A clickable view or a leaf
     * containing the point is returned even if the leaf is not clickable. Example: the header is
     * pushed up to top -20 and the touch is at y 5, so its children are tested at y 25.
     */
    private View findClickableView(View view, int x, int y) {
        if (isTouchPointInView(view, x, y)) {
            if (view instanceof ViewGroup && !view.isClickable()) {
                ViewGroup viewgroup_temp = (ViewGroup) view;
                for (int i = viewgroup_temp.getChildCount() - 1; i >= 0; i--) {
                    View child = findClickableView(viewgroup_temp.getChildAt(i), x - view.getLeft(), y - view.getTop());
                    if (child != null) {
                        return child;
                    }
                }
                return null;
            } else {
                return view;
            }
        } else {
            return null;
        }
    }

    /**
     * For a group, falls back to the group itself when nothing inside contains the point, so a
     * non-null view never yields null. A non-group view is returned without any hit test.
     */
    private View getTouchTarget(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup viewgroup_temp = (ViewGroup) view;
            View result = findClickableView(view, x, y);
            if (result == null) {
                result = viewgroup_temp;
            }
            return result;
        } else {
            return view;
        }
    }

    private void initView() {
        setFadingEdgeLength(0);
        // The overridden setOnScrollListener sees this as the argument, so no outside listener is
        // stored. The view still receives the callbacks itself.
        setOnScrollListener(this);
    }

    private boolean isTouchPointInView(View view, int x, int y) {
        // All four edges are inclusive, so a point exactly on the right or bottom edge counts as
        // inside.
        if (y >= view.getTop() && y <= view.getBottom() && x >= view.getLeft() && x <= view.getRight()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The header is drawn after the rows so that it covers whatever row lies beneath it.
        super.dispatchDraw(canvas);
        if (mHeaderView != null) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // Only y is checked. Every event inside the header band returns true without reaching
        // super, whatever its action, so rows under the header never get touches there and a drag
        // started on the header does not scroll.
        if (mHeaderView != null && y >= mHeaderView.getTop() && y <= mHeaderView.getBottom()) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mTouchTarget = getTouchTarget(mHeaderView, x, y);
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                View touchTarget = getTouchTarget(mHeaderView, x, y);
                // A click fires only when down and up land on the same view and that view is
                // clickable. A fallback group that is not clickable yields no click.
                if (touchTarget == mTouchTarget && mTouchTarget.isClickable()) {
                    int firstVisiblePostion = getFirstVisiblePosition();
                    final int groupPostion = getParentGroupPos(firstVisiblePostion);
                    TFLogger.warn(TAG, "getFirstVisiblePosition: " + firstVisiblePostion + "\uff0c groupPostion\uff1a " + groupPostion);
                    mTouchTarget.performClick();
                    invalidate(new Rect(0, 0, mHeaderWidth, mHeaderHeight));
                    // Scrolls so the position returned by getParentGroupPos sits at the top edge.
                    setSelectionFromTop(groupPostion, 0);
                }
            }
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Asks the adapter for the group that owns a flat position. The input comes back unchanged
     * when the adapter is of another type or answers -1; for example, 7 with an answer of -1
     * returns 7.
     */
    public int getParentGroupPos(int firstVisiblePostion) {
        if (getExpandableListAdapter() == null || !(getExpandableListAdapter() instanceof TransformerExpandableListAdapter)) {
            return firstVisiblePostion;
        }

        TransformerExpandableListAdapter expandableListAdapter = (TransformerExpandableListAdapter) getExpandableListAdapter();
        int groupPostion = expandableListAdapter.getParentGroupPosition(firstVisiblePostion);
        return groupPostion == -1 ? firstVisiblePostion : groupPostion;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false for moves keeps the list from taking a drag away from its children while
        // scrolling is disabled.
        if (mCellRequestDisableScroll && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            int top = mHeaderView.getTop();
            // Re-applies the header at its current top after the rows are laid out, so a push-up
            // offset set by refreshHeader survives the layout pass. The freshly measured width and
            // height are used.
            mHeaderView.layout(0, top, mHeaderWidth, mHeaderHeight + top);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mHeaderView != null) {
            // The header is measured against the list's own specs, and the sizes are cached for
            // layout and the touch invalidate.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header is not refreshed for an empty list, but the outside listener is called either
        // way.
        if (totalItemCount > 0) {
            refreshHeader(firstVisibleItem, visibleItemCount);
        }

        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state triggers a re-check; during a drag or fling, onScroll keeps the
        // header current.
        if (scrollState == SCROLL_STATE_IDLE) {
            checkStickyView();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCellRequestDisableScroll && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * With a header present, scans visible rows from the top. It stops if the top row has no
     * sticky view. Otherwise it looks for the first row whose sticky view differs from the current
     * header and whose top has reached mHeaderHeight. The last visible row is never tested because
     * of the i + 1 check. Without a header, the top row's sticky view is taken and getChildAt(1)
     * decides its offset.
     */
    protected void refreshHeader(int firstVisibleItem, int visibleItemCount) {
        if (getExpandableListAdapter() == null || !(getExpandableListAdapter() instanceof TransformerExpandableListAdapter)) {
            return;
        }

        boolean find = false;
        View nextHeader = null;
        View child = null;
        TransformerExpandableListAdapter expandableListAdapter = (TransformerExpandableListAdapter) getExpandableListAdapter();
        if (mHeaderView != null) {
            for (int i = 0; i < visibleItemCount; i++) {
                nextHeader = expandableListAdapter.getStickyView(firstVisibleItem + i);
                // When the top row has no sticky view, find stays false, so the branch further
                // down hides the header.
                if (i == 0 && nextHeader == null) {
                    find = false;
                    break;
                }

                if (nextHeader != null && i + 1 < visibleItemCount) {
                    if (nextHeader == mHeaderView) {
                        continue;
                    }
                    child = getChildAt(i);
                    // Rows under 4 pixels tall are passed over and never trigger a swap.
                    if (child.getHeight() < 4) {
                        continue;
                    }

                    if (child.getTop() <= mHeaderHeight) {
                        find = true;
                        break;
                    }
                }
            }
        } else {
            find = true;
            nextHeader = expandableListAdapter.getStickyView(firstVisibleItem);
        }

        TFLogger.warn(TAG, "firstVisibleItem: " + firstVisibleItem + ", find: " + find);
        if (find && nextHeader != null && mHeaderView != nextHeader) {
            // The first header is installed at once, and the second visible row then decides the
            // push-up offset. With fewer than two rows visible, child is null and the method
            // returns after the install.
            if (mHeaderView == null) {
                mHeaderView = nextHeader;
                mHeaderView.setVisibility(View.VISIBLE);
                requestLayout();
                child = getChildAt(1);
            }

            if (child == null) {
                TFLogger.debug(TAG, "Warning : refreshHeader getChildAt(1)=null");
                return;
            }
            int childTop = child.getTop();
            // The incoming row overlaps the header area, so the header is moved up by the overlap.
            // Example: mHeaderHeight 60 and childTop 45 give top 15, so the header spans -15 to 45
            // and its bottom meets the incoming row.
            if (childTop <= mHeaderHeight && childTop > 0) {    // 下一个header正在顶上来，当前header随之上移
                int top = mHeaderHeight - child.getTop();
                mHeaderView.layout(0, -top, mHeaderWidth, mHeaderHeight - top);
            } else if (childTop <= 0) { // top 小于等于0的情况，直接替换header，没有动画
                TFLogger.info(TAG, "top is 0, replace headerView\uff0c origin view: " + mHeaderView + ", stickyView: " + nextHeader);
                mHeaderView = nextHeader;
                mHeaderView.setVisibility(View.VISIBLE);
                requestLayout();
                mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            }
        } else if (mHeaderView != null && expandableListAdapter.getStickyView(firstVisibleItem) == null) {
            TFLogger.warn(TAG, "stickView null， mHeaderView not null");
            mHeaderView.setVisibility(View.GONE);
            mHeaderView = null;
        } else if (mHeaderView != null) {
            // With no swap pending, the header is pinned back at the top, undoing any earlier
            // push-up offset.
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
        }
    }

    public void setDisableScroll(boolean disable) {
        mCellRequestDisableScroll = disable;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The caller's listener is kept only for forwarding, and super always gets this view so
        // header tracking keeps working. Passing null or this clears the forwarded listener.
        if (listener != this) {
            mScrollListener = listener;
        } else {
            mScrollListener = null;
        }

        super.setOnScrollListener(this);
    }
}
