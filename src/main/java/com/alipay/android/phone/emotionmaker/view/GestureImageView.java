/*
 * Image view whose bitmap the user drags with one finger and scales and rotates with two, all by
 * editing one Matrix. That Matrix is used both for drawing and for export. Each gesture starts
 * from a snapshot in savedMatrix, so move events replace the transform instead of adding to it.
 * setBitmap must run before the view draws or is touched, because it supplies the source bitmap
 * and creates the background bitmap. getBackgroundBitmap renders the current view onto that
 * background.
 */
package com.alipay.android.phone.emotionmaker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

	public final static int MODE_NONE = 0;
	public final static int MODE_DRAG = 1;
	public final static int MODE_ZOOM = 2;
	/**
	 * Smallest on-screen edge lengths allowed after a two-finger gesture. Both stay 0 until setMin
	 * is called, and at 0 the reset check can never fire.
	 */
	private int minWidth;
	private int minHeight;
	
	private int touchMode = MODE_NONE;
	/**
	 * Latest gap between the fingers during a zoom; moves with a gap of 20 pixels or less are
	 * ignored.
	 */
	private double distance = 0;
	/**
	 * Where the first finger touched; drag offsets are measured from this point, not from the
	 * previous move.
	 */
	private Point downPoint;
	private float startDistance = 0, startAngle = 0; // 初始的角度及双指间的距离

	/**
	 * Current transform from the source bitmap to the view; setBitmap replaces it with a new one.
	 */
	private Matrix matrix = new Matrix();
	/**
	 * Copy of matrix taken when a gesture starts; each move reapplies its change onto this copy.
	 */
	private Matrix savedMatrix = new Matrix();

	private Canvas backgroundCanvas;
	/**
	 * backgroundBitmap is created at the first setBitmap size and kept afterwards, so later sizes
	 * do not resize it.
	 */
	private Bitmap backgroundBitmap, sourceBitmap;

	public GestureImageView(Context context) {
		this(context, null, 0);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Distance between pointers 0 and 1, which needs two pointers down; for example, (0,0) and
	 * (3,4) give 5.
	 */
	private static float getFingerDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Angle in degrees of the line between the two pointers, as returned by atan2, in the range
	 * -180 to 180.
	 */
	private static float getFingerAngle(MotionEvent event) {
		double deltaX = event.getX(0) - event.getX(1);
		double deltaY = event.getY(0) - event.getY(1);
		double radians = Math.atan2(deltaY, deltaX);
		return (float) Math.toDegrees(radians);
	}

	/**
	 * Redraws the shared background on every call, white first and then the source through the
	 * current matrix. It returns the same bitmap object each time, so a later call overwrites what
	 * an earlier caller holds.
	 */
	public Bitmap getBackgroundBitmap() {
		backgroundCanvas = new Canvas(backgroundBitmap);
		backgroundCanvas.drawColor(Color.WHITE);
		backgroundCanvas.drawBitmap(sourceBitmap, matrix, null);
		return backgroundBitmap;
	}

	public Point getMidPoint(MotionEvent event) {
		return new Point((int) ((event.getX(0) + event.getX(1)) / 2),
				(int) ((event.getY(0) + event.getY(1)) / 2));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		// Anti-aliasing and bitmap filtering smooth the scaled and rotated image.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		canvas.save();
		canvas.drawBitmap(sourceBitmap, matrix, null);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				touchMode = MODE_DRAG;
				savedMatrix.set(matrix);
				downPoint = new Point((int) event.getX(), (int) event.getY());
				break;

			// A second finger switches to zoom, recording the starting gap and angle against a
			// fresh snapshot.
			case MotionEvent.ACTION_POINTER_DOWN:
				touchMode = MODE_ZOOM;
				startDistance = getFingerDistance(event);
				savedMatrix.set(matrix);
				startAngle = getFingerAngle(event);
				break;

			case MotionEvent.ACTION_MOVE:
				float scale, rotate;
				if (touchMode == MODE_ZOOM) {
					// Starts again from the snapshot, so scale and rotation are always relative to
					// the start of the gesture.
					matrix.set(savedMatrix);
					distance = getFingerDistance(event);
					Point midPoint = getMidPoint(event);
					if (distance > 20f) {

						// A zero starting gap would divide by zero, so scaling is skipped in that
						// case. For example, a start gap of 100 and a current gap of 150 scale by
						// 1.5 around the midpoint.
						if (startDistance != 0) {
							scale = getFingerDistance(event) / startDistance;
							matrix.postScale(scale, scale, midPoint.x, midPoint.y);
						}
						// Rotation is the change in finger angle since the second finger went
						// down; for example, 30 to 75 degrees rotates by 45.
						rotate = getFingerAngle(event) - startAngle;
						if (midPoint != null) {
							matrix.postRotate(rotate, midPoint.x, midPoint.y);
						}
						invalidate();
					}
				} else if (touchMode == MODE_DRAG) {
					// The offset from the down point is reapplied to the snapshot, so the image
					// follows the finger exactly.
					float moveX = event.getX() - downPoint.x;
					float moveY = event.getY() - downPoint.y;
					matrix.set(savedMatrix);
					matrix.postTranslate(moveX, moveY);
					invalidate();
				}
				break;

			case MotionEvent.ACTION_POINTER_UP:
				/* ZOOM 或 ROTATE 完成 */
				touchMode = MODE_NONE;

				// Maps the bitmap corners (0,0), (w,0) and (0,h) through the matrix to get the
				// on-screen lengths of its top and left edges.
				float[] mValue = new float[9];
				matrix.getValues(mValue);
				float f1 = mValue[Matrix.MSCALE_X] * 0 + mValue[Matrix.MSKEW_X] * 0
						+ mValue[Matrix.MTRANS_X];
				float f2 = mValue[Matrix.MSKEW_Y] * 0 + mValue[Matrix.MSCALE_Y] * 0
						+ mValue[Matrix.MTRANS_Y];
				float f3 = mValue[Matrix.MSCALE_X] * sourceBitmap.getWidth() + mValue[Matrix.MSKEW_X] * 0
						+ mValue[Matrix.MTRANS_X];
				float f4 = mValue[Matrix.MSKEW_Y] * sourceBitmap.getWidth() + mValue[Matrix.MSCALE_Y] * 0
						+ mValue[Matrix.MTRANS_Y];
				float f5 = mValue[Matrix.MSCALE_X] * 0 + mValue[Matrix.MSKEW_X] * sourceBitmap.getHeight()
						+ mValue[Matrix.MTRANS_X];
				float f6 = mValue[Matrix.MSKEW_Y] * 0 + mValue[Matrix.MSCALE_Y]
						* sourceBitmap.getHeight() + mValue[Matrix.MTRANS_Y];

				double dis1 = Math.sqrt((f1 - f3) * (f1 - f3) + (f2 - f4) * (f2 - f4));
				double dis2 = Math.sqrt((f2 - f6) * (f2 - f6) + (f1 - f5) * (f1 - f5));

				// If either edge has shrunk below the setMin limits, the transform is reset to
				// cover the background using the larger ratio. For example, a 600x600 background
				// and a 1200x800 source give 0.5 and 0.75, so 0.75 is used.
				if (dis1 < minWidth || dis2 < minHeight) {
					// 居中
					matrix.reset();
					float scale1, scale2;
					scale1 = backgroundBitmap.getWidth() * 1.0f
							/ sourceBitmap.getWidth();
					scale2 = backgroundBitmap.getHeight() * 1.0f
							/ sourceBitmap.getHeight();
					if (scale1 > scale2) {
						matrix.postScale(scale1, scale1);
					} else {
						matrix.postScale(scale2, scale2);
					}
				}
				invalidate();
				break;
		}

		// Returning true for every event keeps the rest of the gesture coming to this view.
		return true;
	}

	/**
	 * Scales bitmap by the larger of the width and height ratios, so it covers the whole
	 * width-by-height area.
	 */
	public void setBitmap(Bitmap bitmap, int width, int height) {
		sourceBitmap = bitmap;
		matrix = new Matrix();
		float scale1, scale2;
		scale1 = width * 1.0f / bitmap.getWidth();
		scale2 = height * 1.0f / bitmap.getHeight();
		if (scale1 > scale2) {
			matrix.postScale(scale1, scale1);
		} else {
			matrix.postScale(scale2, scale2);
		}
		if (backgroundBitmap == null) {
			backgroundBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
		}
		invalidate();
	}
    
    /**
     * Limits that the ACTION_POINTER_UP case checks once a zoom or rotate gesture ends.
     */
    public void setMin(int width, int height) {
        this.minHeight = height;
        this.minWidth = width;
    }
}
