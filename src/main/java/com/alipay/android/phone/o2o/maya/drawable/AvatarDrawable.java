/*
 * Draws an image drawable in a view's overlay and keeps an off-screen ARGB bitmap copy of what it
 * draws, so getColor can read the pixel at a point. setView moves the drawable from the old view's
 * overlay to the new one and follows the new view's layout changes to resize it. Every bounds
 * change discards the bitmap, which getColor rebuilds lazily on its next call. Unless a scale type
 * was set explicitly, draw copies the ImageView's scale type each time.
 */
package com.alipay.android.phone.o2o.maya.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.o2o.maya.widget.MayaOverlay;

public class AvatarDrawable extends UrlDrawable {
    private static final int DEFAULT_PENETRATE_ALPHA = 0;

    private Bitmap mDrawingCache;
    private Canvas mDrawingCacheCanvas;
    private View mView;
    private int mPenetrateAlpha = DEFAULT_PENETRATE_ALPHA;// alpha for penetrate
    private ImageView.ScaleType mUserScaleType;

    public AvatarDrawable(float penetrateAlpha) {
        // Maps 0..1 to 0..255 with rounding and clamping: 0.5 gives 127.5 + 0.5 = 128, and values
        // above 1 clamp to 255.
        mPenetrateAlpha = Math.max(0, Math.min((int) (255 * penetrateAlpha + 0.5f), 255));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        destroyDrawingCache();
    }

    private void buildDrawingCache() {
        if (mDrawingCache == null) {
            Rect bounds = getBounds();
            // The bitmap has the size of the bounds; Bitmap.createBitmap throws
            // IllegalArgumentException when width or height is zero.
            mDrawingCache = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
            mDrawingCacheCanvas = new Canvas(mDrawingCache);
        }
        // Here draw sees that its canvas is mDrawingCacheCanvas and renders straight into the
        // bitmap.
        draw(mDrawingCacheCanvas);
    }

    private void destroyDrawingCache() {
        if (mDrawingCache != null) {
            mDrawingCache.recycle();
            mDrawingCache = null;
            mDrawingCacheCanvas = null;
        }
    }


    private Bitmap getDrawingCache() {
        if (mDrawingCache == null) {
            buildDrawingCache();
        }
        return mDrawingCache;
    }


    @Override
    public void draw(Canvas canvas) {
        if (isVisible()) {
            if (mUserScaleType == null && mView instanceof ImageView) {
                super.setScaleType(((ImageView) mView).getScaleType());
            }
            // While a cache exists, drawing to a screen canvas renders into the cache first and
            // then copies the bitmap, so the cache follows every frame.
            if (mDrawingCacheCanvas == null || mDrawingCacheCanvas == canvas) {
                super.draw(canvas);
            } else {
                super.draw(mDrawingCacheCanvas);
                canvas.drawBitmap(mDrawingCache, 0, 0, null);
            }
        }
    }

    public int getColor(int x, int y) {
        int color = 0x00000000;
        // Points outside the bounds, or an invisible drawable, yield transparent 0.
        if (x >= 0 && y >= 0 && x <= getBounds().width() && y <= getBounds().height() && isVisible()) {
            Bitmap bitmap = getDrawingCache();
            if (bitmap != null && bitmap.getWidth() >= x && bitmap.getHeight() >= y) {
                color = bitmap.getPixel(x, y);
            }
        }
        return color;
    }

    public View getView() {
        return mView;
    }

    protected void onViewChanged(View newView, View oldView) {
        if (oldView != null) {
            oldView.removeOnLayoutChangeListener(mViewLayoutChangeListener);
            // The listener and overlay are detached from the old view first, so the drawable stays
            // in one overlay at a time.
            oldView.getOverlay().remove(this);
        }
        if (newView != null) {
            newView.getOverlay().add(this);
            // Bounds follow the view's size in its own coordinates, starting at 0,0.
            setBounds(0, 0, newView.getWidth(), newView.getHeight());
            newView.addOnLayoutChangeListener(mViewLayoutChangeListener);
        }
    }

    public void setView(View view) {
        if (mView != view) {
            View oldView = mView;
            mView = view;
            onViewChanged(mView, oldView);
        }
    }

    private View.OnLayoutChangeListener mViewLayoutChangeListener = new View.OnLayoutChangeListener() {
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Reads mView rather than v; the two are the same because the listener is only
            // registered on the current mView.
            setBounds(0, 0, mView.getWidth(), mView.getHeight());
            destroyDrawingCache();
        }
    };

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        // Storing null restores automatic mode: draw copies the ImageView's scale type, and other
        // views fall back to MayaOverlay.DefaultTrackScaleType.
        mUserScaleType = scaleType;
        if (scaleType == null) {
            scaleType = mView instanceof ImageView ? ((ImageView) mView).getScaleType() : MayaOverlay.DefaultTrackScaleType;
        }
        super.setScaleType(scaleType);
    }


}
