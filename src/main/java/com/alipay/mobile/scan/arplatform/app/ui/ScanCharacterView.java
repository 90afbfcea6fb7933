/*
 * Overlays a fixed pool of Lottie point animations on the camera preview and plays them one after
 * another at positions mapped from preview-image coordinates. The pool is built once at
 * construction, with fewer views when the degrade config asks for fewer key points.
 * setPreviewSize, setCameraOrientation and setDrawKeyPoints(true) are meant to come before
 * setKeyPoints, since placement and playback depend on them. While one batch is still playing, a
 * new batch only changes visibility, and the busy flag clears when the last point of the batch
 * finishes.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.android.phone.lottie.LottieComposition;
import com.alipay.android.phone.lottie.OnCompositionLoadedListener;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.alipay.mobile.scan.arplatform.config.ArDegradeConfig;
import com.alipay.mobile.scan.arplatform.util.UiUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows animated character key points over the camera preview.
 * 
 */
public class ScanCharacterView extends FrameLayout {

	private static final String TAG = "ScanCharacterView";

	/**
	 * Preview frame size from setPreviewSize, in the same coordinate space as the key points
	 * passed to setKeyPoints.
	 */
	private int previewWidth;
	private int previewHeight;

	/**
	 * View size captured when a batch is accepted and read later by the delayed runnables.
	 */
	private float viewWidth;
	private float viewHeight;

	private int pointSize;
	/**
	 * True from the moment a non-empty batch is scheduled until the last point's animation ends,
	 * and it blocks new batches in the meantime.
	 */
	private boolean isAnimating;

	private List<LottieAnimationView> pointAnimationViewList;
	/**
	 * Stagger in milliseconds: point i starts i * 200 ms after scheduling, so with 10 points the
	 * last one starts at 1800 ms.
	 */
	private static final int POINT_ANIMATION_DELAY_TIME = 200;

	private static final int ANIMATE_POINT_NUM = 10;
    private static final int ANIMATE_POINT_NUM_DEGRADED = 6;
    /**
     * Both the number of pooled views and the maximum number of points animated per batch.
     */
    private int animPointNum;
	private int cameraOrientation;
	private int cameraFacing;

	/**
	 * Shared listener attached only to the current batch's last view, so only that view's end
	 * clears isAnimating.
	 */
	private Animator.AnimatorListener lastPointAnimatorListener;
	private boolean drawKeyPoints;

	public ScanCharacterView(Context context) {
		super(context);
		init();
	}

	public ScanCharacterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScanCharacterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		isAnimating = false;
		ArDegradeConfig arDegradeConfig = ArConfigManager.getInstance().getArDegradeConfig();
        if (arDegradeConfig != null && arDegradeConfig.reduceKeyPointsNum) {
            Logger.d(TAG, "Reduce key point num");
            animPointNum = ANIMATE_POINT_NUM_DEGRADED;
        } else {
            animPointNum = ANIMATE_POINT_NUM;
        }

		pointSize = DensityUtil.dip2px(getContext(), 42);
		pointAnimationViewList = new ArrayList<LottieAnimationView>();
		// Each view loads its own composition from the same asset, and the composition is applied
		// asynchronously when loading completes.
		for (int i = 0; i < animPointNum; i++) {
			final LottieAnimationView pointAnimationView = new LottieAnimationView(getContext());
			addView(pointAnimationView, new FrameLayout.LayoutParams(pointSize, pointSize));
			InputStream inputStream = null;
			try {
				inputStream = AlipayApplication.getInstance().getApplicationContext().getAssets().open("character_point_data.json");
			} catch (IOException e) {
				Logger.e(TAG, "file not found, path:" + e);
			}
			LottieComposition.Factory.fromInputStream(getContext(), inputStream, new OnCompositionLoadedListener() {

				@Override
				public void onCompositionLoaded(LottieComposition composition) {
					pointAnimationView.setComposition(composition);
				}
			});
			// One repeat after the first run, so the end callback fires after two passes.
			pointAnimationView.setRepeatCount(1);
			pointAnimationViewList.add(pointAnimationView);
		}

		lastPointAnimatorListener = new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				isAnimating = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		};
	}

	private void setKeyPointsVisibility(boolean visibility) {
		for (LottieAnimationView pointView : pointAnimationViewList) {
			if (visibility) {
				pointView.setVisibility(View.VISIBLE);
			} else {
				pointView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public void setCameraOrientation(int outOrientation, int facing) {
		cameraOrientation = outOrientation;
		cameraFacing = facing;
	}

	public void setDrawKeyPoints(boolean drawKeyPoints) {
		this.drawKeyPoints = drawKeyPoints;
	}

	public void setKeyPoints(final int[] points) {
		// Visibility follows whether points is null, even when drawKeyPoints is false.
		setKeyPointsVisibility(points != null);
		if (points != null && drawKeyPoints) {
			viewWidth = getWidth();
			viewHeight = getHeight();
			// Before layout the size is zero, so the batch is skipped without setting isAnimating.
			if (!isAnimating && viewWidth > 0 && viewHeight > 0) {
				// Points are interleaved x,y pairs, and an odd trailing value is ignored: 7 values
				// give 3 points, and 30 values with a pool of 10 give 10.
				int pointNum = Math.min(points.length / 2, animPointNum);
				for (int i = 0; i < pointNum; i++) {
					final LottieAnimationView pointView = pointAnimationViewList.get(i);
					// Cleared from every view used in this batch before being re-added to the last
					// one, so a view that was last in an earlier batch no longer ends this one.
					pointView.removeAnimatorListener(lastPointAnimatorListener);
					if (i == pointNum - 1) {
						pointView.addAnimatorListener(lastPointAnimatorListener);
					}
					final int x = points[2 * i];
					final int y = points[2 * i + 1];
					postDelayed(new Runnable() {
						@Override
						public void run() {
							// Mapping runs when the runnable executes, using the preview size and
							// camera settings current at that moment.
							Point point = UiUtils.mapPointFromPicToView(x, y, previewWidth, previewHeight, viewWidth, viewHeight, cameraFacing, cameraOrientation);
							// Offsets by half the 42dp view size so the animation is centred on
							// the mapped point.
							pointView.setX(point.x - pointSize / 2);
							pointView.setY(point.y - pointSize / 2);
							pointView.playAnimation();
						}
					}, i * POINT_ANIMATION_DELAY_TIME);
				}
				// An empty batch leaves the flag false, because no last-point listener would ever
				// clear it.
				isAnimating = pointNum > 0;
			}
		}
	}

	public void setPreviewSize(Camera.Size size) {
		this.previewWidth = size.width;
		this.previewHeight = size.height;

	}
}
