/*
 * Holds one floating heart's state machine and its motion from frame to frame. Each draw call
 * applies a translate and, while the heart is small, a scale to the current GL matrix, then
 * advances it. The heart grows from 0.1 while rising quickly, then rises more slowly and drifts
 * left and right between random bounds. It fades in a band near the top. Status goes from READY to
 * START at scale 0.2, and to STOP when the heart reaches the top or has faded out.
 */
package com.alipay.mobile.beehive.template.animation.heart;

import com.alipay.mobile.beehive.template.opengles.GLUtil;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * 心动画处理流程.
 *
 */
public class Heart {
    public static final int STATUS_READY = 0;
    public static final int STATUS_START = 1;
    public static final int STATUS_STOP = 2;

    /** 初始比例. */
    private float            scale;
    /** 透明度. */
    private float            alpha;
    /** 位置. */
    private float            x;
    private float            y;
    /**
     * Added every frame, so scale goes from 0.1 to about 1 in around 36 frames and passes 0.2 in
     * about four.
     */
    private float            speedScale = 0.025f;
    /**
     * Subtracted once per frame in the fade band, so a full fade takes about 50 frames.
     */
    private float            speedAlpha = 0.02f;
    private float            speedX;
    private float            speedY;
    private float            speedYinScale;
    private Random           random;
    /** x方向是否为正 */
    private boolean          xPositive = true;
    private int              maxXPositiveShift = 10;
    private int              maxXNegativeShift = -10;

    /** 动画的状态. */
    private int              status;
    /** 类型 */
    private int               imageType;

    public Heart(Random random, int imageType) {
        this.random = random;

        scale = 0.1f;

        // Integer.MIN_VALUE is a sentinel meaning "not placed yet", so the first draw triggers
        // reset.
        x = Integer.MIN_VALUE;

        y = Integer.MIN_VALUE;

        status = STATUS_READY;

        this.imageType = imageType;
    }

    /**
     * 是否需要重置.
     *
     * @return
     */
    private boolean needRest() {
        // Also true at or below the bottom edge, which puts the heart back at its start.
        return x == Integer.MIN_VALUE
               || y == Integer.MIN_VALUE
               || y <= -GLHeartRect.HEIGHT_BY_2;
    }

    private void reset() {
        if (needRest()) {
            alpha = 1f;
            x = 0;
            y = -GLHeartRect.HEIGHT_BY_2;
            // These give speedX in [0.1, 0.2), speedY in [1, 1.1), speedYinScale in [1.5, 1.6),
            // and drift bounds from 10 to 19 on the right and -10 to -19 on the left.
            speedX = 0.1f + random.nextFloat() / 10;
            speedY = 1f + random.nextFloat() / 10;
            speedYinScale = 1.5f + random.nextFloat() / 10;
            xPositive = random.nextBoolean();
            maxXPositiveShift = 10 + random.nextInt(10);
            maxXNegativeShift = -10 - random.nextInt(10);
        }
    }

    /**
     * 画心动画.
     *
     * @see GLUtil#setAlpha(GL10, float)
     */
    public void draw(GL10 g) {
        reset();

        // The translate uses the position from before this frame's step.
        g.glTranslatef(x, y, 0f);

        // During growth the heart rises at the faster speedYinScale and does not drift; the z
        // scale of 0 flattens depth.
        if (scale < 1f) {
            g.glScalef(scale, scale, 0f);
            y = y + speedYinScale;
        } else {
            if (xPositive) {
                if (x < maxXPositiveShift) {
                    x = x + speedX;
                } else {
                    // Flipping direction costs one frame with no x movement.
                    xPositive = !xPositive;
                }
            } else {
                if (x > maxXNegativeShift) {
                    x = x - speedX;
                } else {
                    xPositive = !xPositive;
                }
            }

            y = y + speedY;
        }

        scale = scale + speedScale;

        // The fade starts above HEIGHT_BY_2 minus FADE_OUT_HEIGHT, which is 320 - 106 = 214 in the
        // 640-dp example.
        if (y > GLHeartRect.HEIGHT_BY_2 - GLHeartRect.FADE_OUT_HEIGHT) {
            // The guard keeps alpha from going below zero.
            if (alpha >= speedAlpha) {
                alpha = alpha - speedAlpha;
            }
        }

        GLUtil.setAlpha(g, alpha);

        if ((y >= GLHeartRect.HEIGHT_BY_2) || (alpha < speedAlpha)) {
            if (status != STATUS_STOP) {
                status = STATUS_STOP;
            }
        }

        // Checked after the stop test, so a heart can go from READY straight to STOP.
        if (status == STATUS_READY) {
            if (scale >= 0.2f) {
                status = STATUS_START;
            }
        }
    }

    public int getImageType() {
        return imageType;
    }

    public boolean isReady() {
        return status == STATUS_READY;
    }

    public boolean isStarted() {
        return status == STATUS_START;
    }

    public boolean isStop() {
        return status == STATUS_STOP;
    }

    /**
     * Lets the owner end the animation early; GLHeart drops the heart on its next draw.
     */
    public void stop() {
        status = STATUS_STOP;
    }
}
