/*
 * Hosts a card cover inside a scroll panel and moves the panel between a top, a middle and a
 * bottom scroll offset by animating its scrollY. After inflation it looks up its child views and
 * waits for the first global layout pass. From that pass it takes the measured heights and derives
 * the top gap height, the middle offset and the content container's minimum height.
 * setEnableScrollBottom switches the gap between the middle and bottom heights and then reveals
 * the cover. Until that first layout pass has run, every derived height and offset is 0.
 */
package com.alipay.mobile.alipassapp.ui.carddetail.v2;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.ListSpmTracker;

/**
 * 卡券详情卡面容器
 */
public class CardCoverWrapper extends LinearLayout {

    /** 内容视图高度减去装饰区高度，即中间位置时顶部间隔的高度 */
    int middleHeight;
    /** 中间位置对应的滚动距离 */
    int middleScrollY;
    /** 外部容器下去除底部间距后的高度 */
    int bottomHeight;
    /** 顶部位置对应的滚动距离 */
    int topScrollY = 0;
    /** 底部位置对应的滚动距离：停在它之内即算到底 */
    int bottomScrollY = 0;
    /** 到底、离底时通知内容 */
    BottomStateListener bottomStateListener;
    /** 装饰区高度 */
    int decorHeight = (int) (getResources().getDimension(R.dimen.di_decor_height));

    CardCoverContent content;
    CardCoverScrollView scrollPanel;

    LinearLayout contentContainer;
    /**
     * Records the last value passed to setEnableScrollBottom.
     */
    boolean supportScrollToBottom;

    View coverView;

    private View topGapView;
    private int topGapHeight;

    /**
     * Holds the latest animator so a new scroll can cancel one still running; otherwise two
     * animators would drive scrollY at the same time.
     */
    private Animator scrollAnimator;

    View contentView;

    AppLogger logger = AppLogger.getLogger(CardCoverWrapper.class);

    /**
     * Kept in a field so the anonymous listener can unregister itself by reference.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public CardCoverWrapper(Context context) {
        this(context, null);
    }

    public CardCoverWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardCoverWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void cancelAnimation() {
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
    }

    private void animateScrollTo(int scrollY, int duration) {
        // Only builds the animator; each caller starts it. The start value is the panel's current
        // scrollY, so a scroll cut short by cancelAnimation goes on from where it stopped.
        scrollAnimator = ObjectAnimator.ofInt(scrollPanel, "scrollY", scrollPanel.getScrollY(), scrollY);
        scrollAnimator.setDuration(duration);
        scrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * 显示卡面并设置页面背景
     */
    private void revealCover() {
        coverView.setVisibility(View.VISIBLE);

        // The background and title bar change only when the context is a CardDetailActivity; in
        // any other context only the cover becomes visible.
        if (getContext() instanceof CardDetailActivity) {
            CardDetailActivity activity = (CardDetailActivity) getContext();
            activity.contentRootView.setBackgroundColor(CardDetailActivity.grayColor);
            activity.titleBar.setBackgroundDrawable(activity.placeholderDrawable);
        }
    }

    /**
     * 设置顶部间隔视图的高度
     */
    final void setTopGapHeight(int h) {
        logger.debug("setTopGapHeight:### h=" + h);
        // Skips the layout request when the height is unchanged; topGapHeight starts at 0, so the
        // first call with a nonzero height applies.
        if (topGapHeight != h) {
            ViewGroup.LayoutParams p = topGapView.getLayoutParams();
            p.height = h;
            topGapView.setLayoutParams(p);
            topGapHeight = h;
        }
    }

    /**
     * 滚动到和顶部平齐的位置
     */
    public final void scrollToTop(boolean animated) {
        cancelAnimation();
        // Even the non-animated case runs through the animator, with a 5 ms duration, so a running
        // animation is still replaced cleanly.
        if (animated) {
            animateScrollTo(topScrollY, 500);
        } else {
            animateScrollTo(topScrollY, 5);
        }
        scrollAnimator.start();
        // The content is told as soon as the animation starts, not when it ends.
        content.onScrollToTop();
        ListSpmTracker.setCardActionSpm(scrollPanel, true);
    }

    /**
     * 滚动到底部位置
     */
    final void scrollToBottom(boolean animated) {
        cancelAnimation();
        animateScrollTo(bottomScrollY, animated ? 500 : 10);
        scrollAnimator.start();
        // bottomStateListener is called without a null check, so it must be set before this runs.
        bottomStateListener.onReachBottom();
    }

    /**
     * 滚动到和中间平齐的位置
     */
    final void scrollToMiddle(boolean animated, boolean ctrlContent) {
        cancelAnimation();
        if (animated) {
            animateScrollTo(middleScrollY, 500);
        } else {
            animateScrollTo(middleScrollY, 10);
        }
        scrollAnimator.start();
        // A true ctrlContent suppresses the content callback; setEnableScrollBottom passes true
        // for its repositioning jump.
        if (!ctrlContent) {
            content.onScrollToMiddle();
        }
        ListSpmTracker.setCardActionSpm(scrollPanel, false);
    }

    // override methods....................................................................................................
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        topGapView = findViewById(R.id.v_top_gap);
        scrollPanel = (CardCoverScrollView) findViewById(R.id.card_cover_scroll_panel);
        content = (CardCoverContent) findViewById(R.id.cv_card_cover_content);
        contentContainer = (LinearLayout) findViewById(R.id.ll_real_content);

        // wait for the first layout pass to read the measured heights
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // Unregisters on the first callback, so the values below come from the first
                // layout only and later size changes do not update them; contentView must be
                // assigned by then.
                getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);

                middleHeight = contentView.getMeasuredHeight() - decorHeight;
                // setup gap layout
                setTopGapHeight(middleHeight);

                int bottomMarginDp = R.dimen.di_cover_panel_min_bottom_margin;
                int bottomMargin = (int) (getResources().getDimension(bottomMarginDp));
                int measuredHeight = getMeasuredHeight();
                bottomHeight = measuredHeight - bottomMargin;
                // Example: contentView measured at 600 px with a 100 px decor gives middleHeight
                // 500. A 1800 px wrapper with a 200 px bottom margin gives bottomHeight 1600 and
                // middleScrollY 1100. The container's minimum height then becomes 1800 - 500 - 100
                // = 1200.
                middleScrollY = bottomHeight - middleHeight;
                // setup content container
                contentContainer.setMinimumHeight(measuredHeight - middleHeight - decorHeight);

                StringBuilder sb = new StringBuilder();
                sb.append("After measure: ");
                sb.append(String.format("BottomScrollY=%d,MiddleScrollY=%d,BottomHeight=%d,MiddleHeight=%d",//
                        topScrollY, middleScrollY, bottomHeight, middleHeight));
                logger.debug(sb.toString());
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setEnableScrollBottom(boolean enable) {
        logger.debug("setEnableScrollBottom:###" + enable);
        if (enable) {
            // Growing the gap from middleHeight to bottomHeight adds bottomHeight - middleHeight,
            // which equals middleScrollY. The jump to middleScrollY that follows therefore keeps
            // the content in place on screen (1100 px in the example above).
            if (topGapHeight != bottomHeight) {
                setTopGapHeight(bottomHeight);
                scrollToMiddle(false, true);
            }
        } else {
            if (topGapHeight != middleHeight) {
                setTopGapHeight(middleHeight);
            }
        }
        supportScrollToBottom = enable;
        if (enable) {
            // With bottom scrolling enabled, the reveal waits 20 ms, after the 10 ms jump above
            // has been started; when disabled it happens at once.
            postDelayed(new Runnable() {
                @Override
                public final void run() {
                    revealCover();
                }
            }, 20);
        } else {
            revealCover();
        }
    }

    /** Told when the cover reaches or leaves its bottom position. */
    interface BottomStateListener {
        void onReachBottom();

        void onLeaveBottom();
    }
}
