/*
 * Paints each animation frame's integer value as the background color of the view held by a
 * QIndexAnimator.
 */
package com.belrovia.wealth.stock.stockplate.view;

import android.animation.ValueAnimator;

final class BackgroundColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final QIndexAnimator indexAnimator;

    BackgroundColorUpdateListener(QIndexAnimator qIndexAnimator) {
        this.indexAnimator = qIndexAnimator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated value must be an Integer color, or this cast throws ClassCastException.
        int intValue = (Integer) valueAnimator.getAnimatedValue();
        this.indexAnimator.view.setBackgroundColor(intValue);
    }
}
