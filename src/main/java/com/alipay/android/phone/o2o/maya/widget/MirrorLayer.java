/*
 * Keeps a list of MirrorView entries, each weakly holding a target, and paints each visible
 * target's drawing cache at the target's screen position translated into overlay coordinates. It
 * has no child views: onLayout does nothing, and dispatchDraw paints the entries itself. Entries
 * whose target has been collected are pruned during add, remove and sync. sync looks for any
 * changed entry and invalidates the layer so the next draw repaints; it runs from the overlay's
 * onPreDraw or from dispatchDraw, depending on overlay.mSyncinPreDraw. hitsMirrorView lets the
 * overlay claim touches that fall on mirrored targets.
 */
package com.alipay.android.phone.o2o.maya.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MirrorLayer extends ViewGroup {
    final MayaOverlay overlay;

    /**
     * One paint is shared by every entry's drawBitmap call.
     */
    Paint mPaint = new Paint();
    private List<MirrorView> mMirrorViews;

    public MirrorLayer(MayaOverlay overlay, Context context) {
        this(overlay, context, null);
    }

    public MirrorLayer(MayaOverlay overlay, Context context, AttributeSet attrs) {
        this(overlay, context, attrs, 0);
    }

    public MirrorLayer(MayaOverlay overlay, Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.overlay = overlay;
    }

    /**
     * Returns true when a new entry was added or a cleared entry was pruned. It returns false when
     * the target is already mirrored and nothing before it was pruned, so repeated calls never
     * create duplicate entries. The scan stops at the match, so cleared entries after it remain.
     */
    public boolean addMirror(View targetView) {
        boolean dirty = false;
        boolean found = false;

        // remove null target views
        if (mMirrorViews != null) {
            Iterator<MirrorView> it = mMirrorViews.iterator();
            while (it.hasNext()) {
                MirrorView mirrorView = it.next();
                View thisTarget = mirrorView.getTarget();
                if (thisTarget == null) {
                    it.remove();
                    dirty = true;
                } else if (thisTarget == targetView) {
                    found = true;
                    break;
                }
            }
        }

        if (!found) {
            if (mMirrorViews == null) {
                mMirrorViews = new ArrayList<>();
            }
            MirrorView mirrorView = new MirrorView(this, targetView);
            mMirrorViews.add(mirrorView);
            dirty = true;
        }

        if (dirty) {
            invalidate();
        }
        return dirty;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mMirrorViews != null) {
            // sync can prune cleared entries before they are iterated below.
            if (!overlay.mSyncinPreDraw) {
                sync();
            }
            for (MirrorView mirrorView : mMirrorViews) {
                mirrorView.draw(canvas);
            }
        }
    }

    public boolean hitsMirrorView(final MotionEvent ev) {
        // An invisible or empty layer never hits, so the overlay then passes every touch on.
        if (getVisibility() == View.VISIBLE && !isEmpty()) {
            for (MirrorView mirrorView : mMirrorViews) {
                final View targetView = mirrorView.getTarget();
                if (targetView != null) {
                    // The target's bounds in this overlay's coordinates, where the mirror is
                    // drawn and where the event's coordinates are.
                    targetView.getLocationOnScreen(MayaOverlay.TmpLocation);
                    // Example: a 50x40 target at screen (100, 300) with the overlay at (0, 200)
                    // gives the rect (100, 100) to (150, 140).
                    MayaOverlay.TmpRect.set(0, 0, targetView.getWidth(), targetView.getHeight());
                    MayaOverlay.TmpRect.offset(MayaOverlay.TmpLocation[0] - overlay.getXOnScreen(), MayaOverlay.TmpLocation[1] - overlay.getYOnScreen());
                    if (MayaOverlay.TmpRect.contains((int) ev.getX(), (int) ev.getY())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isEmpty() {
        return mMirrorViews == null || mMirrorViews.isEmpty();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * Removes every entry for the target and every cleared entry; returns true if anything was
     * removed.
     */
    public boolean removeMirror(final View targetView) {
        boolean dirty = false;
        if (mMirrorViews != null) {
            Iterator<MirrorView> it = mMirrorViews.iterator();
            while (it.hasNext()) {
                View thisTarget = it.next().getTarget();
                if (thisTarget == null || thisTarget == targetView) {
                    it.remove();
                    dirty = true;
                }
            }
        }

        if (dirty) {
            invalidate();
        }
        return dirty;
    }

    /**
     * Stops at the first cleared or dirty entry, because one invalidate repaints all entries, so
     * each call prunes at most one cleared entry.
     */
    public void sync() {
        boolean dirty = false;
        if (mMirrorViews != null) {
            Iterator<MirrorView> it = mMirrorViews.iterator();
            while (it.hasNext()) {
                MirrorView mirrorView = it.next();
                final View targetView = mirrorView.getTarget();
                if (targetView == null) {
                    it.remove();
                    dirty = true;
                    break;
                } else {
                    if (mirrorView.isDirty()) {
                        dirty = true;
                        break;
                    }
                }
            }
        }

        if (dirty) {
            invalidate();
        }
    }
}
