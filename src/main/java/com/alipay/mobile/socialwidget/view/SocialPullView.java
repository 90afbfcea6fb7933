/*
 * Lets the user pull a ListView child down to reveal a header view placed behind it at the top.
 * Touches go through onInterceptTouchEvent, which takes over a gesture only when pulling is
 * enabled and the list is already at its top. onTouchEvent then moves the list with damped deltas
 * and picks a pull state from the offset. On release the state decides where AutoScroll animates
 * the list: it stays open at halfHeight for refresh, or closes to the top. pullOffset is shared by
 * touch handling, moveTargetView, AutoScroll and onLayout, and PullListener receives every offset
 * change and each release.
 */
package com.alipay.mobile.socialwidget.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Scroller;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;

public class SocialPullView extends FrameLayout  {

    public static ChangeQuickRedirect redirectTarget;

    // 状态 用以标识pullview的状态
    // STATE_IDLE 静止状态
    private static final int STATE_IDLE = 0;

    // STATE_PULLING 拉伸未释放
    private static final int STATE_PULLING = 1;

    // STATE_RELEASE_TO_REFRESH 刷新状态
    // 到达刷新阈值非跳转刷新状态下，显示刷新图标
    private static final int STATE_RELEASE_TO_REFRESH = 2;

    // STATE_RELEASE_TO_DETAIL 到达刷新阈值跳转刷新状态下，显示中文
    private static final int STATE_RELEASE_TO_DETAIL = 3;


    /* 翻牌刷新的阈值 */
    private int refreshThreshold = 300;
    // 跳转到刷新页面阈值
    private int newPageOffset = 800;

    // 滑动之后整个组件的高度
    public int halfHeight = 500;

    //headerView
    public View header;
    // 是否允许拉动
    private boolean enablePull = false;
    // 初始化的一个偏移量
    private int initOffset = DensityUtil.dip2px(getContext(), 48);
    // pullview的偏移量
    public int pullOffset;
    // 释放的位移量
    public int releaseOffset;
    // 最小偏移量
    private int minOffset = 0;
    // 从release->pulling or pulling->release
    private int mode = 1;
    // 当前的状态
    private int pullState = STATE_IDLE;

    /**
     * 手势到达正常状态之时的状态
     */
    public int scrollState = MotionEvent.ACTION_UP;

    private ListView listView;
    private PullListener listener;

    // 触发记录的触控的手指
    private int pointerId;

    // 按下的
    private float downY;

    // 上次触摸的位置
    private float lastTouchY;

    // 是否在拖动
    private boolean dragging;
    /**
     * Platform touch slop in pixels. A finger must move farther than this before a pull starts.
     */
    private int touchSlop;

    /**
     * Turns on the STATE_RELEASE_TO_DETAIL branch in onTouchEvent. It is true only when the config
     * value is exactly "Y".
     */
    private boolean canPullToFullScreen = false;

    /**
     * Shared animator that moves the list after release. startDragging stops it when a new drag
     * begins.
     */
    public AutoScroll autoScroll;

    public SocialPullView(Context context, AttributeSet attrs) {
        super(context, attrs);

        String canPullBottomIntoFullScreenSwitch = SocialConfigManager.getInstance().getString("OPT_Zone_CanPullBottomIntoFullScreen", "N");
        if (TextUtils.equals(canPullBottomIntoFullScreenSwitch, "Y")) {
            canPullToFullScreen = true;
        }
        SocialLogger.info("SocialPullView", "无限下拉是否自动跳转到全屏页面：" + canPullToFullScreen);

        // Float.valueOf throws if the configured scale is not a number.
        String scale = SocialConfigManager.getInstance().getString("SBase_pull_header_scale", "0.7");
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        //无限下拉总高度 = 宽度 * 系数
        halfHeight = (int) (Float.valueOf(scale) * dm.widthPixels);
        //刷新阈值为总高度的一半
        refreshThreshold = halfHeight/2;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        autoScroll = new AutoScroll();

        // During XML inflation the children are not yet added here, so this usually finds nothing.
        // onMeasure tries again while listView is still null.
        initListView();
    }

    public SocialPullView(Context context) {
        this(context, null);
    }

    /**
     * 设置初始Offset
     *
     * @param initOffset
     */
    public void setInitOffset(int initOffset) {
        this.initOffset = initOffset;
    }

    /**
     * 设置是否让其下拉
     *
     * @param enablePull
     */
    public void setEnablePull(boolean enablePull) {
        this.enablePull = enablePull;
    }

    public int getHalfHeight() {
        return halfHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{e}, this, redirectTarget, false, "onInterceptTouchEvent(android.view.MotionEvent)", new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else {
            // With pulling disabled, every event goes straight to the children.
            if (!enablePull) {
                return false;
            }
            boolean result = false;
            switch (MotionEventCompat.getActionMasked(e)) {
                case MotionEvent.ACTION_DOWN:
                    dragging = false;
                    int actionIndex = MotionEventCompat.getActionIndex(e);
                    // We are interested only in one pointer (the same as listView)
                    if (pointerId == -1) {
                        pointerId = MotionEventCompat.getPointerId(e, actionIndex);
                    }
                    // We are interested only in one pointer (the same as listView)
                    pointerId = e.getPointerId(0);
                    int downIndex = e.findPointerIndex(pointerId);
                    if (downIndex >= 0) {
                        downY = e.getY(downIndex);
                        // A down is never intercepted, because dragging was just cleared. The list
                        // always gets the start of the gesture.
                        result = dragging;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // If listview can scroll up, we also cancel dragging
                    if (ViewCompat.canScrollVertically(listView, -1)) {
                        int moveDownIndex = e.findPointerIndex(pointerId);
                        if (moveDownIndex >= 0) {
                            downY = e.getY(moveDownIndex);

                        }
                        break;
                    }

                    int index = e.findPointerIndex(pointerId);
                    if (index >= 0) {
                        float currentTouchY = e.getY(index);
                        // Interception begins once startDragging has set dragging, so the move
                        // beyond the slop is taken from the list.
                        startDragging(currentTouchY);
                        result = dragging;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    dragging = false;
                    // Resetting to -1 lets the next down record a new pointer.
                    pointerId = -1;
                    result = dragging;
                    break;
                default:
                    result = dragging;
                    break;
            }
            return result;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, redirectTarget, false, "onTouchEvent(android.view.MotionEvent)", new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else {

            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_DOWN:
                    // We will be interested only in first pointer (the same as in listView)
                    pointerId = event.getPointerId(0);
                    dragging = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    int pointerIndex = MotionEventCompat.getActionIndex(event);
                    if (pointerIndex >= 0) {
                        lastTouchY = event.getY(pointerIndex);
                        // A new finger becomes the tracked one, and lastTouchY restarts at its
                        // position so the pull does not jump by the gap between fingers.
                        pointerId = MotionEventCompat.getPointerId(event, pointerIndex);
                    } else {
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    int pointerUpIndex = MotionEventCompat.getActionIndex(event);
                    int pointerUpId = MotionEventCompat.getPointerId(event, pointerUpIndex);
                    if (pointerUpId == pointerId) {
                        // If the tracked finger lifts, tracking moves to the other of the first
                        // two pointers: index 1 when index 0 lifted, otherwise index 0.
                        int newPointerIndex = pointerUpIndex == 0 ? 1 : 0;
                        lastTouchY = event.getY(newPointerIndex);
                        pointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
                    }
                    // If we had more than 2 pointers we are still interesting
                    // only in our saved pointer, so we can switch to it without
                    // scrolling (it's a smooth transition, too)
                    int skipPointerIndex = event.findPointerIndex(pointerId);
                    lastTouchY = event.getY(skipPointerIndex);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int index = event.findPointerIndex(pointerId);
                    if (index >= 0) {
                        float currentTouchY = event.getY(index);
                        startDragging(currentTouchY);
                        // Moves are applied only after startDragging has confirmed a drag past the
                        // slop.
                        if (dragging) {
                            if(header != null) {
                                // The state is updated only when a header is set, so without a
                                // header pullState never leaves its previous value. The new page
                                // threshold is checked first, so it wins over refresh.
                                if (pullOffset > newPageOffset && canPullToFullScreen) {
                                    pullState = STATE_RELEASE_TO_DETAIL;
                                }  else if (pullOffset > refreshThreshold) {
                                    pullState = STATE_RELEASE_TO_REFRESH;
                                } else {
                                    pullState = STATE_PULLING;
                                }
                            }
                            float tempOffset = currentTouchY - lastTouchY;
                            // The raw finger movement is damped to 70 percent before the
                            // resistance below is applied.
                            tempOffset *= 0.7f;

                            float newOffset = pullOffset + tempOffset;

                            // boundOffset measures how far the new offset lies past
                            // refreshThreshold, in units of 800 pixels, clamped to 0 through 2.
                            // dragProgress = b - (b/2)^2 rises from 0 to 1 over that range. With
                            // refreshThreshold 378 and newOffset 778, b is 0.5 and dragProgress is
                            // 0.4375.
                            float boundOffset = Math.max(0.0f, Math.min(Math.max(0.0f, newOffset) - refreshThreshold, 1600f) / 800);
                            float dragProgress = (float) (boundOffset - Math.pow(boundOffset / 2.0f, 2.0));
                            mode = 1;

                            if (tempOffset >= 0) {
                                // Downward moves are scaled by 1 - dragProgress. In the example
                                // above a 10 pixel step becomes 5.625, and beyond refreshThreshold
                                // + 1600 downward moves stop entirely. Upward moves are not
                                // damped.
                                tempOffset *= (1 - dragProgress);
                            } else if (pullOffset + tempOffset <= minOffset) {
                                int oldAction = event.getAction();
                                // When an upward move would push the list to or above minOffset,
                                // the same event is redispatched as a down, so touch handling
                                // starts fresh at the current position. The original action is
                                // restored afterwards because the event object is still used by
                                // the caller.
                                event.setAction(MotionEvent.ACTION_DOWN);
                                dispatchTouchEvent(event);
                                event.setAction(oldAction);
                            }
                            moveTargetView(tempOffset);
                            // lastTouchY advances only while dragging, so every step is measured
                            // from the previous applied position.
                            lastTouchY = currentTouchY;
                        }
                    } else {
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    int indexUp = event.findPointerIndex(pointerId);
                    if (indexUp >= 0) {
                        mode = 0;
                        if (dragging) {
                            releaseOffset = pullOffset;
                            dragging = false;

                            float currentTouchY = event.getY(indexUp);
                            float offsetY = currentTouchY - downY;

                            // When the list is held open and the finger travelled upward more than
                            // five times the touch slop since the down, the list closes to the
                            // top. PullListener is not told about this release.
                            if(offsetY < 0  && scrollState == MotionEvent.ACTION_MOVE
                                    && Math.abs(offsetY) - touchSlop * 5  > 0
                                    ) {
                                SocialLogger.info("SocialPullView", "mTouchSlop=" + touchSlop + "，直接回到顶部吧。。。。。。。。。。"  + offsetY);
                                autoScroll.scrollTo(0, 500);
                                scrollState = MotionEvent.ACTION_UP;

                            } else {
                                int y = 0;
                                if (listener != null) {
                                    // The listener sees the state as it was before this release
                                    // changes scrollState.
                                    listener.onPullReleased(scrollState, pullState);
                                }

                                int newState = pullState;
                                if (newState == STATE_IDLE) {
                                    // Still idle means no state was ever picked, for example when
                                    // there is no header. Nothing animates, and the list stays
                                    // where the finger left it.
                                    return false;
                                } else if (newState == STATE_RELEASE_TO_REFRESH) {
                                    // A refresh release animates the list to halfHeight and keeps
                                    // it open there. Pulling, and a release past the new page
                                    // offset, both animate back to 0.
                                    y = halfHeight;
                                    scrollState = MotionEvent.ACTION_MOVE;
                                } else if (newState == STATE_PULLING || newState == STATE_RELEASE_TO_DETAIL) {
                                    y = 0;
                                    scrollState = MotionEvent.ACTION_UP;
                                }

                                autoScroll.scrollTo(y, 500);
                            }

                            break;
                        }
                    } else {
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
                default:
                    break;
            }
            // Events are consumed only while a drag is active.
            return dragging;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, redirectTarget, false, "onMeasure(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            int childCount = getChildCount();
            if (childCount == 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            // This retries finding the list once children exist. After the first match the lookup
            // is skipped.
            initListView();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            final int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            final int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

            // The list and the header are both measured to fill the view. The list uses the size
            // inside the padding, and the header uses the full measured size.
            listView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));


            if (header != null) {
                header.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, redirectTarget, false, "onLayout(boolean,int,int,int,int)", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            final int height = getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
            final int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            // The list's top is the top padding plus pullOffset plus initOffset, so a pull of 200
            // with an initOffset of 144 puts it 344 pixels below the padding. Its bottom moves
            // with it, so its height stays the padded height minus initOffset.
            final int offset = getPaddingTop() + pullOffset + initOffset;
            listView.layout(getPaddingLeft(), offset,
                    getPaddingLeft() + width, offset + height - initOffset);
            if (header != null) {
                final int headerHeight = header.getMeasuredHeight();
                final int headerWidth = header.getMeasuredWidth();
                final int left = getPaddingLeft();
                int contentTop = 0;
                // The header is always pinned at the top-left inside the left padding, at its
                // measured size. Only the list moves during a pull.
                header.layout(left, contentTop,
                        left + headerWidth, contentTop + headerHeight);
            }
        }
    }

    /**
     * Left empty, so children can never stop this view from intercepting, and the request is not
     * passed on to parents.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public void setPullListener(PullListener listener) {
        this.listener = listener;
    }

    /**
     * Animates the list after release by feeding Scroller positions into moveTargetView one frame
     * at a time on the view's message queue.
     */
    public class AutoScroll implements Runnable {
        public static ChangeQuickRedirect redirectTarget;

        private Scroller scroller;

        /** 上次滚动的值 */
        private int lastScrollY;

        AutoScroll() {
            scroller = new Scroller(getContext());
        }

        /**
         * 停止滚动
         */
        private void stop() {
            if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "stop()", new Class[0], Void.TYPE).isSupported) {
                SocialLogger.info("SocialPullView", "AutoScroll stop");
                // Cancels any frame already posted, so two animations never run at once.
                // lastScrollY is reset so the next animation starts from 0.
                removeCallbacks(this);
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                lastScrollY = 0;
            }
        }

        public void scrollTo(int targetY, int duration) {
            if (!PatchProxy.proxy(new Object[]{new Integer(targetY), new Integer(duration)}, this, redirectTarget, false, "scrollTo(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                SocialLogger.info("SocialPullView", "AutoScroll scrollTo");
                final SocialPullView view = getPullView();
                // The distance is measured from releaseOffset, not from pullOffset. For example,
                // target 756 after a release at 500 scrolls 256 pixels over the given duration.
                final int offset = targetY - view.releaseOffset;
                stop();
                // stop has already cancelled any earlier animation, so a zero distance leaves the
                // list still.
                if (offset == 0) {
                    return;
                }
                scroller.startScroll(0, 0, 0, offset, duration);
                view.post(this);
            }
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (scroller.computeScrollOffset()) {
                int scrollY = scroller.getCurrY();
                int movedSize = scrollY - lastScrollY;
                lastScrollY = scrollY;
                // Applies just this frame's change, e.g. from 120 to 150 moves the list 30 more,
                // then posts itself again until the Scroller finishes.
                moveTargetView(movedSize);
                post(this);
            } else {
                stop();
            }
        }

        private SocialPullView getPullView() {
            return SocialPullView.this;
        }
    }

    private void initListView() {
        // Only the first ListView child is used, and only while none has been found yet.
        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "intiListView()", new Class[0], Void.TYPE).isSupported && listView == null) {
            for (int i = 0, size = getChildCount(); i < size; i++) {
                View child = getChildAt(i);
                if (child instanceof ListView) {
                    listView = (ListView) child;
                    return;
                }
            }
        }
    }

    private void startDragging(float currentTouchY) {
        // A drag starts only if the finger is below downY, or the list is already pulled, and has
        // moved more than touchSlop from downY. Upward moves can therefore only drag a list that
        // is already open.
        if (!PatchProxy.proxy(new Object[]{new Float(currentTouchY)}, this, redirectTarget, false, "startDragging(float)", new Class[]{Float.TYPE}, Void.TYPE).isSupported
                && ((currentTouchY > downY) || (pullOffset > minOffset))
                && Math.abs(currentTouchY - downY) > touchSlop) {
            if (!dragging) {
                // A running animation is stopped so the finger takes over from the current offset.
                autoScroll.stop();
                // The slop is left out of the first step. With downY 200, a slop of 24 and the
                // finger at 230, the first delta is 6, which becomes 4.2 after the 0.7 damping.
                lastTouchY = downY + touchSlop;
                dragging = true;
            }
        }
    }

    private void moveTargetView(float offsetChange) {
        if (!PatchProxy.proxy(new Object[]{new Float(offsetChange)}, this, redirectTarget, false, "moveTargetView(float)", new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            final int targetOffset = (int) (pullOffset + offsetChange);

            if (!PatchProxy.proxy(new Object[]{new Integer(targetOffset)}, this, redirectTarget, false, "moveListViewTo(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                // The offset never goes below minOffset. The list is shifted by the real change,
                // so pullOffset and the list's position stay equal.
                int adjustedOffset = Math.max(targetOffset, minOffset);
                ViewCompat.offsetTopAndBottom(listView, adjustedOffset - pullOffset);
                pullOffset = adjustedOffset;
                if (listener != null) {
                    // The listener is told of every move, whether from a finger or from
                    // AutoScroll, together with the current mode and pullState.
                    listener.onPullOffsetChanged(pullOffset, mode, pullState);
                }
            }
        }
    }

    public void setToNewPageOffset(final int toNewPageOffset) {
        this.newPageOffset = toNewPageOffset;
    }

    public final void removeHeader() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "removeHeader()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removal failures are only logged. The header field keeps its reference afterwards.
        try {
            if (header != null) {
                removeView(header);
            }
        } catch (Exception e) {
            SocialLogger.info("SocialPullView", "removeHeader:" + e);
        }
    }

    public interface PullListener {
        /**
         * offset is the new pullOffset, mode is 1 for finger moves and 0 after release, and state
         * is one of the STATE constants.
         */
        void onPullOffsetChanged(int offset, int mode, int state);

        /**
         * mode here receives scrollState, either ACTION_UP or ACTION_MOVE, and state is the pull
         * state at release.
         */
        void onPullReleased(int mode, int state);
    }
}
