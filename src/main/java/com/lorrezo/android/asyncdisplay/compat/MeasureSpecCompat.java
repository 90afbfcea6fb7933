package com.lorrezo.android.asyncdisplay.compat;

import android.view.View;

/**
 * MeasureSpec compat utility class for AsyncDisplay
 *
 */
public class MeasureSpecCompat {
    /**
     * Adjust a MeasureSpec by a delta value.
     *
     * @param measureSpec
     *            the measure spec to be adjusted
     * @param delta
     *            the delta value
     * @return The adjusted MeasureSpec value
     */
    public static int adjust(int measureSpec, int delta) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        // The delta may be negative, which shrinks the size.
        int newSize = size + delta;
        // Any result below zero is clamped to 0. The original mode is always kept.
        if (newSize < 0) {
            // We cannot have a negative measurement, so this is an error case.
            newSize = 0;
        }
        return View.MeasureSpec.makeMeasureSpec(newSize, mode);
    }
}
