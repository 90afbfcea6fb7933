package com.lorrezo.android.component.photo.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * The photo component's zoomable image view. The image is placed by the chosen scale type (a base
 * matrix); two fingers zoom it between 1 and 3 times, one finger moves a zoomed image, a double
 * tap steps the zoom (1, 1.75, 3, back to 1) and a single tap is a click. The image never leaves
 * the view's edges: a side smaller than the view is kept in place as the scale type places it.
 * Inside a pager, a swipe past the image's edge goes to the pager. With zoom off the view shows
 * the image by its scale type only and handles touches as a plain ImageView.
 */
public class PhotoView extends ImageView {

    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;
    private static final int ZOOM_DURATION = 200;

    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    // Not initialised in declarations: ImageView's constructor may call setScaleType and
    // setImageDrawable before this class's fields are set up.
    private ScaleType scaleType;
    private Matrix baseMatrix;
    private Matrix suppMatrix;
    private Matrix drawMatrix;
    private float[] matrixValues;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private boolean zoomable;
    private int scrollEdge;
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private AnimatedZoom currentZoom;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        if (scaleType == null) {
            scaleType = ScaleType.FIT_CENTER;
        }
        baseMatrix = new Matrix();
        suppMatrix = new Matrix();
        drawMatrix = new Matrix();
        matrixValues = new float[9];
        zoomable = true;
        scrollEdge = EDGE_BOTH;
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                float scale = getScale();
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE * 0.5f || factor > 1f)) {
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    checkAndDisplayMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                suppMatrix.postTranslate(-dx, -dy);
                checkAndDisplayMatrix();
                // At an edge the swipe belongs to the parent (a pager turns the page).
                ViewParent parent = getParent();
                if (parent != null && (scrollEdge == EDGE_BOTH
                        || (scrollEdge == EDGE_LEFT && dx <= -1f)
                        || (scrollEdge == EDGE_RIGHT && dx >= 1f))) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                if (scale < MID_SCALE) {
                    setScale(MID_SCALE, e.getX(), e.getY(), true);
                } else if (scale < MAX_SCALE) {
                    setScale(MAX_SCALE, e.getX(), e.getY(), true);
                } else {
                    setScale(MIN_SCALE, e.getX(), e.getY(), true);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
        update();
    }

    /** Where the image is drawn now, in the view's coordinates (before the view's own rotation). */
    public RectF getDisplayRect() {
        if (drawMatrix == null) {
            return null;
        }
        checkMatrixBounds();
        return getDisplayRect(getDrawMatrix());
    }

    /** The zoom against the scale type's placement: 1 when not zoomed. */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float skewY = matrixValues[Matrix.MSKEW_Y];
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    /** Places the image by this scale type (MATRIX is not one: it is ignored); zoom is reset. */
    @Override
    public void setScaleType(ScaleType type) {
        if (type == null || type == ScaleType.MATRIX || type == scaleType) {
            return;
        }
        scaleType = type;
        update();
    }

    /** Turns zoom and moving on or off; either way the image goes back to its scale type's place. */
    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        update();
    }

    /** Zooms to this scale around the given point of the view, at once or in a short animation. */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        if (scale < MIN_SCALE || scale > MAX_SCALE) {
            return;
        }
        if (animate) {
            cancelZoom();
            currentZoom = new AnimatedZoom(getScale(), scale, focalX, focalY);
            Compat.postOnAnimation(this, currentZoom);
        } else {
            float delta = scale / getScale();
            suppMatrix.postScale(delta, delta, focalX, focalY);
            checkAndDisplayMatrix();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        update();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        update();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomable || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                cancelZoom();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zoomed out below the scale type's size by a pinch: it springs back.
                if (getScale() < MIN_SCALE) {
                    RectF rect = getDisplayRect();
                    if (rect != null) {
                        setScale(MIN_SCALE, rect.centerX(), rect.centerY(), true);
                    }
                }
                break;
            default:
                break;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelZoom();
        super.onDetachedFromWindow();
    }

    private void cancelZoom() {
        if (currentZoom != null) {
            removeCallbacks(currentZoom);
            currentZoom = null;
        }
    }

    /** Places the image by the scale type again and drops any zoom. */
    private void update() {
        if (drawMatrix == null) {
            return;
        }
        cancelZoom();
        updateBaseMatrix(getDrawable());
        suppMatrix.reset();
        checkAndDisplayMatrix();
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    private int getImageViewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getImageViewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private void checkAndDisplayMatrix() {
        if (checkMatrixBounds()) {
            setImageMatrix(getDrawMatrix());
        }
    }

    /**
     * Moves the zoom so the image covers the view where it is larger than the view, and keeps it
     * where the scale type puts it where it is smaller. Notes which side edge the image touches.
     */
    private boolean checkMatrixBounds() {
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return false;
        }
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;
        int viewHeight = getImageViewHeight();
        if (height <= viewHeight) {
            switch (scaleType) {
                case FIT_START:
                    deltaY = -rect.top;
                    break;
                case FIT_END:
                    deltaY = viewHeight - height - rect.top;
                    break;
                default:
                    deltaY = (viewHeight - height) / 2 - rect.top;
                    break;
            }
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        int viewWidth = getImageViewWidth();
        if (width <= viewWidth) {
            switch (scaleType) {
                case FIT_START:
                    deltaX = -rect.left;
                    break;
                case FIT_END:
                    deltaX = viewWidth - width - rect.left;
                    break;
                default:
                    deltaX = (viewWidth - width) / 2 - rect.left;
                    break;
            }
            scrollEdge = EDGE_BOTH;
        } else if (rect.left >= 0) {
            scrollEdge = EDGE_LEFT;
            deltaX = -rect.left;
        } else if (rect.right <= viewWidth) {
            deltaX = viewWidth - rect.right;
            scrollEdge = EDGE_RIGHT;
        } else {
            scrollEdge = EDGE_NONE;
        }
        suppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    /** The scale type's placement of the drawable in the view. */
    private void updateBaseMatrix(Drawable d) {
        baseMatrix.reset();
        if (d == null) {
            return;
        }
        float viewWidth = getImageViewWidth();
        float viewHeight = getImageViewHeight();
        int drawableWidth = d.getIntrinsicWidth();
        int drawableHeight = d.getIntrinsicHeight();
        if (viewWidth <= 0 || viewHeight <= 0 || drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }
        float widthScale = viewWidth / drawableWidth;
        float heightScale = viewHeight / drawableHeight;
        if (scaleType == ScaleType.CENTER) {
            baseMatrix.postTranslate((viewWidth - drawableWidth) / 2f, (viewHeight - drawableHeight) / 2f);
        } else if (scaleType == ScaleType.CENTER_CROP) {
            float scale = Math.max(widthScale, heightScale);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f,
                    (viewHeight - drawableHeight * scale) / 2f);
        } else if (scaleType == ScaleType.CENTER_INSIDE) {
            float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f,
                    (viewHeight - drawableHeight * scale) / 2f);
        } else {
            RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            Matrix.ScaleToFit fit;
            switch (scaleType) {
                case FIT_START:
                    fit = Matrix.ScaleToFit.START;
                    break;
                case FIT_END:
                    fit = Matrix.ScaleToFit.END;
                    break;
                case FIT_XY:
                    fit = Matrix.ScaleToFit.FILL;
                    break;
                default:
                    fit = Matrix.ScaleToFit.CENTER;
                    break;
            }
            baseMatrix.setRectToRect(src, dst, fit);
        }
    }

    /** One frame after another, the zoom goes from its start to its end scale around a point. */
    private class AnimatedZoom implements Runnable {
        private final float focalX;
        private final float focalY;
        private final float zoomStart;
        private final float zoomEnd;
        private final long startTime;

        AnimatedZoom(float zoomStart, float zoomEnd, float focalX, float focalY) {
            this.zoomStart = zoomStart;
            this.zoomEnd = zoomEnd;
            this.focalX = focalX;
            this.focalY = focalY;
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            if (currentZoom != this) {
                return;
            }
            float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_DURATION);
            float scale = zoomStart + interpolator.getInterpolation(t) * (zoomEnd - zoomStart);
            float delta = scale / getScale();
            suppMatrix.postScale(delta, delta, focalX, focalY);
            checkAndDisplayMatrix();
            if (t < 1f) {
                Compat.postOnAnimation(PhotoView.this, this);
            } else {
                currentZoom = null;
            }
        }
    }
}
