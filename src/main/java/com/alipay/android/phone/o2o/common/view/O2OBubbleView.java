/*
 * Floats bubble images up from the bottom centre of a FrameLayout along random cubic curves. A
 * main-looper handler handles message 1 every interval ms. Each time, it takes the next bubble in
 * round-robin order and, if that bubble is hidden, shows it and plays a move, shrink and fade set
 * whose end hides it again. onLayout derives the curve geometry from the view size. startAnimate
 * and stopAnimate set running and queue or clear messages, and the attach and visibility callbacks
 * use running to pause and resume the chain.
 */
package com.alipay.android.phone.o2o.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.android.phone.o2o.o2ocommon.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.PlaybackController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class O2OBubbleView extends FrameLayout implements PlaybackController {

    private int                      centerX;

    /**
     * Milliseconds between bubble launches, used as the delay of every queued message.
     */
    private int                      interval       = 1000;
    // 动画总时长为毫秒值，有一个随机值与minDuration相加
    private int                      minDuration    = 3000;
    /**
     * Each set runs minDuration plus a random amount below maxDuration minus minDuration, so
     * maxDuration must exceed minDuration: Random.nextInt throws for a bound of zero or less.
     */
    private int                      maxDuration    = 6000;

    private int                      viewHeight;                                 // 总的高度
    private int                      bubbleWidth;                                // 气泡图的宽度
    private int                      bubbleHeight;                               // 气泡图的高度
    private int                      leftSpread;                                 // 曲线左右摇摆的宽度，onLayout时计算赋值
    private int                      rightSpread;
    private int                      maxRiseY;                                   // 曲线的第一个拐点的最大坐标
    private int                      minRiseY;                                   // 曲线的第一个拐点的最小坐标
    private int                      targetX;                                    // 路径的终点的x坐标
    private int                      targetY;                                    // 路径的终点的y坐标

    /**
     * Set by startAnimate and cleared by stopAnimate. The attach and visibility callbacks touch
     * the handler only while it is true.
     */
    private boolean                  running        = false;
    /**
     * Children reused in turn. A bubble counts as free while INVISIBLE and is hidden again when
     * its animation set ends.
     */
    private List<ImageView>          bubbleViews;                                // 动画的views
    private int                      nextIndex;
    private Random                   random         = new Random();             // 随机对象

    /**
     * The default images, one bubble per entry.
     */
    private static final int[]       bubbleResIds   = { R.drawable.popeye_bubble_1, R.drawable.popeye_bubble_2,
            R.drawable.popeye_bubble_3, R.drawable.popeye_bubble_4, R.drawable.popeye_bubble_5,
            R.drawable.popeye_bubble_6, R.drawable.popeye_bubble_7, R.drawable.popeye_bubble_8,
            R.drawable.popeye_bubble_9, R.drawable.popeye_bubble_10,
            R.drawable.popeye_bubble_11 };

    /**
     * Bound to the main looper, so every launch and view change runs on the UI thread.
     */
    private BubbleHandler            handler        = new BubbleHandler(this, Looper.getMainLooper());

    public O2OBubbleView(Context context) {
        this(context, null);
    }

    public O2OBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public O2OBubbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // These sizes are baked into the default bubbles' layout params now. Later calls to
        // setBubbleWidth or setBubbleHeight affect only bubbles built by setBubbleDrawables.
        bubbleWidth = CommonUtils.dp2Px(16);
        bubbleHeight = CommonUtils.dp2Px(16);
        this.initBubbleViews();
    }

    private void initBubbleViews() {
        bubbleViews = new ArrayList<ImageView>();

        // One params object is shared by all default bubbles.
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(bubbleWidth, bubbleHeight);
        for (int reId : bubbleResIds) {
            ImageView bubbleView = new ImageView(getContext());
            bubbleView.setLayoutParams(layout);
            bubbleView.setImageResource(reId);
            bubbleView.setVisibility(View.INVISIBLE);
            bubbleViews.add(bubbleView);
            this.addView(bubbleView);
        }
    }

    /**
     * Added as a hidden, free bubble. Its layout params are left as the caller set them.
     */
    public void addBubbleView(ImageView bubbleView) {
        if (bubbleView != null) {
            bubbleView.setVisibility(View.INVISIBLE);
            bubbleViews.add(bubbleView);
            this.addView(bubbleView);
        }
    }

    private static class BubbleHandler extends Handler {

        /**
         * Held weakly so queued messages do not keep the view alive. Once it is gone, no new
         * message is sent and the chain ends.
         */
        private WeakReference<O2OBubbleView> bubbleViewRef;

        BubbleHandler(O2OBubbleView bubbleView, Looper looper) {
            super(looper);
            bubbleViewRef = new WeakReference<O2OBubbleView>(bubbleView);
        }

        @Override
        public void handleMessage(Message msg) {
            O2OBubbleView bubbleView = bubbleViewRef.get();
            if (bubbleView != null) {
                // With an empty pool the handler keeps polling at interval, so bubbles added later
                // start without another start call.
                if (bubbleView.bubbleViews.size() == 0) {
                    sendMessageDelayed(obtainMessage(1), bubbleView.interval);
                    return;
                }
                if (bubbleView.nextIndex >= bubbleView.bubbleViews.size()) {
                    bubbleView.nextIndex = 0;
                }
                ImageView bubbleImg = bubbleView.bubbleViews.get(bubbleView.nextIndex);
                // A bubble still in flight is not skipped. nextIndex stays put, so the next tick
                // retries the same bubble and launch order stays fixed.
                if (bubbleImg.getVisibility() != View.VISIBLE) {
                    bubbleView.nextIndex++;
                    bubbleImg.setVisibility(View.VISIBLE);
                    Path path = new Path();
                    // Coordinates are translations from the bubble's top-left position in the
                    // frame. The start places the bubble's left edge half its width left of centre
                    // and its top one bubble height above the bottom.
                    path.moveTo(bubbleView.centerX - bubbleView.bubbleWidth / 2, bubbleView.viewHeight - bubbleView.bubbleHeight); // 起点
                    // Example: height 400 gives minRiseY 100 and maxRiseY 300, so riseY falls in
                    // 100 to 299.
                    int riseY = (bubbleView.maxRiseY - bubbleView.minRiseY > 0
                            ? bubbleView.random.nextInt(bubbleView.maxRiseY - bubbleView.minRiseY) : 0)
                            + bubbleView.minRiseY;                                                                                // 第一个拐点的y坐标：[maxRiseY, minRiseY]之间的随机数
                    // With height 400 and riseY 200, the two control points sit at y 300 and y
                    // 100, halfway to the bottom and halfway to the top (targetY 0).
                    int riseYControl = riseY + (bubbleView.viewHeight - riseY) / 2;                                    // 为了曲线更加平滑，计算出2个控制点的y坐标
                    int fallYControl = riseY - (riseY - bubbleView.targetY) / 2;
                    // A spread of 0 becomes a bound of 1, so nextInt returns 0 and the control
                    // point stays centred.
                    int secondLeftX = bubbleView.centerX - bubbleView.bubbleWidth / 2
                            - bubbleView.random.nextInt(bubbleView.leftSpread > 0 ? bubbleView.leftSpread : 1); // 控制点的x坐标：（centerX-leftSpread~centerX+rightSpread）间的随机数
                    int secondRightX = bubbleView.centerX
                            - bubbleView.bubbleWidth
                            / 2
                            + bubbleView.random.nextInt(bubbleView.rightSpread > 0 ? bubbleView.rightSpread : 1);
                    // Swapping half the time makes the curve sway left first or right first.
                    if (!bubbleView.random.nextBoolean()) {
                        int tempX = secondLeftX;
                        secondLeftX = secondRightX;
                        secondRightX = tempX;
                    }
                    path.cubicTo(secondLeftX, riseYControl, secondRightX, fallYControl,
                            bubbleView.targetX - bubbleView.bubbleWidth / 2, bubbleView.targetY); // 三次曲线
                    // Final scale is one of 1.0, 0.9, 0.8, 0.7 or 0.6.
                    float scale = 1 - bubbleView.random.nextInt(5) / 10.0f;
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(bubbleImg, View.SCALE_X, 1, scale); // 缩放动画
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(bubbleImg, View.SCALE_Y, 1, scale);
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(bubbleImg, View.ALPHA, 1, 0); // 透明动画
                    alpha.setInterpolator(new AccelerateInterpolator());
                    ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
                    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() { // 移动动画

                        PathMeasure pm   = new PathMeasure(path, false);
                        // temp is the reciprocal of the path length, so 1 / temp restores the
                        // length in pixels.
                        float       temp = 1.0f / pm.getLength();                     // 总的长度1.0

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (Float) animation.getAnimatedValue();
                            float[] pos = new float[2];
                            pm.getPosTan(value * (1 / temp), pos, null); // 根据这段的总长度：1/temp *，移动的距离占比：value，计算出移动到什么坐标点
                            bubbleImg.setTranslationX(pos[0]);
                            bubbleImg.setTranslationY(pos[1]);
                        }
                    });
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(scaleX, scaleY, alpha, anim);
                    set.addListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Hiding the bubble returns it to the free pool for a later tick.
                            bubbleImg.setVisibility(View.INVISIBLE);
                        }
                    });
                    set.setDuration(bubbleView.minDuration + bubbleView.random.nextInt(bubbleView.maxDuration - bubbleView.minDuration));
                    set.start();
                }
                // 重复
                sendMessageDelayed(obtainMessage(1), bubbleView.interval);
            }
        }

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!running) {
            return;
        }
        // A new chain is queued only if no tick is pending, so resuming never runs two chains at
        // once.
        if (!handler.hasMessages(1)) {
            handler.removeCallbacksAndMessages(null);
            handler.sendMessageDelayed(handler.obtainMessage(1), 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!running) {
            return;
        }
        // running stays true, so reattaching resumes the chain.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Example: a 200 by 400 view gives centerX 100, both spreads 160, maxRiseY 300 and
        // minRiseY 100.
        centerX = (r - l) / 2;
        viewHeight = b - t;
        targetX = centerX;
        targetY = 0;
        rightSpread = leftSpread = (int) (centerX * 1.6f);
        maxRiseY = (int) ((b - t) * 3.0f / 4);
        minRiseY = (int) ((b - t) / 4.0f);
    }

    @Override
    protected void onVisibilityChanged(
            @NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Showing the view resumes the chain like onAttachedToWindow, and any other visibility
        // drops queued ticks like onDetachedFromWindow.
        if (visibility == VISIBLE) {
            if (!running) {
                return;
            }
            if (!handler.hasMessages(1)) {
                handler.removeCallbacksAndMessages(null);
                handler.sendMessageDelayed(handler.obtainMessage(1), 0);
            }
        } else {
            if (!running) {
                return;
            }
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void pause() {
        stopAnimate();
    }

    public void setBubbleDrawables(ArrayList<Drawable> bubbles) {
        // This removes every child, including bubbles added through addBubbleView, and stops the
        // chain. Callers must start again. Null drawables are skipped.
        removeAllViews();
        bubbleViews.clear();
        stopAnimate();
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(bubbleWidth, bubbleHeight);
        for (Drawable drawable : bubbles) {
            if (drawable != null) {
                ImageView bubbleView = new ImageView(getContext());
                bubbleView.setLayoutParams(layout);
                bubbleView.setImageDrawable(drawable);
                bubbleView.setVisibility(View.INVISIBLE);
                bubbleViews.add(bubbleView);
                addView(bubbleView);
            }
        }
    }

    /**
     * 动画时长
     *
     * @param minDuration 最小时长
     * @param maxDuration 最大时长
     */
    public void setBubbleDuration(int minDuration, int maxDuration) {
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
    }

    public void setBubbleHeight(int bubbleHeight) {
        // The argument is in dp and is converted to pixels. It applies only to bubbles built after
        // this call.
        this.bubbleHeight = CommonUtils.dp2Px(bubbleHeight);
    }

    public void setBubbleWidth(int bubbleWidth) {
        this.bubbleWidth = CommonUtils.dp2Px(bubbleWidth);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    @Override
    public void start() {
        startAnimate(100);
    }

    public void startAnimate(int delay) {
        // A second start while running is ignored, so only one message chain exists.
        if (running) {
            return;
        }
        nextIndex = 0;
        running = true;
        handler.sendMessageDelayed(handler.obtainMessage(1), delay);
    }

    @Override
    public void stop() {
        stopAnimate();
    }

    public void stopAnimate() {
        running = false;
        // Only future launches stop. Bubbles already in flight finish their sets and hide
        // themselves.
        handler.removeCallbacksAndMessages(null);
    }
}
