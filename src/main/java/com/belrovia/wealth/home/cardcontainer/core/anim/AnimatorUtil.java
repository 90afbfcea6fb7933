/*
 * Shows or hides a card by animating its layout height between zero and its measured height, or
 * applies the same end state at once. animateCard works out the start and end heights and hands
 * them to animateHeight. There a ValueAnimator runs a fraction from 0 to 1, which
 * interpolateHeight turns into a pixel height on each frame. The listener hears of the start
 * before the animator runs and of the end from the animator's end callback; applyCardState makes
 * both calls back to back with no animation.
 */
package com.belrovia.wealth.home.cardcontainer.core.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 可以用于封装一些ValueAnimator等操作
 *
 */
public class AnimatorUtil {

    /**
     * 属性动画对卡片高度进行动画
     */
    private static void animateHeight(final View view, final int from, final int to, AnimInfo animInfo,
                                      CardAnimListener listener) {
    	final AnimInfo info = animInfo;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // Despite its name this is the signed change in height; when hiding it is negative, for
        // example -300 when going from 300 to 0.
        final int targetHeight = to - from;
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        final CardAnimListener animListener = listener;

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float interpolation = (float) animation.getAnimatedValue();
                layoutParams.height = interpolateHeight(from, targetHeight, interpolation);
                view.setLayoutParams(layoutParams);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 如果是从大缩小到0的过程
                super.onAnimationEnd(animation);
                if (!info.isShow()) {
                    view.setVisibility(View.GONE);
                }
                // After the last frame the layout params keep a fixed pixel height: zero after
                // hiding and the measured height after showing.
                view.setLayoutParams(layoutParams);
                if (animListener != null) {
                    animListener.onAnimEnd(view, info);
                }
            }
        });
        valueAnimator.setDuration(info.duration);
        valueAnimator.start();
    }

    /**
     * 对Card状态进行动画
     * 出现（隐藏）动画（高度变化）
     */
    public static void animateCard(final View view, final AnimInfo animInfo, CardAnimListener listener) {
        if (animInfo.isShow()) {
            view.setVisibility(View.VISIBLE);
        }
        if (listener != null) {
            listener.onAnimStart(view, animInfo);
        }

        int from;
        int to;

        Context context = view.getContext();
        if (animInfo.isShow()) {
            from = 0;
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // The width is limited to the screen width so the height is measured as the view would
            // lay out on this display; the result becomes the target height.
            view.measure(View.MeasureSpec.makeMeasureSpec(size.x, View.MeasureSpec.AT_MOST), size.y);
            to = view.getMeasuredHeight();
        } else {
            from = view.getHeight();
            // A view that has not been laid out yet reports height 0, so the last measured height
            // is used as the starting point instead.
            if (from <= 0) {
                from = view.getMeasuredHeight();
            }
            to = 0;
        }
        animateHeight(view, from, to, animInfo, listener);
    }

    /**
     * 高度插值器
     */
    private static int interpolateHeight(int value, int targetHeight, float interpolation) {
        // Example: from 300 with a change of -300 at fraction 0.5 gives 300 + (-150) = 150;
        // negative results are clamped to 0.
        int height = value + (int) (targetHeight * interpolation);
        if (height < 0) {
            height = 0;
        }
        return height;
    }

    /**
     * Follows the same visibility and listener sequence as animateCard without an animator, so
     * onAnimEnd has already run when this method returns.
     */
    public static void applyCardState(View view, AnimInfo animInfo, CardAnimListener listener) {
        if (animInfo.isShow()) {
            view.setVisibility(View.VISIBLE);
        }
        if (listener != null) {
            listener.onAnimStart(view, animInfo);
        }
        if (!animInfo.isShow()) {
            view.setVisibility(View.GONE);
        }
        if (listener != null) {
            listener.onAnimEnd(view, animInfo);
        }
    }

}
