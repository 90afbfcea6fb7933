/*
 * Updates the helper's closed image on each frame of a float ValueAnimator. Translation is the
 * animated value times deltaX and deltaY, shifted up by offsetY. Scale is 1 plus the given
 * interpolator applied to the elapsed fraction.
 */
package com.alipay.mobile.blessingcard.helper;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class TouchMoveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public static ChangeQuickRedirect patchRedirect;

    final TouchActivityHelper helper;

    final AccelerateDecelerateInterpolator interpolator;

    final int deltaX;

    final int deltaY;

    final int offsetY;


    public TouchMoveUpdateListener(TouchActivityHelper helper, AccelerateDecelerateInterpolator interpolator,
                                   int deltaX, int deltaY, int offsetY) {
        this.helper = helper;
        this.interpolator = interpolator;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.offsetY = offsetY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, "onAnimationUpdate(android.animation.ValueAnimator)", new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
            return;
        }


        // Example: deltaX 100, deltaY 200, offsetY 50, value 0.5 at fraction 0.5. The
        // accelerate-decelerate curve gives 0.5, so translation is (50, 50) and scale 1.5. The
        // animated value must be a Float, or the casts fail.
        float xRatio = interpolator.getInterpolation(animation.getAnimatedFraction());
        float xMove = (float) animation.getAnimatedValue();
        float x = deltaX * xMove;
        float y = (float) animation.getAnimatedValue() * deltaY;

        helper.closedImage.setTranslationX(x);

        helper.closedImage.setTranslationY(y - offsetY);
        helper.closedImage.setScaleX(1f + xRatio);
        helper.closedImage.setScaleY(1f + xRatio);
    }
}
