/*
 * Gesture callback that hides the keyboard on a fast fling. Horizontal flings always qualify;
 * vertical flings qualify only while the activity's flingEnabled flag is set.
 */
package com.alipay.android.phone.o2o.comment.publish.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class HideKeyboardOnFlingListener extends GestureDetector.SimpleOnGestureListener {
    final SubmitCommentActivity activity;

    HideKeyboardOnFlingListener(SubmitCommentActivity submitCommentActivity) {
        this.activity = submitCommentActivity;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        // && binds tighter than ||, so flingEnabled gates only the vertical test. Velocities (50,
        // 300) hide the keyboard only when flingEnabled is true, while (250, 0) hide it regardless
        // of the flag.
        if (Math.abs(f) > 200.0f || (Math.abs(f2) > 200.0f && this.activity.flingEnabled)) {
            this.activity.hideInputMethod();
        }
        // Hiding the keyboard does not change the fling result; the default result is returned
        // unchanged.
        return super.onFling(motionEvent, motionEvent2, f, f2);
    }
}
