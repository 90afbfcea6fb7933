/*
 * A vertical LinearLayout holding one content child plus an optional header above it; it uses its
 * own scrollY to hide or reveal that header during nested scrolling. A scrollY equal to the header
 * height means collapsed, and 0 means fully open. onStartNestedScroll records the starting
 * position, onNestedPreScroll moves this view before the content scrolls, and onStopNestedScroll
 * snaps or animates to a resting position, notifying the ExtendListener when the header opens
 * fully. refreshExtendView swaps in the header from the listener and resets to collapsed.
 */
package com.alipay.mobile.alipassapp.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingParent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.LogCatUtil;

public class PullExtendView extends LinearLayout implements NestedScrollingParent {

    public interface ExtendListener {
        void onExtendStart();

        void onExtendFinished();

        @Nullable
        View getExtendView();
    }

    /**
     * Armed only when a gesture starts fully collapsed; cleared after one vibration or when the
     * view comes to rest fully open.
     */
    private boolean canVibrate;

    @NonNull
    private View contentView; //滚上来的view代表content

    /**
     * Added at index 0 by refreshExtendView; null when there is no listener or the listener has no
     * extend view.
     */
    @Nullable
    public View headerView;

    /**
     * The scrollY at the start of the current nested scroll; later positions are compared against
     * it to find the gesture's net direction.
     */
    private int startScrollY;

    @Nullable
    public ExtendListener extendListener;

    public PullExtendView(Context context) {
        this(context, null);
    }

    public PullExtendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullExtendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    // specific linearlayout methods
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Exactly one child must come from XML; the header is added later in code.
        if (getChildCount() != 1) {
            throw new IllegalStateException("PullExtentView should have exactly ONE child!");
        }
        contentView = getChildAt(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Recorded before measuring so a change in header height can be detected afterwards.
        int oldHeaderHeight = headerView != null ? headerView.getMeasuredHeight() : 0;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (contentView != null) {
            // The content is sized to this view's full height, so with a header above it the
            // children are taller than the view and the header can be scrolled out. The new height
            // takes effect on the next measure pass.
            contentView.getLayoutParams().height = getMeasuredHeight();
        }

        if (headerView != null) {
            // A height spec of 0 is UNSPECIFIED, so the header measures to its own content height
            // at the full width.
            headerView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), 0);
            int newHeaderHeight = headerView.getMeasuredHeight();
            // A header that was collapsed stays collapsed at its new height. For example, with an
            // old height of 200, scrollY of 200 and a new height of 260, the view scrolls to 260.
            if (newHeaderHeight != oldHeaderHeight && getScrollY() == oldHeaderHeight) {
                scrollTo(0, newHeaderHeight);
            }
        }
    }

    public int getHeaderHeight() {
        // A header that has been detached from its parent counts as zero height.
        return (headerView != null && headerView.getParent() != null) ? headerView.getMeasuredHeight() : 0;
    }

    //------ NestedParent
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        startScrollY = getScrollY();
        //下面两天操作都是为了在各种边界条件下第一次“上滑命中标题边界”的时候执行震动反馈
        if (getHeaderHeight() > 0 && getScrollY() == getHeaderHeight()) {
            canVibrate = true;
        }
        return true; //always start scroll on both of them
    }

    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (target == contentView) {
            int originScrollY = getScrollY();
            if (dy > 0) {
                // An upward drag (dy > 0) first collapses the header. All of dy is consumed while
                // any header shows, and the position is capped at the header height. For example,
                // with a 300 header, scrollY of 250 and dy of 80, the view goes to 300 and the
                // content does not move on this event.
                if (originScrollY < getHeaderHeight()) {
                    consumed[1] = dy;
                    if (originScrollY + dy > getHeaderHeight()) {
                        scrollTo(0, getHeaderHeight());
                    }
                    else {
                        scrollBy(0, dy);
                    }
                }
            }
            else {
                // A downward drag reveals the header only once the content is at its top; scrollTo
                // stops the position at 0.
                if (originScrollY <= getHeaderHeight() && contentView.getScrollY() <= 0) {
                    consumed[1] = dy;
                    scrollBy(0, dy);
                }
            }
        }
        else if (target == headerView) {
            //consume dy firstly
            consumed[1] = dy;
            scrollBy(0, dy);
        }

        //震动反馈
        if (getScrollY() - startScrollY < 0) {
            if (getHeaderHeight() > 0) {
                if (canVibrate) {
                    //不足70dp时, 不需要执行震动效果
                    final int distance60 = getHeaderHeight() - getScrollY();
                    // For example, with a 600-pixel header and a scrollY of 350, 250 pixels are
                    // revealed; if 70 dp comes to 210 pixels, the device vibrates and vibration is
                    // disarmed.
                    if (distance60 > DensityUtil.dip2px(getContext(), 70)) {
                        Context ctx = getContext();
                        if (ctx != null) {
                            //震动效果
                            try {
                                Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
                                // Any failure here, such as a missing service or permission, is
                                // caught and logged instead of thrown.
                                vibrator.vibrate(100);
                            } catch (Throwable t) {
                                LogCatUtil.error("PullExtendView", t);
                            }
                        }
                        canVibrate = false;
                    }
                }
            }
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // While the header is partly shown, a fling from the content is taken whole, so the
        // content does not scroll; otherwise the content handles it.
        return target == contentView && (getScrollY() < getHeaderHeight());
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return true;
    }

    @Override
    public void onStopNestedScroll(View target) {
        if (target == contentView || target == headerView) {
            //滑动结束后, 进行一些回弹动画
            int deltaY = getScrollY() - startScrollY;
            if (deltaY > 0) { //下->上滑动
                int headerHeightNow = getHeaderHeight(); //顶部header高度
                int contentHeightNow = getMeasuredHeight(); //一页内容高度
                // A header shorter than one page of this view snaps to collapsed.
                if (headerHeightNow < contentHeightNow) { //顶部内容不够一页
                    snapToHeader();
                }
                else {
                    // For a taller header, it snaps to collapsed only within the last page; above
                    // that point it animates down to where the header's last page fills the view.
                    // For example, with a 2000 header and an 800 view, a scrollY of 1500 snaps to
                    // 2000, while 900 animates to 1200.
                    if (getScrollY() > headerHeightNow - contentHeightNow) {
                        snapToHeader();
                    }
                    else {
                        headerHeightNow = getHeaderHeight();
                        contentHeightNow = getMeasuredHeight();
                        if (headerHeightNow != 0 && contentHeightNow != 0) {
                            if (headerHeightNow > contentHeightNow) {
                                if (getScrollY() < headerHeightNow - contentHeightNow) {
                                    ObjectAnimator.ofInt(PullExtendView.this, "scrollY", getScrollY(), headerHeightNow - contentHeightNow).setDuration(200).start();
                                }
                            }
                        }

                    }
                }
            }
            else if (deltaY < 0) { //上->下滑动, 保证滚动起点是0
                // Already fully open, so start and finish fire together with no animation.
                if (getScrollY() == 0) {
                    if (extendListener != null) {
                        extendListener.onExtendStart();
                        extendListener.onExtendFinished();
                    }
                }
                else {
                    if (getScrollY() > 0) {
                        if (getScrollY() > 0) {
                            // Animates fully open over 400 ms, with the animator firing
                            // onExtendStart and onExtendFinished; a cancelled animation still
                            // reaches onAnimationEnd and so also fires finish.
                            ObjectAnimator anim1 = ObjectAnimator.ofInt(PullExtendView.this, "scrollY", getScrollY(), 0);
                            anim1.setDuration(400);
                            anim1.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {
                                    if (extendListener != null) {
                                        extendListener.onExtendStart();
                                    }
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    if (extendListener != null) {
                                        extendListener.onExtendFinished();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                }
                            });
                            anim1.start();
                        }
                    }
                }
            }
        }

        //震动部分的重置
        if (getHeaderHeight() > 0 && getScrollY() == 0) {
            // A fully open header disarms vibration; only a gesture that starts collapsed arms it
            // again.
            canVibrate = false;
        }
    }

    private void snapToHeader() {
        // Animates to collapsed over 400 ms, and only when the view sits above the header height.
        if (getScrollY() < getHeaderHeight()) {
            int originY = getScrollY();
            ObjectAnimator anim2 = ObjectAnimator.ofInt(PullExtendView.this, "scrollY", originY, getHeaderHeight());
            anim2.setDuration(400);
            anim2.start();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll path, including scrollBy and the scrollY animators, passes through here, so
        // the position never goes below 0; no upper bound is applied at this point.
        y = Math.max(0, y);
        super.scrollTo(x, y);
    }

    /**
     * Rebuilds the header above the content from the listener's extend view: the old header is
     * taken out, the new one (if any) is put first and starts collapsed, scrolled out of sight.
     */
    public void refreshExtendView() {
        if (headerView != null && headerView.getParent() == this) {
            removeView(headerView);
        }
        headerView = extendListener != null ? extendListener.getExtendView() : null;
        if (headerView != null) {
            addView(headerView, 0);
            // Measured right away at the current size so that getHeaderHeight gives the new height
            // to the scroll that follows.
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            scrollTo(0, getHeaderHeight());
        } else {
            // With no header, the view returns to the top.
            scrollTo(0, 0);
        }
    }

    /** Whether the header is shown at least in part. */
    public boolean isExpanded() {
        return getHeaderHeight() > 0 && getScrollY() < getHeaderHeight();
    }

    public void setExtendListener(@Nullable ExtendListener listener) {
        // Only stores the listener; refreshExtendView must run afterwards to build the header from
        // it.
        this.extendListener = listener;
    }
}
