/*
 * A FrameLayout with one TrackView child per target, kept in step with the mTrackViews list so
 * that each child can be found by its target. addTrack reuses the TrackView for a target or
 * creates one, then reapplies the threshold, scale type, URL and click listener. Removing an entry
 * removes the child too and clears its URL, which cancels its pending image load. sync places each
 * TrackView over its target, either from the overlay's pre-draw or in dispatchDraw before the
 * children are drawn.
 */
package com.alipay.android.phone.o2o.maya.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class TrackLayer extends FrameLayout {
    final MayaOverlay overlay;
    private List<TrackView> mTrackViews;

    public TrackLayer(MayaOverlay overlay, Context context) {
        super(context);
        this.overlay = overlay;
    }

    public TrackLayer(MayaOverlay overlay, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.overlay = overlay;
    }

    public TrackLayer(MayaOverlay overlay, Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.overlay = overlay;
    }

    /**
     * Returns true on every call, even when it only updates an existing track, so the overlay
     * always re-evaluates its listener. A new TrackView is built with the target's context.
     */
    public boolean addTrack(View targetView, String url, ImageView.ScaleType scaleType, float modalThreshold, OnClickListener listener) {
        TrackView trackView = null;

        // remove null target views
        if (mTrackViews != null) {
            Iterator<TrackView> it = mTrackViews.iterator();
            while (it.hasNext()) {
                TrackView tv = it.next();
                View thisTarget = tv.getTarget();
                // The view is removed as a child together with its list entry.
                if (thisTarget == null) {
                    removeView(tv);
                    tv.loadUrl(null);
                    it.remove();
                } else if (thisTarget == targetView) {
                    trackView = tv;
                    break;
                }
            }
        }

        if (trackView == null) {
            trackView = new TrackView(this, targetView.getContext());
            trackView.setTarget(targetView);
            addView(trackView);
            if (mTrackViews == null) {
                mTrackViews = new ArrayList<>();
            }
            mTrackViews.add(trackView);
        }

        trackView.setModalThreshold(modalThreshold);
        trackView.setScaleType(scaleType);
        // loadUrl restarts loading only when the URL differs from the current one.
        trackView.loadUrl(url);
        trackView.setOnClickListener(listener);

        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!overlay.mSyncinPreDraw) {
            // Syncing before super.dispatchDraw makes the children draw at their updated
            // translations.
            sync();
        }
        super.dispatchDraw(canvas);
    }

    public boolean isEmpty() {
        return mTrackViews == null || mTrackViews.isEmpty();
    }

    public boolean removeTrack(final View targetView) {
        boolean dirty = false;
        // A null target removes nothing, cleared entries included.
        if (targetView != null && mTrackViews != null) {
            Iterator<TrackView> it = mTrackViews.iterator();
            while (it.hasNext()) {
                TrackView trackView = it.next();
                View thisTarget = trackView.getTarget();
                if (thisTarget == null || thisTarget == targetView) {
                    removeView(trackView);
                    trackView.loadUrl(null);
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

    public void sync() {
        if (mTrackViews != null) {
            for (TrackView trackView : mTrackViews) {
                trackView.sync();
            }
        }
    }
}
