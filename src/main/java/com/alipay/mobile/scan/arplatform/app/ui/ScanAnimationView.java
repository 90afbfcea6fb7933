/*
 * Draws a hexagonal scan frame overlay: a tinted background with a hexagonal hole, a stroked inner
 * frame, a rotating gradient trail, and during loading a growing progress outline with a
 * percentage label and six Lottie dot animations at the corners. Callers drive it through setPhase
 * and setProgress. setPhase resets the per-phase counters, and onDraw advances them one step per
 * drawn frame. When its frame count runs out, IN moves to SCANNING and TARGETED moves to STOP,
 * each reported through AnimationCallback. While the phase is not STOP, each onDraw schedules the
 * next frame, so the animation keeps itself running. The geometry (halfWidth, radius, yOffset) is
 * fixed once in init from the screen size and is shared by the draw methods, the dot views and the
 * rectangle getters.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.app.util.UIStyle;
import com.alipay.mobile.scan.arplatform.util.UiUtils;

public class ScanAnimationView extends RelativeLayout {
	public static final String TAG = "ScanAnimationView";
	
	/**
	 * Phase values for setPhase: STOP draws a still frame and schedules no redraw, SCANNING loops
	 * the trail, IN grows the frame then hands over to SCANNING, TARGETED pulses the frame then
	 * falls to STOP, and LOADING shows progress and corner dots.
	 */
	public static final int PHASE_STOP = 0;
	public static final int PHASE_SCANNING = 1;
	public static final int PHASE_IN = 2;
	public static final int PHASE_TARGETED = 3;
	public static final int PHASE_LOADING = 4;
	
	public static interface AnimationCallback {
		void onAnimationStart(int phase);
		void onAnimationEnd(int phase);
	}
	
	/**
	 * Filled over the whole view in drawMask before the hexagon is cleared out of it.
	 */
	private static int COLOR_BG = Color.parseColor("#4d03112b");
	private static final int MAIN_COLOR = 0xffffffff;
	private static final int MAIN_COLOR_YEAR = 0xffe32a2a;
	private static final int MAIN_COLOR_SEMI_TRANS = 0x7fffffff;
	/**
	 * Static, so setStyle on any instance changes the frame colour that every instance uses on its
	 * next draw.
	 */
	private static int mainColor = MAIN_COLOR;
	
	private static final int TRAIL_COLOR_START = 0x00000000;
	private static final int TRAIL_COLOR_END = 0xffffffff;
	private static final int TRAIL_COLOR_START_YEAR = 0x00000000;
	private static final int TRAIL_COLOR_END_YEAR = 0xffe32a2a;
	private static final int NUM_OF_POINTS = 6; // six corners of the hexagon
	 // 每次帧动画间隔
	private static final int ANIMATION_INTERVAL = 10;
	/**
	 * Fraction of a full turn the trail advances per drawn frame; 0.008 gives 125 frames per
	 * revolution.
	 */
	private static final float trailSpeed = 0.008f;
	
	/**
	 * Passed to PatchProxy.proxy at the start of many methods; when the result reports
	 * isSupported, the method returns that result instead of running its body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private AnimationCallback callback;
	/**
	 * Horizontal half-extent of the hexagon, equal to radius times cos 30 degrees, which is the x
	 * of the side vertices; radius is the distance from centre to vertex.
	 */
	private int halfWidth;
	private int radius;
	/**
	 * Vertical shift added to every drawing and to the dot positions, moving the hexagon centre
	 * away from the screen centre; a negative value moves it up.
	 */
	private int yOffset;
	private int screenW;
	private int screenH;
	/**
	 * Recomputed at the start of each onDraw by calcInnerFrameScale; reset sets it to 0.
	 */
	private float innerPathScale = 0.0f;
	private int innerPathStrokeWidth = 0;
	private Path path;
	private Paint paint;
	private Paint maskPaint;
	private LinearGradient gradientShader;
	private Paint clearPaint;
	private Paint bgPaint;
	private Path trailPath = new Path();
	/**
	 * Trail rotation as a fraction of a turn, kept in [0, 1) by drawTrail.
	 */
	private float trailPathStart;
	// 扫码入场动画执行步数
	private int phaseInFrameCount = 0;
	// 扫码中入场动画执行步数
	private int phaseTargetedFrameCount = 0;
	private float progress;
	/**
	 * progressScale and progressAlpha both start at 0 on reset and rise by 0.04 per drawn loading
	 * frame up to 1, so the progress label grows and fades in over 25 frames.
	 */
	private float progressScale;
	private float progressAlpha;
	private Paint progressTextPaint;
	
	private int phase = PHASE_STOP;
	
	/**
	 * 用于记录各角点是否已经被圆循环经过
	 */
	private boolean[] passedBy = new boolean[NUM_OF_POINTS];
	private LottieAnimationView[] lottieViews;
	private PathMeasure pathMeasure;
	/**
	 * Built lazily in initLottieViews together with progressLinePath, both in hexagon-centred
	 * coordinates.
	 */
	private float progressAnchorPt[];
	private Path progressLinePath;
	/**
	 * Scales the loading outline around the centre; initLottieViews uses the same factor so the
	 * dots sit on its corners. TRAIL_PATH_SCALE does the same for the rotating trail.
	 */
	private static final float LOADING_PATH_SCALE = 1.09116f;
	private static final float TRAIL_PATH_SCALE = 1.05263f;
	
	public ScanAnimationView(Context context) {
		super(context);
		init();
	}
	
	public ScanAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScanAnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Maps the current frame count to a frame scale. In IN, frames 0 to 8 grow from 0.01 to 1.01
	 * (frame 4 gives 0.51), and frames 9 to 12 settle back to 1. In TARGETED, two 12-frame pulses
	 * each rise to 1.015 and ease to 1.01, the second restarting from 1.0. Any other phase, or a
	 * later frame, gives 1.0.
	 */
	private float calcInnerFrameScale() {
		PatchProxyResult proxy = PatchProxy.proxy(
				new Object[] {}, this, changeQuickRedirect, false,
				"calcInnerFrameScale()", new Class[] {}, Float.TYPE);
		if (proxy.isSupported) {
			return ((Float) proxy.result).floatValue();
		}
		
		if (phase == PHASE_IN) {
			if (phaseInFrameCount <= 8) {
				return lerp(0.01f, 1 + 0.01f, phaseInFrameCount / 8.0f);
			} else if (phaseInFrameCount <= 8 + 4) {
				return lerp(1 + 0.01f, 1, (phaseInFrameCount - 8) / 4.0f);
			}
		} else if (phase == PHASE_TARGETED) {
			if (phaseTargetedFrameCount <= 6) {
				return lerp(1.0f, 1.015f, phaseTargetedFrameCount / 6.0f);
			} else if (phaseTargetedFrameCount <= 6 * 2) {
				return lerp(1.015f, 1.01f, (phaseTargetedFrameCount - 6) / 6.0f);
			} else if (phaseTargetedFrameCount <= 6 * 3) {
				return lerp(1.0f, 1.015f, (phaseTargetedFrameCount - 6 * 2) / 6.0f);
			} else if (phaseTargetedFrameCount <= 6 * 4) {
				return lerp(1.015f, 1.01f, (phaseTargetedFrameCount - 6 * 3) / 6.0f);
			}
		}
		return 1.0f;
	}
	
	/**
	 * Builds the hexagon with vertices at radius and angles -90 + 60i degrees, so vertex 0 is at
	 * the top and indices run clockwise on screen. The contour starts on the midpoint of the
	 * top-left edge (halfWidth times cos and sin of -120 lands there), so its start and close meet
	 * on a straight stretch rather than at a vertex. Its length is six times radius, and distance
	 * 0 lies half a side before the top vertex.
	 */
	private void createPath() {
		PatchProxyResult proxy = PatchProxy.proxy(
				new Object[] {}, this, changeQuickRedirect, false,
				"createPath()", new Class[] {}, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		
		path = new Path();
        path.reset();
        double radian = Math.toRadians(-90);
        //绘制正六边形 顶点从（0,-radius）开始
        path.moveTo((float)(halfWidth *Math .cos(Math.toRadians(-120))), (float)(halfWidth*Math.sin(Math.toRadians(-120))));
        path.lineTo((float)(radius * Math.cos(radian)), (float)(radius * Math.sin(radian)));
        for (int i = 1; i < NUM_OF_POINTS; i++) {
        	// Math.PI / 3 === 60 degrees = 6 points
            float x = (float)(radius * Math.cos(radian + Math.PI / 3 * i));
            float y = (float)( radius * Math.sin(radian + Math.PI / 3 * i) );
            path.lineTo(x , y);
        }
        path.close();
        
        // 创建PathMeasure
        pathMeasure = new PathMeasure();
        // forceClosed is false, but the path is already closed, so the measured length includes
        // the closing stretch back to the start.
        pathMeasure.setPath(path, false);
	}
	
	private void drawInnerFrame(Canvas canvas) {
		PatchProxyResult proxy = PatchProxy
				.proxy(new Object[] { canvas }, this, changeQuickRedirect,
						false, "drawInnerFrame(android.graphics.Canvas)",
						new Class[] { Canvas.class }, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		// Colour and width are set on the shared paint each time because drawLoadingPath and
		// drawProgressText leave other values in it; setColor also restores the full alpha that
		// drawProgressText lowered.
		canvas.save();
		canvas.translate(screenW / 2, screenH / 2);
		canvas.scale(innerPathScale, innerPathScale);
		paint.setColor(mainColor);
		paint.setStrokeWidth(innerPathStrokeWidth);
		// Limits drawing to the hexagon's bounding box, grown by the stroke width, in the scaled
		// coordinates.
		canvas.clipRect(-halfWidth - innerPathStrokeWidth, -radius - innerPathStrokeWidth, halfWidth + innerPathStrokeWidth, radius + innerPathStrokeWidth);
		canvas.drawPath(path, paint);
		canvas.restore();
	}
	
	private void drawLoadingPath(Canvas canvas) {
		PatchProxyResult proxy = PatchProxy
				.proxy(new Object[] { canvas }, this, changeQuickRedirect,
						false, "drawLoadingPath(android.graphics.Canvas)",
						new Class[] { Canvas.class }, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		if (progress <= 0.0f) {
			return;
		}
		
		float length = pathMeasure.getLength();
		// Starts half a side past distance 0, which is the top vertex. With radius 300 the length
		// is 1800 and startVal is 150; progress 0.5 gives stopVal 1050, the bottom vertex.
		// Progress 0.95 gives (150 + 1710) % 1800 = 60, which is below startVal, so the two-piece
		// branch joins 150 to 1800 with 0 to 60.
		float startVal = length / 12;
		float stopVal = (startVal + length * Math.min(progress, 1f)) % length;
		
		trailPath.reset();
		
		// At progress 1 the modulo would make stopVal equal startVal and give an empty segment, so
		// from 0.99 the full outline is taken instead.
		if (progress >= 0.99f) {
			pathMeasure.getSegment(0f, length, trailPath, true);
		} else {
			if (startVal > stopVal) {
				pathMeasure.getSegment(startVal, length, trailPath, true);
				pathMeasure.getSegment(0f, stopVal, trailPath, true);
			} else {
				pathMeasure.getSegment(startVal, stopVal, trailPath, true);
			}
		}
		// The zero-length rLineTo adds one operation so the segment output renders on a
		// hardware-accelerated canvas on older platform versions.
		trailPath.rLineTo(0f, 0f);
		
		paint.setStrokeWidth(4);
		paint.setColor(MAIN_COLOR_SEMI_TRANS);
		
		canvas.save();
		canvas.translate(screenW / 2, screenH / 2);
		canvas.scale(LOADING_PATH_SCALE, LOADING_PATH_SCALE);
		canvas.drawPath(trailPath, paint);
		canvas.restore();
	}
	
	private void drawMask(Canvas canvas) {
		PatchProxyResult proxy = PatchProxy.proxy(
				new Object[] { canvas }, this, changeQuickRedirect,
				false, "drawMask(android.graphics.Canvas)",
				new Class[] { Canvas.class }, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		canvas.save();
		// The colour fills the whole view. The hexagon drawn next with bgPaint, which fills in
		// CLEAR mode, erases it again, leaving a see-through hexagon in the hardware layer set up
		// in init.
		canvas.drawColor(COLOR_BG);
		canvas.translate(screenW / 2, screenH / 2);
		canvas.scale(innerPathScale, innerPathScale);
		canvas.clipRect(-halfWidth - innerPathStrokeWidth, -radius - innerPathStrokeWidth, halfWidth + innerPathStrokeWidth, radius + innerPathStrokeWidth);
		canvas.drawPath(path, bgPaint);
		canvas.restore();
	}
	
	private void drawProgressText(Canvas canvas) {
		PatchProxyResult proxy = PatchProxy.proxy(
				new Object[] { canvas }, this, changeQuickRedirect,
				false, "drawProgressText(android.graphics.Canvas)",
				new Class[] { Canvas.class }, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		// The dot views, anchor point and line path are created on first use.
		if (lottieViews == null) {
			initLottieViews();
		}
		
		double radianEnd = Math.toRadians(-60);
		paint.setStrokeWidth(5);
		paint.setColor(0xffffffff);
		paint.setAlpha((int) (255 * progressAlpha));
		progressTextPaint.setAlpha((int) (255 * progressAlpha));
		float txtX, txtY;
		
		canvas.save();
		canvas.translate(screenW / 2, screenH / 2);
		
		// Grows the line, label and dot outward from the anchor point as progressScale rises.
		canvas.scale(progressScale, progressScale, progressAnchorPt[0], progressAnchorPt[1]);
		canvas.drawPath(progressLinePath, paint);
		txtX = (float) (radius * 1.2 * Math.cos(radianEnd));
		txtY = (float) (radius * 1.2 * Math.sin(radianEnd));
		// The percentage truncates, so progress 0.437 shows 43%.
		canvas.drawText((int)(progress * 100) + "%", txtX, txtY - 16f, progressTextPaint);
		canvas.drawCircle(progressAnchorPt[0], progressAnchorPt[1], 10f, paint);
		
		canvas.restore();
		
		progressScale += 0.04f;
		if (progressScale > 1.0f) {
			progressScale = 1f;
		}
		progressAlpha += 0.04f;
		if (progressAlpha > 1.0f) {
			progressAlpha = 1.0f;
		}
	}
	
	private void drawTrail(Canvas canvas) {
		PatchProxyResult proxy = PatchProxy.proxy(
				new Object[] { canvas }, this, changeQuickRedirect,
				false, "drawTrail(android.graphics.Canvas)",
				new Class[] { Canvas.class }, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		
		// Drawing into an offscreen layer means the SRC_IN and CLEAR rectangles act only on the
		// stroke drawn here, not on the mask and frame beneath. The stroke uses the colour and
		// width drawInnerFrame last put in the shared paint, so this must run after it.
		int saveLayer = canvas.saveLayer(0, 0, screenW, screenH, null, Canvas.ALL_SAVE_FLAG);
		canvas.translate(screenW / 2, screenH / 2);
		canvas.scale(TRAIL_PATH_SCALE, TRAIL_PATH_SCALE);
		canvas.drawPath(path, paint);
		
		canvas.rotate(trailPathStart * 360 - 90, 0, 0);

		// SRC_IN keeps the stroke only under the right-hand rectangle and recolours it with the
		// gradient running from transparent to opaque; the left half is erased. Together the
		// rectangles form a square of side twice the radius, so at any rotation they cover every
		// vertex.
		canvas.drawRect(0 , -radius, radius, radius, maskPaint);
		canvas.drawRect(-radius , -radius, 0, radius, clearPaint);
		
		canvas.restoreToCount(saveLayer);
		
		// Advances only after drawing; the modulo wraps the value back into [0, 1).
		trailPathStart += trailSpeed;
		trailPathStart %= 1.0f;
	}
	
	private void hidePointAnimation() {
		PatchProxyResult proxy = PatchProxy
				.proxy(new Object[] {}, this, changeQuickRedirect, false,
						"hidePointAnimation()", new Class[] {}, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
        if (lottieViews == null) {
    		return;
    	}
		
		for (final LottieAnimationView lottie : lottieViews) {
			lottie.cancelAnimation();
			lottie.setVisibility(View.GONE);
		}
	}
	
	private void init() {
		PatchProxyResult proxy = PatchProxy
				.proxy(new Object[] {}, this, changeQuickRedirect, false,
						"init()", new Class[] {}, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		// The hardware layer gives the CLEAR modes in drawMask and drawTrail this view's own
		// pixels to erase. setWillNotDraw(false) is needed because a ViewGroup skips onDraw by
		// default.
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
		setWillNotDraw(false);
		
		int[] screenSize = UiUtils.getScreenSize(getContext());
		screenW = screenSize[0];
		screenH = screenSize[1];
		// Example: if the screen is 1080 by 1920 and dip2px returns 351 for 117, halfWidth starts
		// at 399. topLimitH is 1478, bottomMostH is 1127 and the cap is 439, so halfWidth stays
		// 399 and radius becomes 460.
		double targetStripeW = screenW * 0.73889;
		halfWidth = (int) (targetStripeW * 0.5);
		int safeGapH = DensityUtil.dip2px(getContext(), 117f);
		int topLimitH = (int) (screenH * 0.77f);
		int bottomMostH = topLimitH - safeGapH; 
		// Caps the width so the hexagon height, 2 × halfWidth / cos 30, fits within 90% of
		// bottomMostH.
		int maxHalfWidth = (int) (bottomMostH * 0.9f / 2.0f * (float) Math.cos(Math.toRadians(30)));
		halfWidth = Math.min(halfWidth, maxHalfWidth);
		radius = (int) (halfWidth / Math.cos(Math.toRadians(30)));
		// Centres the hexagon midway between safeGapH and topLimitH; in the example above, 1829 /
		// 2 - 960 gives -46.
		yOffset = (safeGapH + topLimitH) / 2 - screenH / 2;
		innerPathStrokeWidth = DensityUtil.dip2px(getContext(), 2f);
		
		Logger.d(TAG, "screenW=" + screenW + ", screenH=" + screenH + ", halfWidth=" + halfWidth);
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG); // 抗锯齿
		paint.setColor(mainColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(DensityUtil.dip2px(getContext(), 2));
		// Rounds the hexagon's corners; bgPaint uses the same effect so the cleared hole matches
		// the stroked outline.
		paint.setPathEffect(new CornerPathEffect(12));
		paint.setTextSize(DensityUtil.dip2px(getContext(), 16.0f));
		
		// maskPaint需要是一个渐变色
		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 抗锯齿
		maskPaint.setStyle(Paint.Style.FILL);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Gradient coordinates match the right-hand rectangle in drawTrail, fading across it from
		// transparent at the top to opaque at the bottom.
		gradientShader = new LinearGradient(
				0,
				-radius,
				radius,
				radius, 
				TRAIL_COLOR_START,
				TRAIL_COLOR_END, 
				Shader.TileMode.CLAMP);
		maskPaint.setShader(gradientShader);
		
		// 用于路径的下半部分的清除mask
		clearPaint = new Paint();
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		
		bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 抗锯齿
		CornerPathEffect cornerPathEffect = new CornerPathEffect(12);
		bgPaint.setPathEffect(cornerPathEffect);
		bgPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		
		progressTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 抗锯齿
		progressTextPaint.setColor(0xffffffff);
		progressTextPaint.setTextSize(DensityUtil.dip2px(getContext(), 16.0f));
		
		// Must come after radius and halfWidth are set, because the path is built from them.
		createPath();
	}
	
	private void initLottieViews() {
		PatchProxyResult proxy = PatchProxy.proxy(
				new Object[] {}, this, changeQuickRedirect, false,
				"initLottieViews()", new Class[] {}, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		final double radian = Math.toRadians(-90);
		
		lottieViews = new LottieAnimationView[NUM_OF_POINTS];
		// One LayoutParams object of 53 dp square is shared by all six dots.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(getContext(), 53.0f),
				DensityUtil.dip2px(getContext(), 53.0f));
		for (int i = 0; i < NUM_OF_POINTS; i++) {
			lottieViews[i] = new LottieAnimationView(getContext());
			addView(lottieViews[i], param);
		}
		
		final float lottieW = DensityUtil.dip2px(getContext(), 53.0f);
		for (int i = 0; i < NUM_OF_POINTS; i++) {
			// Centres each dot on the matching corner of the loading outline, scaled by
			// LOADING_PATH_SCALE. setX and setY work in view coordinates, so the screen centre and
			// yOffset are added here instead of coming from a canvas translation.
			float x = (float) (radius * Math.cos(radian + Math.PI / 3 * i)) * LOADING_PATH_SCALE;
			float y = (float) (radius * Math.sin(radian + Math.PI / 3 * i)) * LOADING_PATH_SCALE;
			lottieViews[i].setX(x + screenW / 2 - lottieW / 2);
			lottieViews[i].setY(y + screenH / 2 - lottieW / 2 + yOffset);
		}
		
		progressAnchorPt = new float[2];
		// The anchor sits at 1.04 times the radius at -60 degrees, just outside vertex 1, which is
		// the upper-right corner.
		progressAnchorPt[0] = (float) ((radius * (1.04)) * (Math.cos(Math.toRadians(-60))));
		progressAnchorPt[1] = (float) ((radius * (1.04)) * (Math.sin(Math.toRadians(-60))));
		// 创建一条progress指示线
		progressLinePath = new Path();
		double radianTemp = Math.toRadians(-60);
		progressLinePath.moveTo(
				(float) ((radius * (1.06)) * Math.cos(radianTemp)), 
				(float) ((radius * (1.06)) * Math.sin(radianTemp)));
		progressLinePath.lineTo(
				(float) ((radius * (1.2)) * Math.cos(radianTemp)), 
				(float) ((radius  * (1.2)) * Math.sin(radianTemp)));
		progressLinePath.lineTo(
				(float) ((radius * (1.2) * (Math.cos(radianTemp)) + 100)), 
				(float) ((radius * (1.2)) * (Math .sin(radianTemp))));
	}
	
	/**
	 * Linear interpolation; t is not clamped, so values outside [0, 1] extrapolate.
	 */
	private static float lerp(float a, float b, float t) {
		return a + (b - a) * t;
	}
	
	private void postInvalidateCompat() {
		PatchProxyResult proxy = PatchProxy
				.proxy(new Object[] {}, this, changeQuickRedirect, false,
						"postInvalidateCompat()", new Class[] {},
						Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		// From API 16 the redraw lands on the next animation frame; older versions wait
		// ANIMATION_INTERVAL milliseconds.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			postInvalidateOnAnimation();
		} else {
			postInvalidateDelayed(ANIMATION_INTERVAL);
		}
	}
	
	/**
	 * Returns every per-phase counter and animated value to its start. setPhase calls it only when
	 * the phase changes, so repeating the same phase keeps the animation running.
	 */
	private void reset() {
		phaseInFrameCount = 0;
		phaseTargetedFrameCount = 0;
		innerPathScale = 0.0f;
		progressAlpha = 0f;
		trailPathStart = 0.0f;
		progress = 0.0f;
		progressScale = 0.0f;
				
		// 要清除点激活状态
		for (int i = 0; i < NUM_OF_POINTS; i++) {
			passedBy[i] = false;
		}
	}
	
	private void startPointActivatedAnimation(int targetIndex) {
		PatchProxyResult proxy = PatchProxy.proxy(
				new Object[] { targetIndex }, this, changeQuickRedirect,
				false, "startPointActivatedAnimation(int)",
				new Class[] { Integer.TYPE }, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		// An index of 6 is accepted and means all corners, with corner 0 reached last through i %
		// 6.
		if (targetIndex < 0 || targetIndex > NUM_OF_POINTS) {
			return;
		}
        if (lottieViews == null) {
    		initLottieViews();
    	}
        
		// Corner i is reached after i sixths of the loading outline, which starts at the top
		// vertex. Target 2 activates corners 1 and 2, and passedBy skips corners already played.
		for (int i = 1; i <= targetIndex; i++) {
			int index = (i) % NUM_OF_POINTS;
			if (!passedBy[index]) {
				passedBy[index] = true;
				lottieViews[index].cancelAnimation();
				lottieViews[index].setAnimation("dot_activated.json");
				lottieViews[index].playAnimation();
			}
		}
	}
	
	private void startPointAppearAnimation() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{},
				this, changeQuickRedirect, false,
				"startPointAppearAnimation()", new Class[]{}, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		// Dots appear in index order, staggered 10 ms apart: 0, 10, 20 up to 50 ms.
		final double anim_interval = 10;
		
		if (lottieViews == null) {
			initLottieViews();
		}
		
		for (int i = 0; i < lottieViews.length; i++) {
			final LottieAnimationView lottie = lottieViews[i];
			postDelayed(new Runnable() {

				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					PatchProxyResult proxy = PatchProxy.proxy(
							new Object[] {}, this, changeQuickRedirect,
							false, "run()", new Class[] {}, Void.TYPE);
					if (proxy.isSupported) {
						return;
					}
					lottie.cancelAnimation();
					lottie.setVisibility(View.VISIBLE);
					lottie.setAnimation("dot_appear.json");
					lottie.loop(false);
					lottie.playAnimation();
				}

			}, (int)(i * anim_interval));
		}
	}
	
	/**
	 * Returns left, top, width and height of the unscaled hexagon in screen pixels. With screenW
	 * 1080, screenH 1920, halfWidth 399, radius 460 and yOffset -46, this is 141, 454, 798, 920.
	 */
	public int[] getBoundingRect() {
		return new int[]{screenW/2 - halfWidth, 
				screenH/2 - radius + yOffset, 
				halfWidth * 2, 
				radius * 2};
	}
	
	public int[] getDetectRect() {
		PatchProxyResult proxy = PatchProxy
				.proxy(new Object[] {}, this, changeQuickRedirect, false,
						"getDetectRect()", new Class[] {}, int[].class);
		if (proxy.isSupported) {
			return (int[]) proxy.result;
		}
		// halfWidth × tan 30 equals radius / 2, so the rectangle spans the band between the side
		// vertices. In the same example, 230 gives 141, 684, 798, 460.
		int heightFactor = (int) (halfWidth * Math.tan(Math.toRadians(30)));
		return new int[]{screenW / 2 - halfWidth, 
				screenH / 2 - heightFactor + yOffset, 
				halfWidth * 2, 
				2 * heightFactor};
	}
	
	public float getProgress() {
		return progress;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		PatchProxyResult proxy = PatchProxy.proxy(
				new Object[] { canvas }, this, changeQuickRedirect,
				false, "onDraw(android.graphics.Canvas)",
				new Class[] { Canvas.class }, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		super.onDraw(canvas);
		
		// Computed before this frame's counter step, so the first IN frame draws at scale 0.01.
		innerPathScale = calcInnerFrameScale();
		canvas.save();
		canvas.translate(0, yOffset);
		
		if (PHASE_SCANNING == phase) {
			drawMask(canvas);
			drawInnerFrame(canvas);
			drawTrail(canvas);
		} else if (PHASE_IN == phase) {
			drawMask(canvas);
			drawInnerFrame(canvas);
			// The trail waits until the grow-in finishes at frame 12.
			if (phaseInFrameCount >= 12) {
				drawTrail(canvas);
			}
			
			phaseInFrameCount++;
			
			// After 37 drawn frames, IN hands over to SCANNING without reset, so the trail keeps
			// its current angle.
			if (phaseInFrameCount > 36) {
				phase = PHASE_SCANNING;
				if (callback != null) {
					callback.onAnimationEnd(PHASE_IN);
				}
			}
		} else if (PHASE_TARGETED == phase){
			drawMask(canvas);
			drawInnerFrame(canvas);
			phaseTargetedFrameCount++;
			// After 25 drawn frames, TARGETED falls to STOP; from then on calcInnerFrameScale
			// returns 1.0.
			if (phaseTargetedFrameCount > 6 * 4) {
				phase = PHASE_STOP;
				if (callback != null) {
					callback.onAnimationEnd(PHASE_TARGETED);
				}
			}
		} else if (phase == PHASE_LOADING) {
			drawMask(canvas);
			drawInnerFrame(canvas);
			drawLoadingPath(canvas);
			drawProgressText(canvas);
		} else if (phase == PHASE_STOP) {
			drawMask(canvas);
			drawInnerFrame(canvas);
		}
		
		canvas.restore();
		
		// STOP is the only phase that ends the self-scheduling loop.
		if (phase != PHASE_STOP) {
			postInvalidateCompat();
		}
	}
	
	public void setAnimationCallback(AnimationCallback callback) {
		this.callback = callback;
	}
	
	public void setPhase(int phase) {
		PatchProxyResult proxy = PatchProxy.proxy(
				new Object[] { phase }, this, changeQuickRedirect, false,
				"setPhase(int)", new Class[] { Integer.TYPE }, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		// Reset and onAnimationStart happen only on an actual change of phase.
		if (this.phase != phase) {
			this.phase = phase;
			reset();
			invalidate();
			if (callback != null) {
				callback.onAnimationStart(phase);
			}
		}
		
		// Runs on every call, even when the phase is unchanged: LOADING replays the dot
		// appearance, and any other phase stops and hides the dots.
		if (phase == PHASE_LOADING) {
			startPointAppearAnimation();
		} else {
			hidePointAnimation();
		}
	}
	
	public void setProgress(float progress) {
		PatchProxyResult proxy = PatchProxy.proxy(
				new Object[] { Float.valueOf(progress) }, this,
				changeQuickRedirect, false, "setProgress(float)",
				new Class[] { Float.TYPE }, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		// Below 1, the corner count comes from the stored progress: 0.5 / 0.16667 = 2.99994 floors
		// to 2, so only corners 1 and 2 light up at halfway. Outside LOADING the stored progress
		// stays 0, because only this branch sets it and reset clears it on each phase change.
		// There, only an input of 1 or more activates corners.
		if (PHASE_LOADING == phase) {
			this.progress = progress;
			invalidate();
			// Fires on every call while loading when progress is 1 or more.
			if (progress >= 1f && callback != null) {
				callback.onAnimationEnd(PHASE_LOADING);
			}
		}
		// 0.16667 -- progress covered by each point
		startPointActivatedAnimation((progress >= 1f) ? NUM_OF_POINTS : (int) Math.floor(this.progress / 0.16667));
	}
	
	public void setStyle(UIStyle style) {
		PatchProxyResult proxy = PatchProxy.proxy(
				new Object[] { style }, this, changeQuickRedirect, false,
				"setStyle(com.alipay.mobile.scan.arplatform.app.util.UIStyle)",
				new Class[] { UIStyle.class }, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		// Rebuilds the gradient with the same coordinates as init but in the chosen trail colours.
		// The new main colour reaches the frame on the next draw.
		if (UIStyle.YEAR.equals(style)) {
			mainColor = MAIN_COLOR_YEAR;
			gradientShader = new LinearGradient(
					0,
					-radius,
					radius,
					radius, 
					TRAIL_COLOR_START_YEAR,
					TRAIL_COLOR_END_YEAR, 
					Shader.TileMode.CLAMP);
		} else {
			mainColor = MAIN_COLOR;
			gradientShader = new LinearGradient(
					0,
					-radius,
					radius,
					radius, 
					TRAIL_COLOR_START,
					TRAIL_COLOR_END, 
					Shader.TileMode.CLAMP);
		}
		maskPaint.setShader(gradientShader);
		paint.setColor(mainColor);
	}
}
