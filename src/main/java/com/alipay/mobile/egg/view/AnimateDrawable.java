package com.alipay.mobile.egg.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/**
 * A drawable moved by an animation: each draw applies the animation's transformation at the
 * current time (matrix and alpha) to the wrapped drawable.
 */
public class AnimateDrawable extends Drawable {
    private final Drawable drawable;
    private final Animation animation;
    private final Transformation transformation = new Transformation();

    public AnimateDrawable(Drawable drawable, Animation animation) {
        this.drawable = drawable;
        this.animation = animation;
    }

    public boolean hasEnded() {
        return animation == null || animation.hasEnded();
    }

    /** Starts the animation from the next frame. */
    public void startAnimationNow() {
        if (animation != null) {
            if (!animation.isInitialized() && drawable != null) {
                animation.initialize(drawable.getBounds().width(), drawable.getBounds().height(), 0, 0);
            }
            animation.startNow();
        }
    }

    /** Ends the animation at once; the drawable is no longer drawn. */
    public void stopAnimationNow() {
        if (animation != null) {
            animation.cancel();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        int count = canvas.save();
        if (animation != null) {
            animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
            canvas.concat(transformation.getMatrix());
            drawable.setAlpha((int) (transformation.getAlpha() * 255));
        }
        drawable.draw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
