/*
 * Sizes a trailing placeholder item to fill the list's leftover height, and makes this list the
 * nested-scrolling parent of any StackedGridRecyclerView inside it. When a placeholder attaches,
 * it gets the list height minus the bottom of the child above it. onLayout compares each height
 * with the previous one; on a change it flags the placeholder and posts one deferred requestLayout
 * through scheduleRelayout. Upward nested scrolls and flings from a grid move this list first
 * until the grid's max height is in view, and the child's unconsumed vertical scroll goes to this
 * list.
 */
package com.alipay.android.phone.wallet.o2ointl.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate.PlaceHolderDelegate;
import com.alipay.android.phone.wallet.o2ointl.base.widget.stackedgrid.StackedGridLinearLayout;
import com.alipay.android.phone.wallet.o2ointl.base.widget.stackedgrid.StackedGridRecyclerView;
import com.lorrezo.android.block.TemplateView;

public class MenuRecyclerView extends RecyclerView implements NestedScrollingParent{

    private boolean heightChanged = false;
    private int	lastLayoutHeight;
    /**
     * True only while onLayout runs, so children attached during layout post no relayout of their
     * own; onLayout posts one itself when the height changed.
     */
    private boolean inLayout = false;
    NestedScrollingParentHelper mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
    public MenuRecyclerView(Context context) {
        super(context);
    }

    public MenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Merges requests: while relayoutRunnable is posted and not yet run, further scheduleRelayout
     * calls post nothing, and run clears the flag after requestLayout.
     */
    private boolean relayoutPending = false;
    private Runnable relayoutRunnable =  new Runnable() {
        @Override
        public void run() {
            requestLayout();
            relayoutPending = false;
        }
    };
    private void scheduleRelayout(){
        if( !relayoutPending ){
            post(relayoutRunnable);
            relayoutPending = true;
        }
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        ViewHolder viewHolder = getChildViewHolder( child );
        int visibleCount = getChildCount();
        if( viewHolder instanceof PlaceHolderDelegate.PlaceViewHolder && visibleCount > 0 ){
            PlaceHolderDelegate.PlaceViewHolder placeHolder = (PlaceHolderDelegate.PlaceViewHolder) viewHolder;
            if( !heightChanged ){
                int bottom = 0;
                // Searches from the end for the attached child and subtracts the bottom of the
                // child just above it, e.g. height 1200 and previous bottom 900 give 300; at index
                // 0 bottom stays 0, so the placeholder gets the full height.
                for( int index = visibleCount - 1; index >= 0; --index ){
                    if( getChildAt(index) == child ){
                        if( index > 0 ){
                            bottom = getChildAt( index - 1 ).getBottom();
                        }
                        break;
                    }
                }
                placeHolder.setLayoutHeight( getHeight() - bottom );
            }else{
                // After a height change the boolean overload is used instead of a computed height,
                // and a deferred relayout is posted unless this attach happens inside onLayout.
                placeHolder.setLayoutHeight( true );
                if( !inLayout ){
                    scheduleRelayout();
                }
            }
        }
        // Each time a template item attaches, its stacked grid, the fourth child of its
        // StackedGridLinearLayout, is scrolled back to position 0.
        if (child instanceof TemplateView) {
            TemplateView templateView = (TemplateView) child;
            View childGrid = templateView.getChildAt(0);
            if (childGrid instanceof StackedGridLinearLayout) {
                StackedGridLinearLayout stackedGridLinearLayout =
                        (StackedGridLinearLayout) childGrid;
                StackedGridRecyclerView stackedGridRecyclerView =
                        (StackedGridRecyclerView) stackedGridLinearLayout.getChildAt(3);
                stackedGridRecyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        inLayout = true;
        int height = b - t;
        // Counts as a change only when an earlier layout stored a positive height, e.g. 1000 then
        // 900 gives true, while the first layout (stored 0) gives false.
        heightChanged =  lastLayoutHeight != height && lastLayoutHeight > 0;
        lastLayoutHeight = height;
        // If the last visible child is the placeholder it is flagged, and a second layout is
        // posted to run after this one.
        if( heightChanged && getAdapter() != null  ){
            int visibleCount = getChildCount();
            if( visibleCount > 0 ){
                View child = getChildAt( visibleCount - 1);
                ViewHolder viewHolder = getChildViewHolder( child );
                if( viewHolder instanceof PlaceHolderDelegate.PlaceViewHolder ){
                    PlaceHolderDelegate.PlaceViewHolder placeHolder = (PlaceHolderDelegate.PlaceViewHolder) viewHolder;
                    placeHolder.setLayoutHeight( true );
                }
            }
            scheduleRelayout();
        }
        super.onLayout(changed, l, t, r, b);
        int visibleCount = getChildCount();
        if( visibleCount > 0 ){
            View child = getChildAt(visibleCount - 1);
            ViewHolder viewHolder = getChildViewHolder(child);
            if( viewHolder instanceof PlaceHolderDelegate.PlaceViewHolder ){
                PlaceHolderDelegate.PlaceViewHolder placeHolder = (PlaceHolderDelegate.PlaceViewHolder) viewHolder;
                // When the placeholder's needRelayout(b) is true, the children are laid out once
                // more in the same pass.
                if( placeHolder.needRelayout(b) ){
                    super.onLayout(changed, l, t, r, b);
                }
            }
        }
        inLayout = false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if( target instanceof StackedGridRecyclerView ){
            StackedGridRecyclerView gridView = (StackedGridRecyclerView) target;
            int maxHeight = gridView.getMaxHeight();
            Rect rect = new Rect();
            gridView.getLocalVisibleRect( rect );
            int delta = maxHeight - rect.bottom;
            if( delta > 0){
                this.fling((int)velocityX, (int)velocityY);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // delta is the part of the grid's max height below its local visible rect, and this list
        // scrolls up to that much first, reporting it in consumed[1]: max 800 and visible bottom
        // 500 give delta 300, so dy 120 is consumed whole and dy 400 consumes 300, leaving 100 for
        // the grid.
        if( dy > 0 ){
            if( target instanceof StackedGridRecyclerView ){
                StackedGridRecyclerView gridView = (StackedGridRecyclerView) target;
                int maxHeight = gridView.getMaxHeight();
                Rect rect = new Rect();
                gridView.getLocalVisibleRect( rect );
                int delta = maxHeight - rect.bottom;
                if( delta > 0 ){
                    if( dy > delta ){
                        consumed[1] = delta;
                        scrollBy(0, delta);
                    }else{
                        consumed[1] = dy;
                        scrollBy(0, dy);
                    }
                }
            }
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Vertical distance the child left unconsumed scrolls this list; horizontal leftovers are
        // dropped.
        scrollBy(0, dyUnconsumed);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts a nested scroll whenever the vertical axis is among those requested.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onStopNestedScroll(View target) {
        mNestedScrollingParentHelper.onStopNestedScroll(target);
    }


}
