/*
 * A RecyclerView that splits each scroll distance between its own rows and an ordered list of
 * Scrollable children. setLayoutManager accepts only a NestedLinearLayoutManager and links that
 * manager back to this view. For a positive delta the manager scrolls its own rows first and hands
 * what is left to this view. For zero or negative deltas this view goes first and the manager
 * takes what is left. This view then passes the distance through its children, forward for
 * positive deltas and backward for negative ones, each child getting what the earlier ones left.
 * The raw coordinates of the last ACTION_DOWN travel with every child call as nestedId.
 */
package com.alipay.android.phone.o2o.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class NestedScrollRecyclerView extends RecyclerView implements ScrollableParent {
    /**
     * Created on the first add and null until then. Its order sets which child is offered scroll
     * distance first.
     */
    private List<Scrollable> scrollableChildren;

    /**
     * Raw screen x and y of the last ACTION_DOWN, null before any touch. It is passed to each
     * child unchanged.
     */
    private int[] touchDownPosition;

    public NestedScrollRecyclerView(Context context) {
        this(context, null);
    }

    public NestedScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addScrollableChild(Scrollable scrollableChild) {
        // Nulls are rejected here, so the scroll loops can call every entry without a check.
        if (scrollableChild == null) {
            throw new IllegalArgumentException("Cannot add a null child Scrollable to a " +
                    "RecyclerView");
        }
        if (scrollableChildren == null) {
            scrollableChildren = new ArrayList<>();
        }

        scrollableChildren.add(scrollableChild);
    }

    @Override
    public void addScrollableChild(Scrollable scrollableChild, int position) {
        if (scrollableChild == null) {
            throw new IllegalArgumentException("Cannot add a null child Scrollable to a " +
                    "RecyclerView");
        }
        if (scrollableChildren == null) {
            scrollableChildren = new ArrayList<>();
        }

        final int count = scrollableChildren.size();
        // Out-of-range positions append instead of throwing: with 2 children, a position of -1 or
        // 5 both give index 2.
        final int index = position < 0 || position > count ? count : position;
        scrollableChildren.add(index, scrollableChild);
    }

    boolean hasScrollableChildren() {
        return scrollableChildren != null && !scrollableChildren.isEmpty();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The down position is recorded here and in onTouchEvent. When a child view takes the
            // touch, this view may see the down only through interception, and when no child takes
            // it, through onTouchEvent.
            touchDownPosition = new int[]{(int)e.getRawX(), (int)e.getRawY()};
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchDownPosition = new int[]{(int)e.getRawX(), (int)e.getRawY()};
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void removeScrollableChild(Scrollable scrollableChild) {
        // Removes the first equal entry. A null or absent child is ignored.
        if (scrollableChildren != null && scrollableChild != null) {
            scrollableChildren.remove(scrollableChild);
        }
    }

    @Override
    public void removeScrollableChildAt(int position) {
        // Out-of-range positions are ignored here, while the add method clamps them.
        if (scrollableChildren != null && position >= 0 && position < scrollableChildren.size()) {
            scrollableChildren.remove(position);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, int[] nestedId) {
        // consumed adds up each child's share, and each child is offered only the remainder.
        // Example: dx 30, the first child takes 10 and is offered 30, the second is offered 20 and
        // takes 20; consumed reaches 30 and the loop stops. With no children the result is 0.
        int consumed = 0;
        if (hasScrollableChildren()) {
            final int count = scrollableChildren.size();
            int start = 0;
            int end = count;
            int step = 1;
            // Negative deltas walk the list from last to first, so the child offered distance
            // first in one direction is offered it last in the other.
            if (dx < 0) {
                start = count - 1;
                end = -1;
                step = -1;
            }
            for (int i = start; i != end; i += step) {
                final Scrollable child = scrollableChildren.get(i);
                consumed += child.scrollHorizontallyBy(dx - consumed, nestedId);
                if (consumed == dx) {  //当前child消耗了所有的滚动距离，立即停止其他child的滚动
                    break;
                }
            }
        }
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, int[] nestedId) {
        // Same distribution as scrollHorizontallyBy, applied to the vertical delta.
        int consumed = 0;
        if (hasScrollableChildren()) {
            final int count = scrollableChildren.size();
            int start = 0;
            int end = count;
            int step = 1;
            if (dy < 0) {
                start = count - 1;
                end = -1;
                step = -1;
            }
            for (int i = start; i != end; i += step) {
                final Scrollable child = scrollableChildren.get(i);
                consumed += child.scrollVerticallyBy(dy - consumed, nestedId);
                if (consumed == dy) {  //当前child消耗了所有的滚动距离，立即停止其他child的滚动
                    break;
                }
            }
        }
        return consumed;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // The split between rows and children lives in NestedLinearLayoutManager, so any other
        // manager is refused.
        if (!(layout instanceof NestedLinearLayoutManager)) {
            throw new IllegalArgumentException("layout must be instance of NestedScrollRecyclerView" +
                    ".NestedLinearLayoutManager");
        }
        // Unlinks the previous manager so it stops forwarding leftover distance to this view.
        if (getLayoutManager() instanceof NestedLinearLayoutManager) {
            ((NestedLinearLayoutManager) getLayoutManager()).setNestedScrollRecyclerView(null);
        }
        super.setLayoutManager(layout);
        ((NestedLinearLayoutManager) layout).setNestedScrollRecyclerView(this);
    }

    /**
     * A LinearLayoutManager that shares its scroll distance with the linked
     * NestedScrollRecyclerView before or after its own scroll, depending on the sign of the delta.
     */
    public static class NestedLinearLayoutManager extends LinearLayoutManager {

        /**
         * Lets a caller rewrite the delta before the manager's own scroll. The value it returns is
         * what LinearLayoutManager is asked to scroll.
         */
        public interface SelfScrollHooker {
            int hookScrollVerticallyBy(int dy, Recycler recycler, State state);
            int hookScrollHorizontallyBy(int dx, Recycler recycler, State state);
        }

        private SelfScrollHooker selfScrollHooker;

        /**
         * Set only through setLayoutManager. While it is null the manager scrolls like a plain
         * LinearLayoutManager, with the hook still applied.
         */
        private NestedScrollRecyclerView nestedScrollRecyclerView;

        /**
         * Returns what LinearLayoutManager actually consumed for the hooked delta, which may
         * differ from dy.
         */
        private int scrollVerticallyWithHook(int dy, Recycler recycler, State state) {
            return super.scrollVerticallyBy(selfScrollHooker != null ? selfScrollHooker
                    .hookScrollVerticallyBy(dy, recycler, state) : dy, recycler, state);
        }

        private int scrollHorizontallyWithHook(int dx, Recycler recycler, State state) {
            return super.scrollHorizontallyBy(selfScrollHooker != null ? selfScrollHooker
                    .hookScrollHorizontallyBy(dx, recycler, state) : dx, recycler, state);
        }

        public NestedLinearLayoutManager(Context context) {
            super(context);
        }

        public NestedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public NestedLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                         int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public SelfScrollHooker getSelfScrollHooker() {
            return selfScrollHooker;
        }

        @Override
        public int scrollHorizontallyBy(int dx, Recycler recycler, RecyclerView.State state) {
            // Example: dx 50 and the rows take 20, so 30 goes to the view's children. If they take
            // 30, the total is 50. With dx -50 the children are asked first; if they take -10, the
            // rows get -40.
            final int amount;
            if (nestedScrollRecyclerView != null) {
                // A zero delta falls into the else branch, so the children are offered 0 first.
                if (dx > 0) {
                    // 先自身滚动(包括自身Hook)，如果没有全部消化再滚动parent
                    int offset = scrollHorizontallyWithHook(dx, recycler, state);
                    final int remaining = dx - offset;
                    if (remaining > 0) {
                        offset += nestedScrollRecyclerView.scrollHorizontallyBy(remaining,
                                nestedScrollRecyclerView.touchDownPosition);
                    }
                    amount = offset;
                } else {
                    // 先滚动parent，如果没有全部消化再滚动自身(包括自身Hook)
                    final int offset = nestedScrollRecyclerView.scrollHorizontallyBy(dx,
                            nestedScrollRecyclerView.touchDownPosition);
                    final int remaining = dx - offset;
                    if (remaining < 0) {
                        amount = offset + scrollHorizontallyWithHook(remaining, recycler, state);
                    } else {
                        amount = offset;
                    }
                }
            } else {
                amount = scrollHorizontallyWithHook(dx, recycler, state);
            }
            return amount;
        }

        @Override
        public int scrollVerticallyBy(int dy, Recycler recycler, RecyclerView.State state) {
            final int amount;
            if (nestedScrollRecyclerView != null) {
                if (dy > 0) {
                    // 先自身滚动(包括自身Hook)，如果没有全部消化再滚动parent
                    int offset = 0;
                    // If the row scroll throws, the error is logged and offset stays 0, so the
                    // whole dy is offered to the children.
                    try {
                        offset = scrollVerticallyWithHook(dy, recycler, state);
                    }catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("NestedScrollRecyclerView",e);
                    }
                    final int remaining = dy - offset;
                    if (remaining > 0) {
                        offset += nestedScrollRecyclerView.scrollVerticallyBy(remaining,
                                nestedScrollRecyclerView.touchDownPosition);
                    }
                    amount = offset;
                } else {
                    // 先滚动parent，如果没有全部消化再滚动自身(包括自身Hook)
                    final int offset = nestedScrollRecyclerView.scrollVerticallyBy(dy,
                            nestedScrollRecyclerView.touchDownPosition);
                    final int remaining = dy - offset;
                    if (remaining < 0) {
                        amount = offset + scrollVerticallyWithHook(remaining, recycler, state);
                    } else {
                        amount = offset;
                    }
                }
            } else {
                amount = scrollVerticallyWithHook(dy, recycler, state);
            }
            return amount;
        }

        /**
         * Package-private so that only setLayoutManager links or unlinks the view.
         */
        void setNestedScrollRecyclerView(NestedScrollRecyclerView nestedScrollRecyclerView) {
            this.nestedScrollRecyclerView = nestedScrollRecyclerView;
        }

        public void setSelfScrollHooker(SelfScrollHooker selfScrollHooker) {
            this.selfScrollHooker = selfScrollHooker;
        }
    }
}
