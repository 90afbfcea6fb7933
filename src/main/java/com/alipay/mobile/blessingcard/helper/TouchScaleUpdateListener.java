/*
 * Sets the helper's closed image to the same X and Y scale on each frame, taken directly from the
 * animated value, so the image grows or shrinks evenly about its pivot.
 */
package com.alipay.mobile.blessingcard.helper;

import android.animation.ValueAnimator;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class TouchScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public static ChangeQuickRedirect patchRedirect;

    final TouchActivityHelper helper;

    public TouchScaleUpdateListener(TouchActivityHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, "onAnimationUpdate(android.animation.ValueAnimator)", new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
            return;
        }

        // The animated value must be a Float, and refreshStatus must already have set
        // helper.closedImage.
        helper.closedImage.setScaleX((Float) animation.getAnimatedValue());
        helper.closedImage.setScaleY((Float) animation.getAnimatedValue());

    }
}
