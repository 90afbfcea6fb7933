/*
 * Full-screen overlay that shows a card's code large and hands back to the card view when
 * dismissed. showCode renders text into codeView as a barcode or QR code through CodeBuilder, and
 * a config switch can force bitmap drawing. collapse undoes the enlargement: barcodes are torn
 * down at once, while other codes animate rotation, scale and Y offset from the stored start
 * values back to identity as the background fades from white to transparent. Either way the card
 * view is shown and made clickable again, the overlay leaves its parent and the animating flag is
 * cleared. codeView, cardView, hintView, config and the start values must be set before these run.
 */
package com.alipay.android.phone.wallet.standalone.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.CodeBuilder;
import com.alipay.android.phone.wallet.SecurityCache;
import com.alipay.android.phone.wallet.minizxing.BarcodeFormat;
import com.alipay.android.phone.wallet.minizxing.DrawCoreTypes;
import com.alipay.android.phone.wallet.standalone.util.ResourceHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public class FullView extends FrameLayout {

	public View hintView;
	public ImageView codeView;
	public LinearLayout buttonLayout;
	public TextView titleView;

	public SecurityCache config; // 控制开关

	public String codeType;

	/**
	 * Cleared when collapse finishes; collapse never sets it to true.
	 */
	public AtomicBoolean animating;//是否在执行动画
	public ImageView cardView; //card view

	/**
	 * Pivot and start values of the enlarged code image; collapse animates rotation from
	 * startRotation to 0, scale from startScale to 1 and translationY from offsetY to 0.
	 */
	public int pivotX;
	public int pivotY;
	public float startRotation;
	public float startScale;
	public int offsetY;

	public Context context;
	public RelativeLayout container;
	public ImageView logoView;
	/** The code image the overlay was last built for; a tap on it again reuses the overlay. */
	public View lastSourceView;


	public FullView(Context context) {
		super(context, null);
		this.context = context;
		animating = new AtomicBoolean(false);
	}

	/**
	 * Converts 48dp to whole pixels for the current density, e.g. 144px at density 3.0 or 72px at
	 * 1.5.
	 */
	public static int getIconSizePx(Context context) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		        48, context.getResources().getDisplayMetrics()));
	}

	/**
	 * Detaches the view from its parent; a null view, or one whose parent is not a ViewGroup, is
	 * left alone.
	 */
	static void removeFromParent(View view) {
		if (view != null) {
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
			}
		}
	}

	/**
	 * Shared listener that collapses the overlay; ResetClickListener installs it on codeView.
	 */
	public OnClickListener collapseListener = new OnClickListener() {

		public final void onClick(View v) {
			collapse();
		}
	};

	public final void collapse() {
		// The key listener is dropped first so later back presses do not start collapse again.
		setOnKeyListener(null);
		// Barcodes skip the animation and are removed immediately, with the hint view hidden too.
		if ("barcode".equals(codeType)) {
			cardView.setClickable(true);
			setClickable(true);
			codeView.setVisibility(View.GONE);
			hintView.setVisibility(View.GONE);
			cardView.setVisibility(View.VISIBLE);
			removeFromParent(this);
			animating.set(false);
		} else {
			AnimatorSet s4 = new AnimatorSet();
			s4.setDuration(400);
			// The pivot is set before animating so rotation and scaling turn around the stored
			// point rather than the view centre.
			codeView.setPivotX(pivotX);
			codeView.setPivotY(pivotY);
			ObjectAnimator animator = ObjectAnimator.ofFloat(codeView, "rotation", new float[] {
			        startRotation, 0 });
			ObjectAnimator animator2 = ObjectAnimator.ofFloat(codeView, "scaleX", new float[] { startScale,
			        1 });
			ObjectAnimator animator3 = ObjectAnimator.ofFloat(codeView, "scaleY", new float[] { startScale,
			        1 });
			ObjectAnimator animator4 = ObjectAnimator.ofFloat(codeView, "translationY",
			        new float[] { offsetY, 0 });
			// All four animations run together over the set's 400ms, e.g. rotation 90 to 0 while
			// scale goes 2 to 1.
			s4.play(animator).with(animator2).with(animator3).with(animator4);
			s4.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationCancel(Animator arg0) {

				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					cardView.setClickable(true);
					setClickable(true);
					codeView.setVisibility(View.GONE);
					cardView.setVisibility(View.VISIBLE);
					removeFromParent(FullView.this);// 去除FULLVIEW
					animating.set(false);
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {

				}

				@Override
				public void onAnimationStart(Animator arg0) {
					cardView.setClickable(false);
					setClickable(false);
				}

			});
			s4.start();
			// The fade uses the same 400ms, so it finishes together with the code animation.
			animateBackground(Color.WHITE, Color.TRANSPARENT);
		}
	}

	/**
	 * Each frame sets the ARGB value interpolated by ArgbEvaluator as this view's background over
	 * 400ms.
	 */
	public final void animateBackground(int fromColor, int toColor) {
		ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
		colorAnimation.setDuration(400);
		colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				int color = (Integer) animator.getAnimatedValue();
				setBackgroundColor(color);
			}
		});
		colorAnimation.start();
	}

	/**
	 * 展示条码或二维码
	 */

	public final void showCode(String codeText, String cardbarcodetype, boolean hasRecommend) {
		// The m_f value is compared case-insensitively to TRUE; on a match each branch forces
		// bitmap drawing.
		String fix = config.getConfig("m_f");// 强制bitmap模式
		// Without hasRecommend the type argument is ignored and a rotated CODE_128 barcode is
		// drawn.
		if (hasRecommend) {
			if ("barcode".equals(cardbarcodetype)) {
				CodeBuilder builder = new CodeBuilder(codeText, BarcodeFormat.CODE_128);
				if ("TRUE".equalsIgnoreCase(fix)) {
					builder.setCoreType(DrawCoreTypes.DrawCoreType_Bitmap);
				}
				builder.genCodeToImageView(codeView);
			} else {// 二维码
				// QR codes get the zhi drawable decoded and passed to the builder through
				// setAvatar.
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				        ResourceHelper.getDrawableId(context, "zhi"));

				CodeBuilder builder = new CodeBuilder(codeText, BarcodeFormat.QR_CODE);
				builder.setAvatar(bitmap);// 设置avatar
				if ("TRUE".equalsIgnoreCase(fix)) {
					builder.setCoreType(DrawCoreTypes.DrawCoreType_Bitmap);
				}
				builder.genCodeToImageView(codeView);
			}
		} else {
			CodeBuilder builder = new CodeBuilder(codeText, BarcodeFormat.CODE_128);
			builder.setRotate(true);
			if ("TRUE".equalsIgnoreCase(fix)) {
				builder.setCoreType(DrawCoreTypes.DrawCoreType_Bitmap);
			}
			builder.genCodeToImageView(codeView);
		}
	}
}
