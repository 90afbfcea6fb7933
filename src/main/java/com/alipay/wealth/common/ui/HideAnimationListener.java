/*
 * Listens for the end of the fee value's hide animation, then passes the new value and highlight
 * flag to setFeeAmoutValueDelay, which swaps the text and plays the show animation.
 */
package com.alipay.wealth.common.ui;

import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final PopupFloatView popupView;
    final String value;
    final boolean highlight;

    HideAnimationListener(PopupFloatView popupView, String str, boolean z) {
        this.popupView = popupView;
        this.value = str;
        this.highlight = z;
    }

    public void onAnimationEnd(Animation animation) {
        this.popupView.setFeeAmoutValueDelay(this.value, this.highlight);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
