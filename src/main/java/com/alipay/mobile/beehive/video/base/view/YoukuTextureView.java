/*
 * Measures a texture view as the largest rectangle with the video's aspect ratio that fits inside
 * the parent size it was given, rounding both sides down to even numbers. setVideoSize stores the
 * ratio and requests a layout, while setParentSize only stores the size for the next measure; the
 * parent does the positioning.
 */
package com.alipay.mobile.beehive.video.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class YoukuTextureView extends TextureView {
    private int videoWidth;
    private int videoHeight;
    private int parentWidth, parentHeight;
    public YoukuTextureView(Context context) {
        super(context);
    }

    public YoukuTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YoukuTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // DO NONE
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until both video sizes are positive, these spec-derived defaults are kept.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        int wRatio = videoWidth;
        int hRatio = videoHeight;
        if (wRatio > 0 && hRatio > 0) {
            width = parentWidth;
            height = parentHeight;
            float gap = 0.01f;
            // Example: a 1920x1080 video in a 1080x1920 parent gives 3686400 against 1166400, so
            // the height becomes 1080*1080/1920 = 607, which is then rounded down to 606;
            // mismatches within 1% keep the parent size.
            if (Math.abs(wRatio * height - hRatio * width) > gap * height * hRatio) {
                if (wRatio * height < hRatio * width) {
                    // 容器太矮
                    width = wRatio * height / hRatio;
                } else if (wRatio * height > hRatio * width) {
                    // 容器太窄
                    height = hRatio * width / wRatio;
                }
                // The even rounding also runs on a side that was not recomputed, so an odd parent
                // dimension loses one pixel.
                if (width % 2 == 1) {
                    width -= 1;
                }
                if (height % 2 == 1) {
                    height -= 1;
                }
            }
        }

        setMeasuredDimension(width, height);
    }

    public void setParentSize(int w, int h) {
        this.parentWidth = w;
        this.parentHeight = h;
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.requestLayout();
    }
}
