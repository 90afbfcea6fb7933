/*
 * Covers chosen target views in two ways: mirrors, which repaint a target's drawing cache on top
 * of the other content, and tracks, which place an image view loaded from a URL over the target.
 * Each kind lives in a full-size layer child that is created on first use. The mirror layer is
 * inserted at index 0, and getChildDrawingOrder moves it to the end of the drawing order. A
 * pre-draw listener is registered only while the overlay is attached and a layer has entries; on
 * each pre-draw it either syncs the layers or only invalidates them, depending on mSyncinPreDraw.
 * The overlay's screen position is cached, refreshed on each layout, and used by the children to
 * turn target screen coordinates into overlay coordinates.
 */
package com.alipay.android.phone.o2o.maya.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class MayaOverlay extends ViewGroup implements ViewTreeObserver.OnPreDrawListener {

    /**
     * Scale type for a track when no scale type was given and the target is not an ImageView.
     */
    public static final ImageView.ScaleType DefaultTrackScaleType = ImageView.ScaleType.CENTER_CROP;

    /**
     * Scratch buffers shared by MirrorLayer, MirrorView and TrackView; every use overwrites them,
     * so a value is only meaningful right after it is filled.
     */
    final static int[] TmpLocation = new int[2];
    final static Rect TmpRect = new Rect();

    private MirrorLayer mMirrorLayer;
    /**
     * Integer.MIN_VALUE means not yet known, so getXOnScreen and getYOnScreen fetch the position
     * on demand until onLayout fills it.
     */
    private final int[] mLocationOnScreen = {Integer.MIN_VALUE, Integer.MIN_VALUE};
    /**
     * While true, requestLayout is dropped; TrackView sets it around its own measure and layout so
     * resizing a track does not start a layout pass of the overlay.
     */
    boolean mEatRequest = false;

    private boolean mOnPreDrawListenerAdded = false;
    /**
     * True makes onPreDraw sync the layers and makes TrackView's image view drop its
     * invalidations; false makes onPreDraw only invalidate, and each layer then syncs in its own
     * dispatchDraw.
     */
    boolean mSyncinPreDraw = false;
    private TrackLayer mTrackLayer;

    public MayaOverlay(Context context) {
        this(context, null);
    }

    public MayaOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MayaOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * The flag keeps the listener from being added twice or removed when it was never added; both
     * layers are treated as empty when they are null.
     */
    private void updateOnPreDrawListener() {
        if (mOnPreDrawListenerAdded) {
            if (!ViewCompat.isAttachedToWindow(this)
                    || ((mTrackLayer == null || mTrackLayer.isEmpty()) && (mMirrorLayer == null || mMirrorLayer.isEmpty()))) {
                getViewTreeObserver().removeOnPreDrawListener(this);
                mOnPreDrawListenerAdded = false;
            }
        } else {
            if (ViewCompat.isAttachedToWindow(this) && ((mTrackLayer != null && !mTrackLayer.isEmpty()) || (mMirrorLayer != null && !mMirrorLayer.isEmpty()))) {
                getViewTreeObserver().addOnPreDrawListener(this);
                mOnPreDrawListenerAdded = true;
            }
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // the mirror layer sits at index 0 and is drawn last
        if (mMirrorLayer != null) {
            // Example with both layers, childCount 2: i 0 maps to child 1 (track layer) and i 1
            // maps to child 0 (mirror layer), so mirrors are painted over tracks.
            return i < childCount - 1 ? i + 1 : 0;
        }
        return i;
    }

    int getXOnScreen() {
        // A single getLocationOnScreen call fills both entries, so Y is fetched here too.
        if (mLocationOnScreen[0] == Integer.MIN_VALUE) {
            getLocationOnScreen(mLocationOnScreen);
        }
        return mLocationOnScreen[0];
    }

    int getYOnScreen() {
        if (mLocationOnScreen[1] == Integer.MIN_VALUE) {
            getLocationOnScreen(mLocationOnScreen);
        }
        return mLocationOnScreen[1];
    }

    /**
     * A null target is ignored, and the listener is re-evaluated only when addMirror reports a
     * change.
     */
    public void mirrorForView(final View targetView) {
        if (targetView != null) {
            if (mMirrorLayer == null) {
                mMirrorLayer = new MirrorLayer(this, getContext());
                addView(mMirrorLayer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            if (mMirrorLayer.addMirror(targetView)) {
                updateOnPreDrawListener();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateOnPreDrawListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching drops both layers and all their entries, so mirrors and tracks must be added
        // again after the overlay is reattached.
        removeAllViews();
        mMirrorLayer = null;
        mTrackLayer = null;
        updateOnPreDrawListener();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only touches that land on a mirrored target where its mirror is drawn. All
        // other touches reach the children.
        return mMirrorLayer != null && mMirrorLayer.hitsMirrorView(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Refreshed on every layout so later coordinate conversions use the current position; the
        // layers span the overlay from 0,0 to its width and height.
        getLocationOnScreen(mLocationOnScreen);
        if (mTrackLayer != null) {
            mTrackLayer.layout(0, 0, r - l, b - t);
        }
        if (mMirrorLayer != null) {
            mMirrorLayer.layout(0, 0, r - l, b - t);
        }
    }

    @Override
    public boolean onPreDraw() {
        if (mTrackLayer != null && !mTrackLayer.isEmpty()) {
            if (mSyncinPreDraw) {
                mTrackLayer.sync();
            } else {
                mTrackLayer.invalidate();
            }
        }

        if (mMirrorLayer != null && !mMirrorLayer.isEmpty()) {
            if (mSyncinPreDraw) {
                mMirrorLayer.sync();
            } else {
                mMirrorLayer.invalidate();
            }
        }

        // Returning true lets the current draw go ahead.
        return true;
    }

    @Override
    public void requestLayout() {
        if (!mEatRequest)
        super.requestLayout();
    }

    public void trackForView(final View targetView, String url, ImageView.ScaleType scaleType, float modalThreshold, OnClickListener listener) {
        // Nothing happens for a null target or an empty URL; the track layer is appended after any
        // mirror layer, so it is still drawn first.
        if (targetView != null && !TextUtils.isEmpty(url)) {
            if (mTrackLayer == null) {
                mTrackLayer = new TrackLayer(this, getContext());
                addView(mTrackLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            if (mTrackLayer.addTrack(targetView, url, scaleType, modalThreshold, listener)) {
                updateOnPreDrawListener();
            }
        }
    }

    public void unmirrorForView(final View targetView) {
        // The listener is re-evaluated only when an entry was removed.
        if (targetView != null && mMirrorLayer != null && mMirrorLayer.removeMirror(targetView)) {
            updateOnPreDrawListener();
        }
    }

    public void untrackForView(final View targetView) {
        if (targetView != null && mTrackLayer != null && mTrackLayer.removeTrack(targetView)) {
            updateOnPreDrawListener();
        }
    }
}
