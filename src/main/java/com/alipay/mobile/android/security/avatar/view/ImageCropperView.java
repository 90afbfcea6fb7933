/*
 * Shows a bitmap under a ClipWindowView crop window, lets the user drag and pinch it, and renders
 * the part under the window into a square bitmap. For a file, setBitmap decodes the bounds, picks
 * a subsample factor with computeFitScale and corrects EXIF rotation; applyBitmap then resets the
 * matrix and requests layout. On every layout, layoutImage fits the image's short side to the
 * window and sets the scale limits. onDraw draws through imageMatrix and caches clipRect, and the
 * touch listener edits imageMatrix directly. On release, the listener measures how far the image
 * is out of range and hands stepped corrections to BounceAnimationHelper, whose ticks return
 * through transformListener.
 */
package com.alipay.mobile.android.security.avatar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alipay.mobile.accountauthbiz.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.IOException;

public class ImageCropperView extends FrameLayout {
	/**
	 * Pinch pivot in bitmap coordinates, saved at release; each bounce step maps it forward into
	 * pivotPoint.
	 */
	float[] touchPoint = new float[2];
	//矩阵操作相关的
	private Matrix initialMatrix;
	final Matrix inverseMatrix = new Matrix();
	/**
	 * Bitmap-to-view transform shared by layout, drawing, the touch listener, the bounce callback
	 * and cropping.
	 */
	Matrix imageMatrix;
	Bitmap bitmap;
	//默认最低加载长度
	private int minLoadSize = 640;
	private DisplayMetrics displayMetrics;

	/**
	 * imageRect is baseRect (the bitmap's own bounds) mapped through imageMatrix, i.e. where the
	 * image sits on screen. clipRect is the crop window in view coordinates; it is built lazily in
	 * onDraw and cleared on each layout.
	 */
	RectF imageRect, clipRect, baseRect;
	private ClipWindowView clipWindowView;
	/**
	 * layoutImage recomputes both on every layout, so a value from setMaxScale lasts only until
	 * the next layout.
	 */
	float maxScale = 1f;
	float minScale = 1f;
	/**
	 * Target output width set by computeFitScale; getCroppedImage never produces a wider bitmap
	 * than this.
	 */
	private int fitWidth = -1;
	private int originalWidth = -1;
	private int originalHeight = -1;
	BounceAnimationHelper animationHelper;
	//当前触点
	final float[] pivotPoint = new float[2];

	public ImageCropperView(Context context) {
		super(context);
		init(context);
	}

	public ImageCropperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ImageCropperView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 计算 用于加载图片的缩放比例
	 * 该方法会设置fitWidth，代表要裁减的图片的真实尺寸
	 */
	private float computeFitScale(int mWidth, int mHeight) {
		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;

		// 控件最大为全屏
		int maxWidth;
		//求出长和宽 并适配到最小的加载尺寸
		//竖屏
		if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
			maxWidth = Math.max(displayMetrics.widthPixels, minLoadSize);
		}
		//横屏 交换宽高
		else {
			maxWidth = Math.max(displayMetrics.heightPixels, minLoadSize);
			screenHeight = displayMetrics.widthPixels;
			screenWidth = displayMetrics.heightPixels;
		}
		//由截剪框的尺寸推导出真实图片的尺寸
		int fitHeight = screenHeight;
		int fitWdith = screenWidth;
		//如果最小的加载的尺寸大于屏幕的宽度，则根据加载尺寸推算屏幕实际尺寸
		if (maxWidth > fitWdith) {
			//按比例推导出高度的实际尺寸
			fitHeight = (int) (fitHeight * (1f * maxWidth / fitWdith));
			// When minLoadSize exceeds the short side, both sides grow by maxWidth over the short
			// side: a 480x800 screen with a 640 minimum gives a height of 1066 and a width of
			// about 640.
			fitWdith = (int) (1f * maxWidth / fitWdith * fitWdith);
		}
		fitWidth = fitWdith;
		//由实际源图片和和要显示的屏幕的尺寸的长短边对应的比例来决定缩放比例
		if (mWidth > mHeight) {
			// For a wide image, the width is matched to fitHeight and the height to fitWdith; the
			// larger ratio wins, so both sides fit.
			return Math.max(mWidth * 1f / fitHeight, mHeight * 1f / fitWdith);
		} else {
			// Example: a 3000x4000 image on a 720x1280 screen gives max(3000/720, 4000/1280),
			// about 4.17, which setBitmap truncates to a sample size of 4.
			return Math.max(mWidth * 1f / fitWdith, mHeight * 1f / fitHeight);
		}

	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.image_cropper_view, this, true);
		clipWindowView = (ClipWindowView) findViewById(R.id.crop_window);
		// The listener ignores touches until a bitmap has been laid out and drawn once, because it
		// needs imageRect and clipRect.
		setOnTouchListener(touchListener);
		animationHelper = new BounceAnimationHelper();
		// FrameLayout skips onDraw by default; this turns it on so the bitmap is painted.
		super.setWillNotDraw(false);
		displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// The screen size is read once here; computeFitScale and the screen getters use this
		// snapshot.
		wm.getDefaultDisplay().getMetrics(displayMetrics);

	}

	private void applyBitmap(Bitmap mbitmap, boolean hasComputedRealSize) {
		bitmap = mbitmap;
		// hasComputedRealSize is true when setBitmap(String) has already stored the file's full
		// size and run computeFitScale. In that case the smaller size of the subsampled bitmap
		// must not replace those values.
		if(!hasComputedRealSize) {
			this.originalWidth = mbitmap.getWidth();
			this.originalHeight = mbitmap.getHeight();
			//计算 用于加载图片的缩放比例
			computeFitScale(originalWidth, originalHeight);
		}
		//重置矩阵
		imageMatrix = new Matrix();
		// Clearing initialMatrix makes the next layoutImage capture the fresh identity matrix as
		// its base.
		initialMatrix = null;
		//View 尺寸改变 会调用layout
		requestLayout();
	}
	
	/**
	 * Throws on the first null argument after logging its index; every caller catches it and
	 * returns quietly.
	 */
	private static void checkNotNull(Object... params) {
		if(params != null) {
			for(int i = 0;i < params.length;i++) {
				Object object = params[i];
				if(object == null) {
					RuntimeException exception = new RuntimeException("param is null");
					LoggerFactory.getTraceLogger( ).debug("CropperView", i + "th object is null " + exception.getStackTrace());
					throw exception;
				}

			}
		}
	}
	
	/**
	 * Fits the bitmap so its shorter side equals the window size, and centres it in the view.
	 * Example: a 1000-pixel window and a 720x960 bitmap give a scale of about 1.389 and a
	 * 1000x1333 image, offset by left and top to centre it. The fitted scale becomes minScale, and
	 * three times it becomes maxScale. Returns false on a null argument or a recycled bitmap.
	 */
	private boolean layoutImage() {
		try {
			checkNotNull(bitmap, clipWindowView, imageMatrix);
		} catch (RuntimeException e2) {
			return false;
		}
		if (!bitmap.isRecycled()) {
			float fitScale;
			if (bitmap.getHeight() > bitmap.getWidth()) {
				fitScale = 1.0f * clipWindowView.getClipSize() / bitmap.getWidth();
			} else {
				fitScale = 1.0f * clipWindowView.getClipSize() / bitmap.getHeight();
			}
			float left = (getWidth() - fitScale * bitmap.getWidth()) / 2;
			float top = (getHeight() - fitScale * bitmap.getHeight()) / 2;
			
			imageRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
			baseRect = new RectF(imageRect);
			// initialMatrix is captured once per bitmap, and every layout rebuilds imageMatrix
			// from it, so a relayout discards the user's pan and zoom.
			if (initialMatrix == null) {
				initialMatrix = new Matrix(imageMatrix);
			}
			// 关联当前matrix和初始matrix
			imageMatrix.set(initialMatrix);
			imageMatrix.postScale(fitScale, fitScale);
			imageMatrix.postTranslate(left, top);
			imageMatrix.mapRect(imageRect, baseRect);

			maxScale = this.getScale() * 3;
			minScale = this.getScale() * 1;
			return true;
		}
		return false;
	}
	
	/**
	 * 回弹效果滑动用的
	 */
    final BounceAnimationHelper.TransformListener transformListener = new BounceAnimationHelper.TransformListener() {
		
		// Applies one animation tick: scales by ds around pivotPoint, translates, and refreshes
		// imageRect. It then moves pivotPoint to where the bitmap-space touchPoint now lies, so
		// the next tick keeps scaling around the same image point.
		@Override
		public final void onTransform(final float dx, final float dy, final float ds) {
			try {
				checkNotNull(bitmap, imageRect, imageMatrix, clipRect);
			} catch (RuntimeException e) {
				return;
			}
			//重新设置矩阵参数
			imageMatrix.postScale(ds, ds, pivotPoint[0], pivotPoint[1]);
			imageMatrix.postTranslate(dx, dy);
			//由矩阵重新计算图片矩形
			imageMatrix.mapRect(imageRect, baseRect);
			imageMatrix.mapPoints(pivotPoint, touchPoint);
			invalidate();
		}
	};

    /**
     * 图像缩放 手势操作的类
     */
	private final View.OnTouchListener touchListener = new View.OnTouchListener() {
		// State kept across the events of one gesture: the last drag position, the pinch midpoint
		// in view coordinates, and the finger spacing at the previous move.
		private PointF lastTouch = new PointF();
		private PointF pivot = new PointF();
		private float lastSpacing = 1.0f;
		//0 无效 1 拖动 2 缩放
		int mode = 0;

		// Distance between the first two pointers; only called once a second pointer is down.
		private float distance(MotionEvent motionEvent) {
			float x = motionEvent.getX(0) - motionEvent.getX(1);
			float y = motionEvent.getY(0) - motionEvent.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		}

		@Override
		public final boolean onTouch(View view, MotionEvent motionEvent) {
			try {
				// Returns false, so touches are ignored, until a bitmap is laid out and clipRect
				// has been built by a draw.
				checkNotNull(bitmap, imageRect, imageMatrix, clipRect, animationHelper);
			} catch (RuntimeException e) {
				return false;
			}
			switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
			//单指按下
			case MotionEvent.ACTION_DOWN:
				// A new touch cancels any running bounce so it does not fight the drag.
				animationHelper.reset();
				// 判断触点在图片内
				if (imageRect.contains(motionEvent.getX(), motionEvent.getY())) {
					//记录最后触点
					lastTouch.set(motionEvent.getX(), motionEvent.getY());
					mode = 1;
				} else {
					mode = 0;
				}
				break;
			//多指按下
			case MotionEvent.ACTION_POINTER_DOWN:
				animationHelper.reset();
				//判断第一个触点在图片内
				if (imageRect.contains(motionEvent.getX(0), motionEvent.getY(0))) {
					//最后的点击间距
					lastSpacing = distance(motionEvent);
					//设置缩放的参考点
					if (lastSpacing > 10f) {
						// A pinch needs more than 10 pixels between the fingers, so the later
						// division by lastSpacing is never by a tiny number; below that, mode is
						// left as it was.
						float x = motionEvent.getX(0) + motionEvent.getX(1);
						float y = motionEvent.getY(0) + motionEvent.getY(1);
						pivot.set(x / 2, y / 2);
						mode = 2;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == 1) {
					//移动图片
					imageMatrix.postTranslate(motionEvent.getX() - lastTouch.x, motionEvent.getY() - lastTouch.y);
					lastTouch.set(motionEvent.getX(), motionEvent.getY());
				} else if (mode == 2) {
					//缩放图片
					float currentSpacing = distance(motionEvent);
					if (currentSpacing > 10f) {
						// Each scale is relative to the previous move, so the matrix accumulates
						// the product. Spacings of 100, 120 and 150 scale by 1.2 and then 1.25, or
						// 1.5 in all, around the midpoint where the pinch began.
						float scale = currentSpacing / lastSpacing;
						lastSpacing = currentSpacing;
						imageMatrix.postScale(scale, scale, pivot.x, pivot.y);
					}
				}
				break;
			// Lifting any finger ends the gesture and starts the bounds check.
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP: {
				//反转矩阵
				imageMatrix.invert(inverseMatrix);
				// Converts the pinch midpoint into bitmap coordinates so the bounce can follow it
				// while the matrix changes.
				touchPoint[0] = pivot.x;
				touchPoint[1] = pivot.y;
				inverseMatrix.mapPoints(touchPoint,touchPoint);
				System.arraycopy(touchPoint, 0, pivotPoint, 0, 2);
				BounceAnimationHelper.BounceBounds boundsProvider = new BounceAnimationHelper.BounceBounds() {

					@Override
					public float getMaxScale() {
						return maxScale;
					}

					@Override
					public float getMinScale() {
						return minScale;
					}

					@Override
					public void mapRect(RectF rect, Matrix mappedMatrix) {
						mappedMatrix.mapRect(rect, baseRect);
					}
				};
				//松开事件的处理 图片操作会回弹到有效范围
				BounceAnimationHelper helper = animationHelper;
				// Works on copies in the helper, so imageMatrix stays as the user left it and only
				// the animation moves it.
				helper.currentRect.set(imageRect);
				helper.clipRect.set(clipRect);
				helper.currentMatrix.set(imageMatrix);
				RectF currentRect = helper.currentRect;
				Matrix currentMatrix = helper.currentMatrix;
				float currentScale = helper.getScale(currentMatrix);
				// 把缩放比例限制在最小和最大缩放比例之间
				float scaleFix = (currentScale > boundsProvider.getMaxScale() ? boundsProvider.getMaxScale()
						: currentScale < boundsProvider.getMinScale() ? boundsProvider.getMinScale() : currentScale)
						/ currentScale;
				// Example: a scale of 5 with a maxScale of 4.17 gives a scaleFix of about 0.834.
				// It is applied to the copy around the pinch midpoint, so the edge checks below
				// see the image at its corrected size.
				if (1.0f != scaleFix) {
					LoggerFactory.getTraceLogger().debug("BounceAnimationHelper", "onTouch scale wrong");
					currentMatrix.postScale(scaleFix, scaleFix, pivot.x, pivot.y);
				}
				boundsProvider.mapRect(currentRect, currentMatrix);
				boolean scaleChanged = 1.0f != scaleFix;
				// 图片需要覆盖裁剪框 计算回弹的位移
				float dy = helper.clipRect.top - helper.currentRect.top;
				// If the image top is below the window top, dy is negative and moves the image up;
				// a window top of 460 and an image top of 500 give -40. Otherwise a gap at the
				// bottom moves the image down, and with no gap dy is 0.
				if (dy >= 0) {
					dy = helper.clipRect.bottom - helper.currentRect.bottom;
					if (dy < 0) {
						dy = 0;
					}
				}
				// The same rule horizontally: the left edge is checked first, then the right edge.
				float dx = helper.clipRect.left - helper.currentRect.left;
				if (dx >= 0) {
					float right = helper.clipRect.right - helper.currentRect.right;
					dx = right < 0 ? 0 : right;
				}
				// Animates only when something is off. Each of the ten steps moves a tenth of dx
				// and dy and scales by the tenth root of scaleFix, so the totals match after ten
				// steps.
				if (scaleChanged || !(0 == dx && 0 == dy)) {
					// Drops the old listener and progress before the new run is wired up.
					helper.reset();
					helper.stepX = dx / 10f;
					helper.stepY = dy / 10f;
					helper.stepScale = (float) Math.pow(scaleFix, 0.1f);
					helper.listener = transformListener;
					helper.animator.addUpdateListener(helper.updateListener);
					helper.animator.start();
				}
				mode = 0;
			}
			}
			// Runs for every action, so imageRect follows imageMatrix and the next down event
			// hit-tests against the current position.
			imageMatrix.mapRect(imageRect, baseRect);
			invalidate();
			return true;
		}
	};

    /**
     * 获取图片真实的缩放比例
     */
    private float getScale() {
		if (animationHelper == null) {
			return 1;
		}
		return animationHelper.getScale(imageMatrix);
	}

	/**
     * 获取用户选择的图片的旋转变换角度 根据Exif
     */
	public static int readPictureDegree(String filepath) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(filepath);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations map to degrees; any other orientation, or a failure to
			// read the file, gives 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			LoggerFactory.getTraceLogger( ).warn("CropperView", e);
		}
		return degree;

	}

	/**
	 * 将图片旋转一定的角度矫正
	 *
	 * @param angle  旋转角度
	 * @param bitmap 被旋转的图像
	 */
	public static Bitmap rotateImage(int angle, Bitmap bitmap) {
		Bitmap returnBm = null;
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Rotates around the origin; createBitmap shifts the result so it starts at 0,0, and
		// filtering smooths the resampled pixels.
		returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		return returnBm;
	}

	public Bitmap getBitmap() {
		return this.bitmap;
	}

	public Bitmap getCroppedImage() {
		try {
			checkNotNull(imageMatrix, imageRect, baseRect, clipWindowView, bitmap);
		} catch (RuntimeException e) {
			return null;
		}
		if (!bitmap.isRecycled()) {
			imageMatrix.mapRect(imageRect, baseRect);
			RectF thumboOffset = new RectF(imageRect);
			Rect fullClipRegion = clipWindowView.getClipRegion();
			RectF thumboClipRegion = new RectF(fullClipRegion);
			thumboOffset.intersect(thumboClipRegion);

			// Map the intersection back to bitmap coordinates
			imageMatrix.invert(inverseMatrix);
			inverseMatrix.mapRect(thumboOffset);

			// The output side is the number of bitmap pixels under the window, capped at fitWidth:
			// a 1000-pixel window at a scale of 1.389 gives 720.
			int bmWidth = Math.min(fitWidth, (int) (thumboClipRegion.width() / this.getScale()));
			try {
				Bitmap croppedImage = Bitmap.createBitmap(bmWidth, bmWidth, Bitmap.Config.ARGB_8888);
				Canvas cropCanvas = new Canvas(croppedImage);
				// Black fills any part of the window that the image does not cover.
				cropCanvas.drawColor(Color.BLACK);
				float scale = 1.0f * bmWidth / thumboClipRegion.width();
				// Reuses inverseMatrix as scratch. It is the image matrix, shifted so the window's
				// top-left becomes the origin, then scaled by bmWidth over the window width so the
				// window fills the output exactly.
				inverseMatrix.set(imageMatrix);
				inverseMatrix.postTranslate(-fullClipRegion.left, -fullClipRegion.top);
				inverseMatrix.postScale(scale, scale);
				cropCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				cropCanvas.drawBitmap(bitmap, inverseMatrix, null);
				return croppedImage;
			} catch (Throwable t) {
				LoggerFactory.getTraceLogger( ).error("CropperView", t);
			}
		}
		return null;
	}

	public int getOriginalHeight() {
		return originalHeight;
	}

	public int getOriginalWidth() {
		return originalWidth;
	}

	public int getScreenHeight() {
		return displayMetrics.heightPixels;
	}

	public int getScreenWidth() {
		return displayMetrics.widthPixels;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops any bounce so no ticks reach a detached view.
		if (animationHelper != null) {
			animationHelper.reset();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			checkNotNull(bitmap, imageMatrix, clipWindowView);

			if (!bitmap.isRecycled()) {
				canvas.drawBitmap(bitmap, imageMatrix, null);
			}
			// Built here once the window has its laid-out position; onLayout clears it each time
			// so it is rebuilt.
			if(null == clipRect) {
				clipRect = new RectF(clipWindowView.getClipRegion());
			}
		} catch (RuntimeException e) {
			
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		layoutImage();
		
		// Cleared after every layout so the next draw picks up the window's new position.
		clipRect = null;
	}

	/**
	 * Layout, drawing and cropping check isRecycled and then skip the bitmap.
	 */
	public void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	public void setBitmap(Bitmap bitmap) {
		applyBitmap(bitmap, false);
	}

	public void setBitmap(String filepath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, not the pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filepath, options);

		originalWidth = options.outWidth;
		originalHeight = options.outHeight;

		// 计算缩放比然后加载图片
		float fitScale = computeFitScale(options.outWidth, options.outHeight);
		BitmapFactory.Options ops = new BitmapFactory.Options();
		ops.inScaled = true;
		ops.inPurgeable = true;
		// The fit ratio is truncated to an integer sample size, which BitmapFactory treats as a
		// power-of-two hint.
		ops.inSampleSize = (int) fitScale;
		Bitmap newBitmap = null;
		try {
			newBitmap = BitmapFactory.decodeFile(filepath, ops);
			// EXIF rotation is applied after decoding; a null decode result passes through
			// rotateImage as null.
			int degree = readPictureDegree(filepath);
			newBitmap = rotateImage(degree, newBitmap);
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger( ).error("CropperView", t);
		}
		// A failed decode leaves the bitmap null, and layout, drawing, touch and cropping then
		// return early.
		applyBitmap(newBitmap, true);
	}

	public void setDrawable(BitmapDrawable bitmapDrawable) {
		// Delegates to setBitmap(Bitmap), which takes the original size from this bitmap.
		setBitmap(bitmapDrawable.getBitmap());
	}

	public void setMaxScale(float maxScale) {
		this.maxScale = maxScale;
	}

	/**
	 * Affects only computeFitScale, which runs on the next setBitmap.
	 */
	public void setMinLoadSize(int minLoadSize) {

		this.minLoadSize = minLoadSize;

	}


}
