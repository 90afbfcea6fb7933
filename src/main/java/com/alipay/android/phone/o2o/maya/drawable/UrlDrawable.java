/*
 * Fetches an image from a URL through the multimedia image service and draws it inside this
 * drawable's bounds with an ImageView-style scale type. loadUrl clears the current image, stores
 * the URL and placeholder color, and starts a load sized to the current bounds. The displayer
 * hands the loaded drawable to setDrawable only while this drawable is visible. draw rebuilds the
 * scaling matrix lazily whenever mMatrixDirty was set by a bounds change, a new drawable or a new
 * scale type. Until an image arrives, draw fills the bounds with the placeholder color. Callbacks
 * from the inner drawable are forwarded only while it is the current one.
 */
package com.alipay.android.phone.o2o.maya.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Drawable.Callback;
import android.text.TextUtils;
import android.widget.ImageView.ScaleType;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.MultimediaTaskConfig;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APGraphicsInfo;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.mobile.framework.AlipayApplication;

public class UrlDrawable extends Drawable implements Callback {
    /**
     * Static scratch rectangle shared by every instance; its contents only matter during a single
     * setRectToRect computation in updateDrawMatrix.
     */
    private static final RectF TempDst = new RectF();

    private static final RectF TempSrc = new RectF();

    /**
     * Maps FIT_XY, FIT_START, FIT_CENTER and FIT_END to FILL, START, CENTER and END. In practice
     * only the last three reach the lookup, because updateDrawMatrix handles FIT_XY, MATRIX and
     * the CENTER types before it.
     */
    private static final ScaleToFit[] sS2FArray = new ScaleToFit[]{ScaleToFit.FILL, ScaleToFit.START, ScaleToFit.CENTER, ScaleToFit.END};

    /**
     * Null means the inner drawable is drawn without any transform.
     */
    private Matrix mDrawMatrix;

    private Drawable mDrawable;

    private APDisplayer mDisplayer;

    private MultimediaImageService mImageService;

    private APMultimediaTaskModel mLoadTask;

    /**
     * Set by every change that affects layout; updateDrawMatrix clears it after recomputing, so
     * the matrix is rebuilt at most once per change.
     */
    private boolean mMatrixDirty;

    /**
     * ARGB color; with alpha 0 (the default), nothing is painted while the image is missing.
     */
    private int mPlaceHolderColor;

    /**
     * Size sent with the last request, kept so onBoundsChange can decide whether to reload. If the
     * bounds were empty at load time this stays at the request's default, so almost any later
     * bounds trigger a reload.
     */
    private int mRequestHeight;

    private int mRequestWidth;

    private ScaleType mScaleType;

    private String mUrl;

    public UrlDrawable() {
        mPlaceHolderColor = 0;
        mScaleType = ScaleType.CENTER_CROP;
        mMatrixDirty = true;
        mRequestWidth = 0;
        mRequestHeight = 0;
        // The image service returns loads through this displayer. A load that finishes while the
        // drawable is invisible is cancelled, and its result is not installed.
        mDisplayer = new APDisplayer() {
            public boolean shouldCancel(APMultimediaTaskModel apMultimediaTaskModel, MultimediaTaskConfig multimediaTaskConfig) {
                if (!UrlDrawable.this.isVisible()) {
                    return true;
                }
                return false;
            }

            public Drawable display(APMultimediaTaskModel apMultimediaTaskModel, MultimediaTaskConfig taskConfig, Drawable drawable, APGraphicsInfo graphicsInfo) {
                if (shouldCancel(apMultimediaTaskModel, taskConfig)) {
                    return drawable;
                }
                UrlDrawable.this.setDrawable(drawable);
                return drawable;
            }
        };
    }

    /**
     * Looks the service up once through the framework's service registry and caches it for later
     * loads and cancels.
     */
    private MultimediaImageService getImageService() {
        if (this.mImageService == null) {
            this.mImageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        }
        return this.mImageService;
    }

    /**
     * Does nothing for a null or empty URL. The request is sized to the current bounds only when
     * both sides are positive; otherwise the request keeps its own defaults. The task handle is
     * kept so the next call can cancel a pending load.
     */
    private void loadImageImpl(boolean cancelPrevious) {
        if (!TextUtils.isEmpty(this.mUrl)) {
            if (cancelPrevious && this.mLoadTask != null) {
                getImageService().cancelLoad(this.mLoadTask.getTaskId());
                this.mLoadTask = null;
            }
            APImageLoadRequest request = new APImageLoadRequest();
            int width = getBounds().width();
            int height = getBounds().height();
            if (width > 0 && height > 0) {
                request.width = width;
                request.height = height;
            }
            request.path = this.mUrl;
            request.displayer = this.mDisplayer;
            this.mRequestWidth = request.width;
            this.mRequestHeight = request.height;
            this.mLoadTask = getImageService().loadImage(request, "o2omaya");
        }
    }

    // FIT_XY, FIT_START, FIT_CENTER and FIT_END follow MATRIX in ordinal order
    private static ScaleToFit scaleTypeToScaleToFit(ScaleType st) {
        return sS2FArray[st.ordinal() - 1];
    }

    /**
     * Repeated calls with the same drawable are no-ops. The inner drawable gets this as its
     * callback so its invalidations come through invalidateDrawable. Its bounds start at 0,0
     * because draw translates the canvas to the outer bounds first. Passing null drops the image
     * so the placeholder shows.
     */
    final void setDrawable(Drawable d) {
        if (this.mDrawable != d) {
            this.mDrawable = d;
            if (this.mDrawable != null) {
                this.mDrawable.setCallback(this);
                Rect r0 = getBounds();
                this.mDrawable.setBounds(0, 0, r0.width(), r0.height());
                this.mMatrixDirty = true;
            }
            invalidateSelf();
        }
    }

    /**
     * With no intrinsic size or with FIT_XY, the drawable is stretched to the bounds and no matrix
     * is used. Otherwise it keeps its intrinsic size and the matrix maps it into the bounds
     * according to the scale type.
     */
    private void updateDrawMatrix() {
        if (this.mDrawable != null && this.mMatrixDirty) {
            float dx = 0.0f;
            float dy = 0.0f;
            int dWidth = this.mDrawable.getIntrinsicWidth();
            int dHeight = this.mDrawable.getIntrinsicHeight();
            Rect bounds0 = getBounds();
            int vWidth = bounds0.width();
            int vHeight = bounds0.height();
            // True when each intrinsic dimension is unknown or equals the bounds exactly; in that
            // case no matrix is needed.
            boolean fits = (dWidth < 0 || vWidth == dWidth) && (dHeight < 0 || vHeight == dHeight);
            if (dWidth <= 0 || dHeight <= 0 || ScaleType.FIT_XY == this.mScaleType) {
                this.mDrawable.setBounds(0, 0, vWidth, vHeight);
                this.mDrawMatrix = null;
            } else {
                this.mDrawable.setBounds(0, 0, dWidth, dHeight);
                if (fits || ScaleType.MATRIX == this.mScaleType) {
                    this.mDrawMatrix = null;
                } else if (ScaleType.CENTER == this.mScaleType) {
                    if (this.mDrawMatrix == null) {
                        this.mDrawMatrix = new Matrix();
                    } else {
                        this.mDrawMatrix.reset();
                    }
                    // Centers the image without scaling, e.g. a 60x40 image in 100x100 bounds gets
                    // dx 20, dy 30.
                    dx = Math.round((((float) vWidth) - ((float) dWidth)) * 0.5f);
                    dy = Math.round((((float) vHeight) - ((float) dHeight)) * 0.5f);
                    this.mDrawMatrix.setTranslate(dx, dy);
                } else if (ScaleType.CENTER_CROP == this.mScaleType) {
                    if (this.mDrawMatrix == null) {
                        this.mDrawMatrix = new Matrix();
                    } else {
                        this.mDrawMatrix.reset();
                    }
                    float scale;
                    // Compares the two aspect ratios by cross-multiplying instead of dividing. A
                    // relatively wider image is scaled to the height and shifted left by half the
                    // overflow, e.g. 200x100 in 100x100: scale 1, dx -50.
                    if (dWidth * vHeight > vWidth * dHeight) {
                        scale = ((float) vHeight) / ((float) dHeight);
                        dx = (((float) vWidth) - (((float) dWidth) * scale)) * 0.5f;
                    } else {
                        scale = ((float) vWidth) / ((float) dWidth);
                        dy = (((float) vHeight) - (((float) dHeight) * scale)) * 0.5f;
                    }
                    this.mDrawMatrix.setScale(scale, scale);
                    this.mDrawMatrix.postTranslate(Math.round(dx), Math.round(dy));
                } else if (ScaleType.CENTER_INSIDE == this.mScaleType) {
                    if (this.mDrawMatrix == null) {
                        this.mDrawMatrix = new Matrix();
                    } else {
                        this.mDrawMatrix.reset();
                    }
                    // Only ever shrinks. For a 200x50 image in 100x100 bounds, scale is min(0.5,
                    // 2) = 0.5, giving 100x25 with dx 0 and dy round(37.5) = 38. A smaller image
                    // stays at scale 1 and is centered.
                    float scale2 = (dWidth > vWidth || dHeight > vHeight) ? Math.min(((float) vWidth) / ((float) dWidth), ((float) vHeight) / ((float) dHeight)) : 1.0f;
                    dx = Math.round((((float) vWidth) - (((float) dWidth) * scale2)) * 0.5f);
                    dy = Math.round((((float) vHeight) - (((float) dHeight) * scale2)) * 0.5f);
                    this.mDrawMatrix.setScale(scale2, scale2);
                    this.mDrawMatrix.postTranslate(dx, dy);
                } else {
                    // FIT_START, FIT_CENTER and FIT_END land here and map the full image rectangle
                    // onto the bounds.
                    TempSrc.set(0.0f, 0.0f, (float) dWidth, (float) dHeight);
                    TempDst.set(0.0f, 0.0f, (float) vWidth, (float) vHeight);
                    if (this.mDrawMatrix == null) {
                        this.mDrawMatrix = new Matrix();
                    } else {
                        this.mDrawMatrix.reset();
                    }
                    this.mDrawMatrix.setRectToRect(TempSrc, TempDst, scaleTypeToScaleToFit(this.mScaleType));
                }
            }
            this.mMatrixDirty = false;
        }
    }

    /**
     * The clip keeps CENTER and CENTER_CROP overflow inside the bounds. The translate moves the
     * origin to the bounds, since the inner drawable's bounds are at 0,0.
     */
    public void draw(Canvas canvas) {
        updateDrawMatrix();
        if (this.mDrawable != null) {
            canvas.save();
            Rect bounds = getBounds();
            canvas.clipRect(bounds);
            canvas.translate((float) bounds.left, (float) bounds.top);
            if (this.mDrawMatrix != null) {
                canvas.concat(this.mDrawMatrix);
            }
            this.mDrawable.draw(canvas);
            canvas.restore();
        } else if (Color.alpha(this.mPlaceHolderColor) != 0) {
            canvas.save();
            canvas.clipRect(getBounds());
            canvas.drawColor(this.mPlaceHolderColor);
            canvas.restore();
        }
    }

    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN, reported while no image is loaded.
        return this.mDrawable == null ? 0 : this.mDrawable.getOpacity();
    }

    public ScaleType getScaleType() {
        return this.mScaleType;
    }

    /**
     * Invalidation from a drawable that has since been replaced is ignored.
     */
    public void invalidateDrawable(Drawable who) {
        if (who == this.mDrawable) {
            invalidateSelf();
        }
    }

    public void loadUrl(String url) {
        loadUrl(url, this.mPlaceHolderColor);
    }

    /**
     * Does nothing for the same URL, including both being null, so the placeholder color is not
     * updated in that case. Otherwise the old image is dropped first so the new placeholder shows
     * during loading.
     */
    public void loadUrl(String url, int placeHolderColor) {
        if (!TextUtils.equals(this.mUrl, url)) {
            setDrawable(null);
            this.mUrl = url;
            this.mPlaceHolderColor = placeHolderColor;
            loadImageImpl(true);
        }
    }

    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Reloads only when the bounds grow past twice the requested size in either direction,
        // e.g. requested 100x100, new bounds 201x80. Smaller changes only rescale the existing
        // image.
        if (bounds.width() > this.mRequestWidth * 2 || bounds.height() > this.mRequestHeight * 2) {
            loadImageImpl(true);
        }
        this.mMatrixDirty = true;
    }

    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        if (who == this.mDrawable) {
            scheduleSelf(what, when);
        }
    }

    /**
     * Applies to the currently loaded drawable only; nothing is stored for a drawable that arrives
     * later.
     */
    public void setAlpha(int alpha) {
        if (this.mDrawable != null) {
            this.mDrawable.setAlpha(alpha);
        }
    }

    public void setColorFilter(ColorFilter cf) {
        if (this.mDrawable != null) {
            this.mDrawable.setColorFilter(cf);
        }
    }

    /**
     * Null is rejected; an unchanged type skips the invalidate.
     */
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == null) {
            throw new NullPointerException();
        } else if (this.mScaleType != scaleType) {
            this.mScaleType = scaleType;
            this.mMatrixDirty = true;
            invalidateSelf();
        }
    }

    public void unscheduleDrawable(Drawable who, Runnable what) {
        if (who == this.mDrawable) {
            unscheduleSelf(what);
        }
    }
}
