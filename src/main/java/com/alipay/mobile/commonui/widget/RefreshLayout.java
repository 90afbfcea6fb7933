/*
 * Implements pull-to-refresh by scrolling the layout itself: the header is laid out just above the
 * content and the footer just below it, so a negative scrollY reveals the header and a positive
 * one reveals the footer. onInterceptTouchEvent decides for each gesture whether a vertical drag
 * belongs to the layout or to the content, and onTouchEvent then moves scrollY within the header
 * and footer heights measured in onMeasure. On release past half of either height,
 * setHeaderRefreshing or setFooterRefreshing holds the view open and calls its listener; otherwise
 * a Scroller animates back to zero, stepped frame by frame in computeScroll. Only a call that
 * passes false to the matching setter closes an open header or footer and clears its flag.
 */
package com.alipay.mobile.commonui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * <p>This widget is used for implementing pull-to-refresh.</p>
 * 
 * 
 */
public class RefreshLayout extends LinearLayout {

    /**
     * Scroll states recorded by setScrollState: idle, dragging by touch, and settling while the
     * Scroller animates.
     */
    public static final int	SCROLL_STATE_IDLE = 0;
    public static final int	SCROLL_STATE_DRAGGING = 1;
    public static final int	SCROLL_STATE_SETTLING = 2;

    /**
     * Content view, chosen lazily by ensureTarget as the first child that is neither header nor
     * footer, or set directly by setTargetView.
     */
    private View targetView;
    private View headerView;
    private View footerView;

    /**
     * isDragging means the layout owns this gesture and isUnableToDrag means the gesture has been
     * left to the content; resetTouchState clears both, and each ACTION_DOWN in
     * onInterceptTouchEvent clears both as well.
     */
    private boolean isDragging;
    private boolean isUnableToDrag;
    
    /**
     * touchSlop is the paging touch slop in pixels, the distance a finger must travel before a
     * drag can start.
     */
    private int touchSlop;
    private int swipeThreshold;

    /**
     * The initial values hold the ACTION_DOWN position; the last values hold the reference point
     * for the next movement delta.
     */
    private float initialX;
    private float initialY;
    private float lastX;
    private float lastY;

    /**
     * Measured heights of header and footer, -1 until onMeasure has measured them; they bound the
     * drag range and set the half-height release threshold.
     */
    private float headerHeight = -1;
    private float footerHeight = -1;

    /**
     * While false, onInterceptTouchEvent leaves every touch to the content during a header or
     * footer refresh.
     */
    private boolean scrollingWhileRefreshingEnabled = false;

    private boolean headerRefreshing = false;
    private boolean footerRefreshing = false;

    private OnHeaderRefreshListener headerRefreshListener;
    private OnFooterRefreshListener footerRefreshListener;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * Pointer whose y drives the drag; -1 means no pointer is tracked.
     */
    private int activePointerId = -1;

    /**
     * Upper bound passed to computeCurrentVelocity, in pixels per second.
     */
    private int maximumFlingVelocity;

    private int scrollState = SCROLL_STATE_IDLE;

    /**
     * Quintic ease-out, f(t) = (t - 1)^5 + 1, so f(0) = 0, f(1) = 1 and f(0.5) = 0.96875; most of
     * a settle happens early and it slows into its end point.
     */
    private static final Interpolator scrollInterpolator = new Interpolator() {

        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    /**
     * <p>A OnFooterRefreshListener can be used to receive notifications when a
     * footer refresh is invoked by a RefreshLayout.</p>
     * 
     * @see RefreshLayout
     * 
     */
    public interface OnFooterRefreshListener {

        /**
         * Called from setFooterRefreshing(true) after the scroll to the full footer height has
         * started, both on a release past half the footer height and on a direct call.
         */
        public void onFooterFresh(RefreshLayout layout, View footerView);
    }

    /**
     * <p>A OnHeaderRefreshListener can be used to receive notifications when a
     * header refresh is invoked by a RefreshLayout.</p>
     * 
     * @see RefreshLayout
     * 
     */
    public interface OnHeaderRefreshListener {

        /**
         * Called from setHeaderRefreshing(true) after the scroll to the full header height has
         * started.
         */
        public void onHeaderFresh(RefreshLayout layout, View headerView);
        
        /**
         * Called on every drag move that leaves scrollY negative; progress is newScrollY * 100 /
         * header height with integer division, so it runs from 0 down to -100, e.g. scrollY -60
         * with a 120 px header gives -50.
         */
        public void onHeaderDrag(RefreshLayout layout, View headerView, int progress);
    }

    public RefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * setWillNotDraw(false) turns on the layout's own drawing, and the Scroller uses the ease-out
     * interpolator for both settle paths.
     */
    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWillNotDraw(false);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        final float density = context.getResources().getDisplayMetrics().density;

        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        swipeThreshold = (int) (400 * density);
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        scroller = new Scroller(context, scrollInterpolator);
    }

    /**
     * Builds header and footer specs from their layout params: a size of zero or more becomes
     * EXACTLY that size, and MATCH_PARENT becomes EXACTLY the parent's spec size. Anything else,
     * WRAP_CONTENT included, falls through with size 0 and mode 0, which is
     * MeasureSpec.UNSPECIFIED, so the child picks its own size.
     */
    private static int getChildMeasureSpec(int spec, int childDimension) {
        int childSpecSize = 0;
        int childSpecMode = 0;

        if (childDimension >= 0) {
            childSpecSize = childDimension;
            childSpecMode = MeasureSpec.EXACTLY;
        } else if (childDimension == LayoutParams.MATCH_PARENT) {
            childSpecSize = spec;
            childSpecMode = MeasureSpec.EXACTLY;
        } else if (childDimension == LayoutParams.WRAP_CONTENT) {
        }

        return MeasureSpec.makeMeasureSpec(childSpecSize, childSpecMode);
    }

    /**
     * Ends the current gesture's drag decision and returns the VelocityTracker to its pool; a
     * fresh one is obtained on the next touch event. Each caller clears activePointerId itself.
     */
    private void resetTouchState() {
        this.isDragging = false;
        this.isUnableToDrag = false;

        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Only records the new state; no listener is notified.
     */
    private void setScrollState(int newState) {
        if (scrollState == newState) {
            return;
        }

        scrollState = newState;
    }

    /**
     * When the active pointer is lifted, the other pointer takes over the drag from its own y.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        // Index 0 or 1 is picked as the replacement, and only lastY and the pointer id move to it;
        // lastX keeps its value.
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        if (MotionEventCompat.getPointerId(ev, pointerIndex) == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastY = MotionEventCompat.getY(ev, newPointerIndex);
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    public boolean canChildScrollDown() {
        // Below API 14 the check is done by hand; a list can scroll down only if a last child
        // exists and either the last item is not showing or its bottom is below the padded bottom edge.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (targetView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView)targetView;
                final int count = absListView.getChildCount();
                final View child = count > 0 ? absListView.getChildAt(count - 1) : null;
                return child != null
                        && (absListView.getLastVisiblePosition() < absListView.getCount() - 1
                        || child.getBottom() > absListView.getHeight() - absListView.getPaddingBottom());
            } else {
                return targetView.getBottom() > getPaddingBottom();
            }
        } else {
            return ViewCompat.canScrollVertically(targetView, 1);
        }
    }

    /**
     * Mirror of canChildScrollDown. Below API 14 a list can scroll up if it has children and
     * either its first visible position is past 0 or its first child's top sits above the padded
     * top; other views count as scrollable up when their scrollY is positive. From API 14 the
     * platform check with direction -1 is used.
     */
    public boolean canChildScrollUp() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (targetView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView)targetView;
                final int count = absListView.getChildCount();
                return count > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                                .getTop() < absListView.getPaddingTop());
            } else {
                return targetView.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(targetView, -1);
        }
    }

    @Override
    public void computeScroll() {
        // Runs during each draw; while the Scroller is active it applies the current position with
        // scrollTo and posts another frame, so the animation continues until the Scroller reports
        // finished.
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                final int oldX = getScrollX();
                final int oldY = getScrollY();
                final int x = scroller.getCurrX();
                final int y = scroller.getCurrY();

                if (oldX != x || oldY != y) {
                    scrollTo(x, y);
                }

                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    /**
     * Once a target is set it is kept, because the search runs only while it is null. A child is
     * never equal to a null header or footer, so with no header the first child can become the
     * target.
     */
    protected void ensureTarget() {
        if (targetView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                if (!child.equals(headerView) && !child.equals(footerView)) {
                    targetView = child;
                    break;
                }
            }
        }
    }

    /**
     * Return the refreshing state of the footer.
     * 
     * @see #setFooterRefreshing(boolean)
     */
    public boolean getFooterRefreshing() {
        return footerRefreshing;
    }

    /**
     * Return the footer of the RefreshLayout.
     * 
     * @see #setFooterView(View)
     */
    public View getFooterView() {
        return footerView;
    }

    /**
     * Return the refreshing state of the header.
     * 
     * @see #setHeaderRefreshing(boolean)
     */
    public boolean getHeaderRefreshing() {
        return headerRefreshing;
    }

    /**
     * Return the header of the RefreshLayout.
     * 
     * @see #setHeaderView(View)
     */
    public View getHeaderView() {
        return headerView;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Resolve the content first, since the scroll checks below query it.
        ensureTarget();

        if (targetView == null || !isEnabled()) {
            return false;
        }

        // During a refresh, touches go straight to the content unless scrolling while refreshing
        // was enabled.
        if ((headerRefreshing || footerRefreshing) && !scrollingWhileRefreshingEnabled) {
            return false;
        }

        final int action = MotionEventCompat.getActionMasked(ev);
        // Gesture over: clear the decision so the next ACTION_DOWN starts fresh.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            resetTouchState();
            activePointerId = -1;
            return false;
        }

        // After ACTION_DOWN the decision for this gesture is cached: once dragging, every event is
        // intercepted, and once the gesture is left to the content, none is.
        if (action != MotionEvent.ACTION_DOWN) {
            if (isDragging) {
                return true;
            }
            if (isUnableToDrag) {
                return false;
            }
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initialX = lastX = ev.getX();
                initialY = lastY = ev.getY();

                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                isUnableToDrag = false;
                
                scroller.computeScrollOffset();
                isDragging = false;
                
                break;

            case MotionEvent.ACTION_MOVE:
                if (activePointerId != -1) {
                    final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                    final float x = MotionEventCompat.getX(ev, activePointerIndex);
                    final float xDiff = Math.abs(x - lastX);
                    final float y = MotionEventCompat.getY(ev, activePointerIndex);
                    // yDiff keeps its sign and is positive for a finger moving down; lastY
                    // normally still equals initialY here, so yDiff and the offset from initialY
                    // start out the same.
                    final float yDiff = y - lastY;
                    final float yOffset = Math.abs(y - initialY);

                    // Header already showing and finger moving up: take the gesture at once so the
                    // user can push the header back, without waiting for the slop or checking the
                    // content. Here yDiff is negative, so lastY becomes initialY - touchSlop.
                    if (getScrollY() < 0 && yDiff < 0) {
                        isDragging = true;
                        lastY = yDiff > 0 ? initialY + touchSlop : initialY - touchSlop;
                        lastX = x;
                        
                        return true;
                    }
                    // Footer already showing and finger moving down: the mirror case, where lastY
                    // becomes initialY + touchSlop.
                    if (getScrollY() > 0 && yDiff > 0) {
                        isDragging = true;
                        lastY = yDiff > 0 ? initialY + touchSlop : initialY - touchSlop;
                        lastX = x;
                        
                    	return true;
                    }
                    
                    // If the content can still scroll in the finger's direction (a downward move
                    // means scrolling towards its top), the whole gesture is left to it.
                    if ((yDiff > 0 && canChildScrollUp()) || (yDiff < 0 && canChildScrollDown())) {
                        lastX = x;
                        lastY = y;
                        isUnableToDrag = true;
                        return false;
                    }

                    // Pulling down with no header, or up with no footer, has nothing to reveal, so
                    // the gesture goes to the content.
                    if ((yDiff > 0 && headerView == null) || (yDiff < 0 && footerView == null)) {
                        lastX = x;
                        lastY = y;
                        isUnableToDrag = true;
                        return false;
                    }
                    
                    // A drag starts only once the vertical travel passes the slop and is more than
                    // twice the horizontal travel; e.g. with a 16 px slop, 30 px down and 10 px
                    // across starts a drag, while 30 down and 20 across leaves the gesture to the
                    // content because 20 also exceeds the slop. Setting lastY one slop away from
                    // initialY makes the first scroll step count only the travel beyond the slop.
                    if (yOffset > touchSlop && 0.5f * yOffset > xDiff) {
                        isDragging = true;
                        setScrollState(SCROLL_STATE_DRAGGING);
                        lastY = yDiff > 0 ? initialY + touchSlop : initialY - touchSlop;
                        lastX = x;
                    } else if (xDiff> touchSlop) {
                        isUnableToDrag = true;
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            default:
                break;
        }

        // Every event that reaches this point feeds the tracker, so the release velocity in
        // onTouchEvent includes the movement made before the drag began.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        return isDragging;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();

        if (targetView == null) {
            return;
        }

        final int viewWidth = getMeasuredWidth();
        final int viewHeight = getMeasuredHeight();

        {
            // Content fills the padded area.
            final View child = targetView;

            final int childLeft = getPaddingLeft();
            final int childTop = getPaddingTop();
            final int childWidth = viewWidth - getPaddingLeft() - getPaddingRight();
            final int childHeight = viewHeight - getPaddingTop() - getPaddingBottom();

            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }

        if (headerView != null) {
            // Header sits with its bottom at the padded top, just out of view above the content;
            // e.g. with zero padding and a 120 px header it spans -120 to 0, so scrollY -120 shows
            // all of it.
            final View child = headerView;

            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            final int childLeft = getPaddingLeft();
            final int childTop = getPaddingTop() - childHeight;

            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }

        if (footerView != null) {
            final View child = footerView;

            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            final int childLeft = getPaddingLeft();
            // The top works out to viewHeight - paddingBottom, so the footer starts right below
            // the content and a scrollY equal to its height reveals all of it.
            final int childTop = getPaddingTop() + viewHeight - getPaddingTop() - getPaddingBottom();

            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // LinearLayout measures all children first; the target is then measured again to exactly
        // the padded size, overriding its linear share.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ensureTarget();

        if (targetView == null) {
            return;
        }

        final int widthPadding = getPaddingLeft() + getPaddingRight();
        final int heightPadding = getPaddingTop() + getPaddingBottom();

        // Header and footer specs use the full spec sizes, with no padding taken off.
        final int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        {
            final View child = targetView;

            final int childWidth = getMeasuredWidth() - widthPadding;
            final int childHeight = getMeasuredHeight() - heightPadding;

            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }

        if (headerView != null) {
            int widthMeasureSpecHeaderView = 0;
            int heightMeasureSpecHeaderView = 0;

            final View child = headerView;
            final ViewGroup.LayoutParams layoutParams = child.getLayoutParams();

            if (layoutParams != null) {
                widthMeasureSpecHeaderView = getChildMeasureSpec(viewWidth, layoutParams.width);
                heightMeasureSpecHeaderView = getChildMeasureSpec(viewHeight, layoutParams.height);
            } else {
                // Without layout params the previous measured size goes in as an UNSPECIFIED spec,
                // where the size is only a hint.
                widthMeasureSpecHeaderView = MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.UNSPECIFIED);
                heightMeasureSpecHeaderView = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.UNSPECIFIED);
            }

            child.measure(widthMeasureSpecHeaderView, heightMeasureSpecHeaderView);
        }

        if (footerView != null) {
            int widthMeasureSpecFooterView = 0;
            int heightMeasureSpecFooterView = 0;

            final View child = footerView;
            final ViewGroup.LayoutParams layoutParams = child.getLayoutParams();

            if (layoutParams != null) {
                widthMeasureSpecFooterView = getChildMeasureSpec(viewWidth, layoutParams.width);
                heightMeasureSpecFooterView = getChildMeasureSpec(viewHeight, layoutParams.height);
            } else {
                widthMeasureSpecFooterView = MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.UNSPECIFIED);
                heightMeasureSpecFooterView = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.UNSPECIFIED);
            }

            child.measure(widthMeasureSpecFooterView, heightMeasureSpecFooterView);
        }

        // Cached for the drag clamp in onTouchEvent and the half-height release threshold.
        if (headerView != null) {
            headerHeight = headerView.getMeasuredHeight();
        }
        if (footerView != null) {
            footerHeight = footerView.getMeasuredHeight();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Ignore down events that start on an edge.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
            return false;
        }

        // The tracker is fed every event here too; a drag started in onInterceptTouchEvent keeps
        // using the same tracker.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        switch(ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                initialX = lastX = ev.getX();
                initialY = lastY = ev.getY();
                
                activePointerId = MotionEventCompat.getPointerId(ev, 0);

                break;

            case MotionEvent.ACTION_MOVE:
                // Moves take effect only after onInterceptTouchEvent has started a drag; other
                // moves are consumed with no effect.
                if (isDragging) {
                    final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                    final float y = MotionEventCompat.getY(ev, activePointerIndex);
                    final float yDiff = y - lastY;
                    lastY = y;

                    final int minScrollY = headerView == null ? 0 : (int)-headerHeight;
                    final int maxScrollY = footerView == null ? 0 : (int)footerHeight;
                    
                    // A finger moving down (yDiff > 0) lowers scrollY towards the header, and one
                    // moving up raises it towards the footer; the cast drops the fractional part.
                    // Each direction is clamped at its own end, e.g. with a 120 px header, scrollY
                    // -100 and a 40 px move down give -140, clamped to -120. Without a header or
                    // footer, that end is 0.
                    int newScrollY = (int)(getScrollY() - yDiff);
                    if (yDiff > 0) {
                        newScrollY = (newScrollY > minScrollY) ? newScrollY : minScrollY;
                    } else if (yDiff < 0) {
                        newScrollY = newScrollY < maxScrollY ?  newScrollY : maxScrollY;
                    }
                    scrollTo(getScrollX(), newScrollY);

                    
                    // Drag progress is reported only while the header side is showing.
                    if (newScrollY < 0) {
	                    if (headerRefreshListener != null && headerView != null
	                            && headerView.getMeasuredHeight() > 0) {
	                    	headerRefreshListener.onHeaderDrag(
		                                this, headerView, newScrollY*100 / headerView.getMeasuredHeight());
	                    }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity is computed in pixels per second and capped at the maximum fling
                    // velocity.
                    velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);

                    // The Y velocity of the active pointer is read here and passed on as the
                    // settle speed; only its magnitude feeds the duration in smoothScrollTo.
                    int initialVelocity = (int)VelocityTrackerCompat.getYVelocity(velocityTracker, activePointerId);

                    // A release beyond half the header height starts the refresh; e.g. with a 120
                    // px header, scrollY -70 refreshes while -50 settles back. The footer follows
                    // the same half-height rule, and at scrollY 0 nothing moves.
                    if (getScrollY() < 0) {
                        if (getScrollY() < -headerHeight * .5f ) {
                            setHeaderRefreshing(true);
                        } else {
                            smoothScrollTo(getScrollX(), 0, initialVelocity);
                        }
                    } else if (getScrollY() > 0) {
                        if (getScrollY() > footerHeight * .5f ) {
                            setFooterRefreshing(true);
                        } else {
                            smoothScrollTo(getScrollX(), 0, initialVelocity);
                        }
                    }

                    // Drag done: both the pointer and the tracker are released.
                    activePointerId = -1;
                    resetTouchState();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    // A cancelled drag snaps back with the fixed 250 ms settle and never
                    // refreshes.
                    simpleScrollTo(getScrollX(), 0);
                    activePointerId = -1;
                    resetTouchState();
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }

        // Every event is consumed, including ACTION_DOWN, so the rest of the gesture keeps
        // arriving here.
        return true;
    }

	/**
	 * No effect without a footer. Passing true scrolls to the full footer height and then calls
	 * the listener on every call, even if already refreshing; false scrolls back to 0. The header
	 * state is left as it is.
	 */
	public void setFooterRefreshing(boolean footerRefreshing) {
        if (footerView != null) {
            this.footerRefreshing = footerRefreshing;
            if (this.footerRefreshing) {
                simpleScrollTo(getScrollX(), (int)footerHeight);
                if (footerRefreshListener != null) {
                    footerRefreshListener.onFooterFresh(this, footerView);
                }
            } else {
                simpleScrollTo(getScrollX(), 0);
            }
        }
    }

    /**
     * Set the listener to be called when a footer refresh is invoked.
     * 
     * @param listener   The Listener to attach
     */
    public void setOnFooterRefreshListener(final OnFooterRefreshListener listener) {
        this.footerRefreshListener = listener;
    }

    /**
     * Set the listener to be called when a header refresh is invoked.
     * 
     * @param listener   The Listener to attach
     */
    public void setOnHeaderRefreshListener(final OnHeaderRefreshListener listener) {
        this.headerRefreshListener = listener;
    }

    /**
     * Set the footer of the RefreshLayout.
     * 
     * @param view
     *        The child view to set as the footer view of the RefreshLayout.
     */
    public void setFooterView(View view) {
        // Replacing removes the old footer from the layout, and null only removes it; a new footer
        // is appended after the other children.
        if (footerView != null) {
            removeView(footerView);
        }

        footerView = view;

        if (footerView != null) {
            addView(footerView, footerView.getLayoutParams());
        }
    }

    /**
     * Header counterpart of setFooterRefreshing: true scrolls to minus the header height and calls
     * onHeaderFresh, false scrolls back to 0, and nothing happens without a header.
     */
    public void setHeaderRefreshing(boolean headerRefreshing) {
        if (headerView != null) {
            this.headerRefreshing = headerRefreshing;
            if (this.headerRefreshing) {
                simpleScrollTo(getScrollX(), (int)-headerHeight);
                if (headerRefreshListener != null) {
                    headerRefreshListener.onHeaderFresh(this, headerView);
                }
            } else {
                simpleScrollTo(getScrollX(), 0);
            }
        }
    }

    /**
     * Set the header of the RefreshLayout.
     * 
     * @param view
     *        The child view to set as the header view of the RefreshLayout.
     */
    public void setHeaderView(View view) {
        // The header goes in at index 0, ahead of the content; null only removes the current one.
        if (headerView != null) {
            removeView(headerView);
        }

        headerView = view;

        if (headerView != null) {
            addView(headerView, 0, headerView.getLayoutParams());
        }
    }

    /**
     * Set whether to scroll while refreshing is enabled.
     * 
     * @param enabled
     *        Whether to enable scrolling while refreshing.
     */
    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        this.scrollingWhileRefreshingEnabled = enabled;
    }

    /**
     * Set the content of the RefreshLayout.
     * 
     * @param target
     *        The child view to set as the content view of the RefreshLayout.
     * @throws IllegalStateException
     *         if the view already has a parent.
     */
    public void setTargetView(View target) {
        // The target is added as the last child and replaces whatever ensureTarget chose earlier.
        if (target.getParent() != null) {
            throw new IllegalStateException("The specified child already has a parent. You must call removeView() on the child's parent first.");
        }

        addView(target);

        targetView = target;
    }

    /**
     * Fixed 250 ms animation to (x, y), driven by computeScroll; if the layout is already there,
     * the state goes straight to idle.
     */
    void simpleScrollTo(int x, int y) {
        final int sx = getScrollX();
        final int sy = getScrollY();
        final int dx = x - sx;
        final int dy = y - sy;
        if (dx == 0 && dy == 0) {
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }

        setScrollState(SCROLL_STATE_SETTLING);

        final int duration = 250;

        scroller.startScroll(sx, sy, dx, dy, duration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Velocity-scaled animation driven by computeScroll; unlike simpleScrollTo, it leaves the
     * scroll state untouched.
     */
    void smoothScrollTo(int x, int y, int velocity) {
        final int sx = getScrollX();
        final int sy = getScrollY();
        final int dx = x - sx;
        final int dy = y - sy;
        // Zero velocity is replaced by 1 so the division below is defined; with velocity 1, any
        // nonzero dy reaches the 600 ms cap, e.g. dy 1 gives 4000 ms before capping.
        if (velocity == 0) {
            velocity = 1;
        }
        if (dx == 0 && dy == 0) {
            return;
        }

        // Floating-point division: dy / |velocity|, e.g. dy = -120 and velocity 2000 gives 0.06,
        // so the duration is 240 ms; it grows as 4000 ms per unit of quotient, capped at 600 ms.
        final int duration = Math.min(Math.round(Math.abs((float) dy / Math.abs(velocity)) * 1000) * 4, 600);
        scroller.startScroll(sx, sy, dx, dy, duration);

        ViewCompat.postInvalidateOnAnimation(this);
    }
}
