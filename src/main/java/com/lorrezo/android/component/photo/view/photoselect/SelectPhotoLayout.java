/*
 * Lets the user drag an embedded AdapterView, the segment view, upward until its top sits
 * topBlankHeight below the screen top, and back down again, by scrolling this layout's content.
 * dispatchTouchEvent does all touch work: it measures the segment's resting screen position to fix
 * the scroll range, decides per event whether to own the gesture, follows the finger, and on
 * release picks the collapsed or expanded state. setState animates there with SmoothScrollRunnable
 * and resizes the layout afterwards. In the expanded state a translucent mask covers the area
 * above the segment.
 */
package com.lorrezo.android.component.photo.view.photoselect;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.lorrezo.android.component.photo.view.photoview.Compat;

public class SelectPhotoLayout extends RelativeLayout {

    private static Handler mainHandler = new Handler();

    /**
     * Gap left between the screen top and the segment's top when fully expanded; it defaults to
     * 80dp.
     */
    int topBlankHeight;
    /**
     * Screen y of the segment's top at rest, recorded when the scroll range is measured. All
     * scroll offsets are measured against it.
     */
    int screenTopY;

    /**
     * Largest scroll offset, screenTopY - topBlankHeight, e.g. 600 - 240 = 360 px. It moves the
     * segment up to the blank height.
     */
    int maxScrollY;
    int minScrollY;

    /**
     * Set once the segment has a non-zero size. After that the scroll range is never measured
     * again.
     */
    boolean segmentLaidOut;
    AdapterView segmentView;

    private final int STATE_COLLAPSED = 0;
    private final int STATE_EXPANDED = 1;

    private int state;

    /**
     * Raw y where the current drag was taken over; -1 means no drag has started since the last
     * setState.
     */
    private float moveStartRawY = -1;

    private int moveStartScrollY = -1;

    /**
     * Raw y of the previous event handled while ready. MOVE compares against it to detect a
     * downward pull, and UP uses it as the drag's end point.
     */
    private float lastRawY;

    private View maskView;

    private boolean intercepting;

    /**
     * Raw y of the last ACTION_DOWN, used to tell where the gesture began.
     */
    private float downRawY;

    /**
     * One twentieth of the screen height, e.g. 96 px on a 1920 px screen. A drag at least this
     * long toggles the state on release.
     */
    private final int flingThreshold;

    private boolean scrolling;

    public SelectPhotoLayout(Context context) {
        super(context);
        state = STATE_COLLAPSED;
        flingThreshold = CommonUtils.getScreenHeight() / 20;

        initTopBlankHeight();
    }

    public SelectPhotoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        state = STATE_COLLAPSED;
        flingThreshold = CommonUtils.getScreenHeight() / 20;

        initTopBlankHeight();
    }

    public SelectPhotoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        state = STATE_COLLAPSED;
        flingThreshold = CommonUtils.getScreenHeight() / 20;

        initTopBlankHeight();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SelectPhotoLayout(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        state = STATE_COLLAPSED;
        flingThreshold = CommonUtils.getScreenHeight() / 20;

        initTopBlankHeight();
    }

    private void initTopBlankHeight() {
        topBlankHeight = CommonUtils.dp2Px(80);
    }

    /**
     * Existing FrameLayout params only get a new height. Any other params, or none, are replaced
     * by new FrameLayout params with match_parent width.
     */
    private void setLayoutHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            lp.height = height;
        } else {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }

        setLayoutParams(lp);
    }

    /**
     * True when rawY lies above the segment's current top on screen, i.e. in the area the mask
     * covers when expanded.
     */
    private boolean isRawYAboveThreshold(float rawY) {
        return rawY < screenTopY - getCurrentScrollY();
    }

    private void hideMaskView() {
        if (maskView != null) {
            maskView.setVisibility(GONE);
        }
    }

    /**
     * Derived from how far the segment has moved up from its resting screen position. For example,
     * a rest y of 600 and a current y of 400 give 200, so it reflects scrolling by any means.
     */
    private int getCurrentScrollY() {
        int[] location = new int[2];
        segmentView.getLocationOnScreen(location);
        return screenTopY - location[1];
    }

    /**
     * Each frame moves a sixth of what is left, rounded away from zero, so the step never falls to
     * 0 before the target is reached. For 100 px: ceil(16.7) = 17 leaves 83, then 14 leaves 69,
     * and so on until exactly 0. onScrollStart fires on every frame; onScrollEnd fires once, on
     * the last frame.
     */
    private class SmoothScrollRunnable implements Runnable {
        private float remainingDistance;

        private OnScrollChangeListener listener;

        public SmoothScrollRunnable(float remainingDistance, OnScrollChangeListener listener) {
            this.remainingDistance = remainingDistance;
            this.listener = listener;
        }

        @Override
        public void run() {
            if(listener != null) {
                listener.onScrollStart();
            }

            double currRemaining = 0;
            if (remainingDistance > 0) {
                currRemaining = Math.ceil(remainingDistance / 6);
            } else {
                currRemaining = Math.floor(remainingDistance / 6);
            }

            scrollTo(getScrollX(), getCurrentScrollY() + (int) currRemaining);
            remainingDistance -= currRemaining;

            if (Math.abs(remainingDistance) > 0) {
                Compat.postOnAnimation(SelectPhotoLayout.this, this);
            } else {
                if(listener != null) {
                    listener.onScrollEnd();
                }
            }
        }
    }

    interface OnScrollChangeListener {
        void onScrollEnd();
        void onScrollStart();
    }

    /**
     * Sets the state and animates toward its scroll offset: 0 for collapsed, maxScrollY for
     * expanded. The mask is created on first expansion, sized to the segment's top within this
     * layout, and only shown and raised to the front afterwards. When the offset is already
     * reached, no animation runs and the layout height is left unchanged.
     */
    private void setState(int state) {
        this.state = state;
        int remainingDistance = 0;

        switch (state) {
            case STATE_COLLAPSED:
                remainingDistance = minScrollY - getCurrentScrollY();
                hideMaskView();

                break;
            case STATE_EXPANDED:
                remainingDistance = maxScrollY - getCurrentScrollY();

                if (maskView == null) {
                    maskView = new View(getContext());
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, segmentView.getTop());
                    maskView.setBackgroundColor(Color.parseColor("#33000000"));
                    addView(maskView, layoutParams);
                } else {
                    maskView.setVisibility(View.VISIBLE);
                    maskView.bringToFront();
                }

                break;
            default:
                break;
        }

        if (remainingDistance != 0) {
            Compat.postOnAnimation(SelectPhotoLayout.this, new SmoothScrollRunnable(remainingDistance,
                    new OnScrollChangeListener() {
                        @Override
                        public void onScrollEnd() {
                            // Collapsed shrinks back to wrap_content. Expanded keeps the layout
                            // taller than the screen by segmentView.getTop() - topBlankHeight, so
                            // there is content under the scrolled-up area.
                            scrolling = false;
                            if (state == STATE_COLLAPSED) {
                                setLayoutHeight(LayoutParams.WRAP_CONTENT);
                            } else {
                                setLayoutHeight(CommonUtils.getScreenHeight() + (segmentView.getTop() - topBlankHeight));
                            }
                        }

                        @Override
                        public void onScrollStart() {
                            scrolling = true;
                        }
                    }));
        }

        // Clearing the drag start makes the next intercepted move record a fresh starting point.
        moveStartRawY = -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch is handled only once a segment view is set and laid out. Until then, each event
        // goes straight to the children while measurement is arranged.
        boolean readyForControl = false;

        // 这几个变量只是为了在初始化时可以调用一下
        if (segmentView == null) {
            readyForControl = false;
        } else if (segmentLaidOut) {
            readyForControl = true;
        } else {
            // The scroll range is measured now if this layout already has a height. Otherwise it
            // is measured after the next layout pass, with a one-shot listener.
            if (getHeight() > 0) {
                minScrollY = 0;

                int[] location = new int[2];
                segmentView.getLocationOnScreen(location);
                screenTopY = location[1];
                maxScrollY = screenTopY - topBlankHeight;
            } else {
                getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {

                                getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                                minScrollY = 0;

                                int[] location = new int[2];
                                segmentView.getLocationOnScreen(location);
                                screenTopY = location[1];
                                maxScrollY = screenTopY - topBlankHeight;

                            }
                        });
            }

            // The event that finds the segment already sized is handled at once. Otherwise a
            // one-shot layout listener sets the flag, and this event passes through untouched.
            if (segmentView.getWidth() > 0 && segmentView.getHeight() > 0) {
                readyForControl = segmentLaidOut = true;
            } else {
                segmentView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {

                                segmentView.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                                if (!segmentLaidOut && segmentView.getWidth() > 0
                                        && segmentView.getHeight() > 0) {
                                    segmentLaidOut = true;
                                }
                            }
                        });
            }
        }

        boolean whetherDispatch = readyForControl;

        boolean handled = false;
        if (whetherDispatch) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    downRawY = ev.getRawY();

                    intercepting = false;
                    // A touch on the masked area while expanded is owned from the start. On
                    // release it collapses the segment through the first branch of the UP case.
                    if (state == STATE_EXPANDED && isRawYAboveThreshold(ev.getRawY())) {
                        intercepting = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:

                    // The drag is taken over in three cases. Collapsed: the finger started on or
                    // below the segment and has moved above its top. Expanded: the finger is above
                    // the segment. Expanded within the segment: the list is empty or scrolled to
                    // its very top, and the finger moved down by more than 5 px since the previous
                    // event.
                    boolean shouldIntercept = false;
                    if ((state == STATE_COLLAPSED && downRawY >= screenTopY - getCurrentScrollY() &&
                            isRawYAboveThreshold(ev.getRawY())) || (state == STATE_EXPANDED && isRawYAboveThreshold(ev.getRawY())) ||
                            (state == STATE_EXPANDED && !isRawYAboveThreshold(ev.getRawY()) && (segmentView == null || segmentView.getChildCount() <= 0 || (segmentView.getFirstVisiblePosition() == 0 &&
                                    segmentView.getChildAt(0).getTop() == segmentView.getPaddingTop())) && (Math.abs(ev.getRawY() - lastRawY) > 5 && (ev.getRawY() - lastRawY) > 0))) {
                        shouldIntercept = true;
                    }

                    if (shouldIntercept) {
                        if (moveStartRawY < 0) {
                            moveStartRawY = ev.getRawY();
                            moveStartScrollY = getCurrentScrollY();

                            // Before a collapsed layout starts moving it is enlarged to the
                            // expanded height, so scrolled content does not leave a gap at the
                            // bottom.
                            if (state == STATE_COLLAPSED) {
                                setLayoutHeight(CommonUtils.getScreenHeight() + (segmentView.getTop() - topBlankHeight));
                            }
                        }

                        if (state == STATE_EXPANDED) {
                            hideMaskView();
                        }

                        int curx = getScrollX();
                        // The offset follows the finger one to one and is clamped to the range.
                        // For example, a start offset of 0 with a start y of 900 and a current y
                        // of 700 gives 200.
                        int cury = (int) (moveStartScrollY + moveStartRawY - ev.getRawY());

                        if (cury < minScrollY) {
                            cury = minScrollY;
                        } else if (cury > maxScrollY) {
                            cury = maxScrollY;
                        }

                        scrollTo(curx, cury);

                        // Once set, the flag stays true until the next ACTION_DOWN. Every later
                        // event of the gesture is consumed here and never reaches the children.
                        intercepting = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (intercepting) {
                        boolean setExpanded = false;
                        // The distance from the first taken-over move to the last move seen before
                        // release.
                        double distance = Math.abs(lastRawY - moveStartRawY);

                        if(state == STATE_EXPANDED && isRawYAboveThreshold(downRawY)) {
                            setExpanded = true;
                        } else if(distance >= flingThreshold) {
                            setExpanded = true;
                        }

                        if (setExpanded) {
                            if (state == STATE_COLLAPSED) {
                                setState(STATE_EXPANDED);
                            } else {
                                setState(STATE_COLLAPSED);
                            }
                        } else {
                            // A drag that is too short snaps back to the current state's offset.
                            setState(state);
                        }
                    }
                    break;
                default:
                    break;

            }

            // Updated after the switch, so during MOVE and UP it still holds the previous event's
            // y.
            lastRawY = ev.getRawY();

            if (intercepting) {
                handled = intercepting;
            } else {
                handled = super.dispatchTouchEvent(ev);
            }
        } else {
            handled = super.dispatchTouchEvent(ev);
        }

        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns true while this layout owns the gesture; otherwise the default decision applies.
        return intercepting ? true : super.onInterceptTouchEvent(ev);
    }

    /**
     * Must be called before touches can be handled. A later call does not reset segmentLaidOut or
     * the measured range.
     */
    public void setSegmentView(AdapterView segmentView) {
        this.segmentView = segmentView;
    }

    public void setTopBlankHeight(int topBlankHeight) {
        // Ignored until a segment view is set. maxScrollY is derived from this value only while
        // the range is still unmeasured, but the expanded layout height reads it every time.
        if(segmentView != null) {
            this.topBlankHeight = topBlankHeight;
        }
    }
}
