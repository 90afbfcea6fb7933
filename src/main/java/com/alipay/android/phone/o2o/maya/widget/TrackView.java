/*
 * Covers one target view with an ImageView that shows an image loaded by URL through the
 * multimedia image service. It takes the target's size from setTarget and from the target's
 * layout-change callbacks, follows the target's position through translation in sync, and is made
 * INVISIBLE when the target is gone or detached. The loaded drawable arrives through display. The
 * scale type is the caller's choice, or else the target's own scale type when the target is an
 * ImageView, or else the default. The inner image view drops its invalidations while the overlay
 * syncs in pre-draw.
 */
package com.alipay.android.phone.o2o.maya.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.o2o.maya.util.LG;
import com.alipay.mobile.framework.AlipayApplication;

import java.lang.ref.WeakReference;

class TrackView extends PenetrateFrameLayout implements View.OnLayoutChangeListener, APDisplayer {

    final TrackLayer trackLayer;
    private String mUrl;
    private ImageView.ScaleType mUserScaleType;
    private WeakReference<View> mTargetRef;
    private MultimediaImageService mImageService;
    private APMultimediaTaskModel mLoadTask;
    /**
     * Size sent with the last load request; onSizeChanged compares against it to decide on a
     * reload.
     */
    private int mRequestWidth = 0;
    private int mRequestHeight = 0;

    private final ImageView mImageView;

    public TrackView(TrackLayer trackLayer, Context context) {
        this(trackLayer, context, null);
    }

    public TrackView(TrackLayer trackLayer, Context context, AttributeSet attrs) {
        this(trackLayer, context, attrs, 0);
    }

    public TrackView(TrackLayer trackLayer, Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.trackLayer = trackLayer;

        // While overlay.mSyncinPreDraw is true, both kinds of invalidation are logged and dropped
        // instead of passed on.
        mImageView = new ImageView(context) {
            @Override
            public void postInvalidate() {
                if (trackLayer.overlay.mSyncinPreDraw) {
                    LG.d("o2omaya", "TrackView " + MayaUtils.shortHashCode(this) + ".MayaImageView.postInvalidate, syncinPreDraw");
                } else {
                    super.postInvalidate();
                }
            }

            @Override
            public void invalidate() {
                if (trackLayer.overlay.mSyncinPreDraw) {
                    LG.d("o2omaya", "TrackView " + MayaUtils.shortHashCode(this) + ".MayaImageView.invalidate, syncinPreDraw");
                } else {
                    super.invalidate();
                }
            }
        };
        addView(mImageView);
    }

    private MultimediaImageService getImageService() {
        // Looked up once and then cached.
        if (mImageService == null) {
            mImageService = AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        }
        return mImageService;
    }

    /**
     * force cancels a pending load, then a new one starts if there is a URL. Without force, an
     * earlier task keeps running and mLoadTask points to the new one.
     */
    private void loadImageImpl(boolean force) {
        if (force && mLoadTask != null) {
            getImageService().cancelLoad(mLoadTask.getTaskId());
            mLoadTask = null;
        }
        if (!TextUtils.isEmpty(mUrl)) {
            APImageLoadRequest loadRequest = new APImageLoadRequest();

            // Before the first layout the size is 0, so no size is set on the request.
            int w = getWidth();
            int h = getHeight();
            if (w > 0 && h > 0) {
                loadRequest.width = w;
                loadRequest.height = h;
            }
            loadRequest.path = mUrl;
            loadRequest.displayer = this;
            loadRequest.cutScaleType = CutScaleType.NONE;
            mRequestWidth = loadRequest.width;
            mRequestHeight = loadRequest.height;
            mLoadTask = getImageService().loadImage(loadRequest, "o2omaya");
        }
    }

    @Override
    public void display(View view, Drawable drawable, String url) {
        final View targetView = mTargetRef == null ? null : mTargetRef.get();
        // Without a caller-chosen scale type, it is resolved when the image arrives: the target's
        // own scale type if the target is an ImageView, else the default.
        if (mUserScaleType == null) {
            mImageView.setScaleType(targetView instanceof ImageView ? ((ImageView) targetView).getScaleType() : MayaOverlay.DefaultTrackScaleType);
        }
        mImageView.setImageDrawable(drawable);
    }

    View getTarget() {
        return mTargetRef == null ? null : mTargetRef.get();
    }

    void loadUrl(String url) {
        // The same URL does nothing. A null or empty URL clears the image and cancels the pending
        // load without starting another.
        if (!TextUtils.equals(mUrl, url)) {
            mImageView.setImageDrawable(null);
            mUrl = url;
            loadImageImpl(true);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int w = right - left;
        int h = bottom - top;
        // Example: the target goes from 100x80 to 120x80, the width differs, so this view is
        // measured and laid out at 120x80 while the overlay drops any requestLayout.
        if (w != getWidth() || h != getHeight()) {
            trackLayer.overlay.mEatRequest = true;
            measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            layout(0, 0, w, h);
            trackLayer.overlay.mEatRequest = false;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reloads without cancelling when the view grows past twice the last requested size in
        // either dimension. Example: with 100x100 requested, a new size of 250x90 passes 200 and
        // reloads.
        if (w > mRequestWidth * 2 || h > mRequestHeight * 2) {
            loadImageImpl(false);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Clicks go to the inner image view, not to this frame.
        mImageView.setOnClickListener(l);
    }

    void setScaleType(ImageView.ScaleType scaleType) {
        mUserScaleType = scaleType;
        // Null keeps the current scale type, and display and sync then follow the target.
        if (mUserScaleType != null) {
            mImageView.setScaleType(mUserScaleType);
        }
    }

    void setTarget(View targetView) {
        // Moves the layout listener from the old target to the new one and sizes this view to the
        // new target at once; passing the same target does nothing.
        View sibling = mTargetRef == null ? null : mTargetRef.get();
        if (targetView != sibling) {
            if (sibling != null) {
                sibling.removeOnLayoutChangeListener(this);
            }
            mTargetRef = targetView == null ? null : new WeakReference<>(targetView);
            if (targetView != null) {
                int w = targetView.getWidth();
                int h = targetView.getHeight();
                measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                layout(0, 0, w, h);
                targetView.addOnLayoutChangeListener(this);
            }
        }
    }

    void sync() {
        View targetView = mTargetRef == null ? null : mTargetRef.get();

        int vis = View.INVISIBLE;
        if (targetView != null && ViewCompat.isAttachedToWindow(targetView)) {
            vis = targetView.getVisibility();
            if (vis == View.VISIBLE) {
                targetView.getLocationOnScreen(MayaOverlay.TmpLocation);
                // Example: a target at screen (20, 600) with the overlay at (0, 200) gives
                // translation (20, 400).
                int xOnScreen = MayaOverlay.TmpLocation[0] - trackLayer.overlay.getXOnScreen();
                int yOnScreen = MayaOverlay.TmpLocation[1] - trackLayer.overlay.getYOnScreen();
                setTranslationX(xOnScreen);
                setTranslationY(yOnScreen);
                if (mUserScaleType == null) {
                    mImageView.setScaleType(targetView instanceof ImageView ? ((ImageView) targetView).getScaleType() : MayaOverlay.DefaultTrackScaleType);
                }
                LG.d("o2omaya", "TrackView.sync set translation, x: " + xOnScreen + ", y: " + yOnScreen);
            }
            LG.d("o2omaya", "TrackView.sync setVisibility, visibility: " + vis);
        } else {
            LG.d("o2omaya", "TrackView.sync set to INVISIBLE");
        }

        // The target's visibility is copied, so a hidden target hides its track; the position only
        // updates while the target is visible.
        setVisibility(vis);
    }
}
