/*
 * Holds one mirror entry: a weak reference to the target plus the screen position and visibility
 * recorded the last time it was drawn. draw paints the target's drawing cache, building it when
 * absent, and records that state. isDirty compares the target's current state with the recorded
 * state so that MirrorLayer.sync knows when a repaint is needed.
 */
package com.alipay.android.phone.o2o.maya.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.view.View;

import java.lang.ref.WeakReference;

class MirrorView {
    final MirrorLayer layer;
    int x;
    int y;
    int visibility;

    WeakReference<View> targetRef;

    MirrorView(MirrorLayer layer, View targetView) {
        this.layer = layer;
        // These starting values mean nothing has been drawn yet, so isDirty returns true as soon
        // as the target is visible.
        this.x = Integer.MIN_VALUE;
        this.y = Integer.MIN_VALUE;
        this.visibility = View.GONE;
        this.targetRef = new WeakReference<>(targetView);
    }

    void draw(Canvas canvas) {
        final View targetView = targetRef == null ? null : targetRef.get();
        // Cleared or detached targets are skipped and keep their recorded state.
        if (targetView != null && ViewCompat.isAttachedToWindow(targetView)) {
            // Visibility is recorded even when it is not VISIBLE, so isDirty can see a later
            // change.
            this.visibility = targetView.getVisibility();
            if (this.visibility == View.VISIBLE) {
                Bitmap bitmap = targetView.getDrawingCache();
                if (bitmap == null) {
                    targetView.buildDrawingCache();
                    bitmap = targetView.getDrawingCache();
                }
                if (bitmap != null) {
                    targetView.getLocationOnScreen(MayaOverlay.TmpLocation);
                    this.x = MayaOverlay.TmpLocation[0];
                    this.y = MayaOverlay.TmpLocation[1];
                    // Example: a target at screen (40, 500) with the overlay at (0, 200) is
                    // painted at (40, 300).
                    canvas.drawBitmap(bitmap, MayaOverlay.TmpLocation[0] - this.layer.overlay.getXOnScreen(), MayaOverlay.TmpLocation[1] - this.layer.overlay.getYOnScreen(), this.layer.mPaint);
                }
            }
        }
    }

    View getTarget() {
        return targetRef == null ? null : targetRef.get();
    }

    /**
     * True when the visibility changed, or, while the target is visible, when the target itself is
     * dirty or has moved on screen. A cleared target gives false and is left to the caller to
     * prune.
     */
    boolean isDirty() {
        final View targetView = targetRef == null ? null : targetRef.get();
        if (targetView != null) {
            final int visibility = targetView.getVisibility();
            if (this.visibility != visibility) {
                return true;
            }

            if (this.visibility == View.VISIBLE) {
                if (targetView.isDirty()) {
                    return true;
                }

                targetView.getLocationOnScreen(MayaOverlay.TmpLocation);
                if (MayaOverlay.TmpLocation[0] != this.x || MayaOverlay.TmpLocation[1] != this.y) {
                    return true;
                }
            }
        }
        return false;
    }
}
