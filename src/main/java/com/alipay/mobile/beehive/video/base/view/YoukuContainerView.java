/*
 * Centers one texture view child and scales it to a chosen mode: "contain" shows the whole video
 * at its measured aspect-fit size, while "fill" animates a uniform scale so the video covers the
 * container and its excess is clipped. onMeasure records the container size and hands it to the
 * child before the frame layout measures it. onLayout then centers the child at its measured size
 * and, in fill mode, posts a scale animation. Size and mode calls reach the child only after
 * createTextureView has made it.
 */
package com.alipay.mobile.beehive.video.base.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

public class YoukuContainerView extends FrameLayout {
    public final static String MODE_CONTAIN = "contain";
    public final static String MODE_FILL = "fill";
    /**
     * Only the two constants are ever assigned, and it is compared case-insensitively; contain is
     * the default.
     */
    private String scaleMode = MODE_CONTAIN;
    /**
     * Spec sizes written in onMeasure and read by onLayout to choose the fill scale.
     */
    private int containerWidth, containerHeight;
    private Context context;
    private Handler handler = new Handler();
    /**
     * The latest fill animation, kept so that a newer one or setAutoFitCenter can cancel it.
     */
    private AnimatorSet scaleAnimatorSet;
    private YoukuTextureView textureView;

    public YoukuContainerView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public YoukuContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public YoukuContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Removes any earlier children, so the new view is the child at index 0, the only one onLayout
     * positions.
     */
    public TextureView createTextureView() {
        if (getChildCount() > 0) {
            this.removeAllViews();
        }
        textureView = new YoukuTextureView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(textureView, lp);
        return textureView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            if (child != null && child instanceof YoukuTextureView) {
                final YoukuTextureView textureView = (YoukuTextureView) child;
                int width = textureView.getMeasuredWidth();
                int height = textureView.getMeasuredHeight();

                // Centers the child; when the child is larger than the container, the offsets go
                // negative and the overflow is split on both sides.
                int l = (this.getMeasuredWidth() - width) / 2;
                int t = (this.getMeasuredHeight() - height) / 2;
                textureView.layout(l, t, l + width, t + height);

                if (MODE_FILL.equalsIgnoreCase(scaleMode)) {
                    float gap = 0.01f;
                    // Example: a 1080x1920 container holding a 606-high, 1080-wide child gives
                    // 2073600 against 654480, far past the 1% tolerance; the first product is
                    // larger, so scale = 1920/606, about 3.17.
                    if (Math.abs(containerHeight * width - containerWidth * height) > gap * containerHeight * height) {
                        float scale;
                        if (containerHeight * width < containerWidth * height) {
                            // 容器太矮
                            scale = (float) containerWidth / width;
                        } else {
                            // 容器太窄
                            scale = (float) containerHeight / height;
                        }
                        final float targetScale = scale;
                        // Posted so the animation starts after the current layout pass. Each such
                        // pass animates from the current scale, and only when the target differs.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again when the post runs, because setAutoFitCenter may
                                // have switched to contain after the post was made.
                                if (!MODE_FILL.equalsIgnoreCase(scaleMode)
                                        || (textureView.getScaleX() == targetScale && textureView.getScaleY() == targetScale)) {
                                    return;
                                }
                                // Cancelling leaves the view at whatever scale it had reached, and
                                // the new animation starts from there.
                                if (scaleAnimatorSet != null) {
                                    scaleAnimatorSet.cancel();
                                }
                                AnimatorSet animatorSet = new AnimatorSet();
                                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(textureView, "scaleX", textureView.getScaleX(), targetScale);
                                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(textureView, "scaleY", textureView.getScaleY(), targetScale);
                                animatorSet.play(scaleXAnimator).with(scaleYAnimator);
                                scaleAnimatorSet = animatorSet;
                                animatorSet.start();
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        int h = View.MeasureSpec.getSize(heightMeasureSpec);
        containerWidth = w;
        containerHeight = h;
        // Must come before super.onMeasure so the child measures against this pass's container
        // size rather than the previous one.
        if (textureView != null) {
            textureView.setParentSize(w, h);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Resets the scale to 1 at once, without animating, and drops the pending animation.
     */
    public void setAutoFitCenter() {
        scaleMode = MODE_CONTAIN;
        if (scaleAnimatorSet != null) {
            scaleAnimatorSet.cancel();
            scaleAnimatorSet = null;
        }
        if (textureView != null) {
            textureView.setScaleX(1.0f);
            textureView.setScaleY(1.0f);
        }
    }

    /**
     * Sets only the mode; the scale is applied on the next layout pass, since no layout is
     * requested here.
     */
    public void setCenterCropped() {
        scaleMode = MODE_FILL;
    }

    /**
     * Does nothing before createTextureView has made the child.
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (textureView != null) {
            textureView.setVideoSize(videoWidth, videoHeight);
        }
    }
}
