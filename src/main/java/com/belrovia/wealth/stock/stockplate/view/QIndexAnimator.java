/*
 * Holds a target view and its start and new background colors, read directly by
 * BackgroundColorUpdateListener and SnapToNewColorListener through package-private fields.
 */
package com.belrovia.wealth.stock.stockplate.view;

import android.support.annotation.ColorInt;
import android.view.View;

public class QIndexAnimator {

    View view;
    @ColorInt
    int startColor;
    @ColorInt
    int newColor;

    public QIndexAnimator(View view, @ColorInt int startColor, @ColorInt int newColor) {
        this.view = view;
        this.newColor = newColor;
        this.startColor = startColor;
    }

}
