/*
 * Hosts embedded content inside a FrameLayout that draws a background and a border taken from
 * render attributes. onReceivedRender builds the border drawable and stores the border width and
 * radius in pixels. dispatchDraw then paints the background, the children and the border in that
 * order, so the border sits above the children. With a positive radius, the background and
 * children are clipped to the rounded rectangle, and the border is drawn after the clip is removed
 * so that its outer half is not cut off.
 */
package com.alipay.mobile.nebulabiz.embedview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.util.H5DimensionUtil;
import com.alipay.mobile.nebula.util.H5Utils;

public class H5EmbedBaseFrameLayout extends FrameLayout {
	public H5EmbedBaseFrameLayout(@NonNull Context context) {
		super(context);
	}

	public H5EmbedBaseFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public H5EmbedBaseFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private H5BorderDrawable borderDrawable;
	private RectF tmpRect = new RectF();
	private Path tmpPath = new Path();

	private float borderWidth;
	private float borderRadius;

	@Override
	public void dispatchDraw(Canvas canvas) {
		if (borderRadius > 0) {
			canvas.save();
			tmpPath.reset();
			// Uses the same half-width inset as H5BorderDrawable, so the clip follows the centre
			// line of the border stroke.
			tmpRect.set(borderWidth / 2, borderWidth / 2, canvas.getWidth() - borderWidth/ 2, canvas.getHeight() - borderWidth/ 2);
			tmpPath.addRoundRect(tmpRect, borderRadius, borderRadius, Path.Direction.CW);
			canvas.clipPath(tmpPath);
			if (borderDrawable != null) {
				borderDrawable.drawBackground(canvas);
			}
			super.dispatchDraw(canvas);
			// Restoring before drawing the border removes the clip; otherwise the part of the
			// stroke outside the rounded path would be cut away.
			canvas.restore();
			if (borderDrawable != null) {
				borderDrawable.drawBorder(canvas);
			}
		} else {
			if (borderDrawable != null) {
				borderDrawable.drawBackground(canvas);
			}
			super.dispatchDraw(canvas);
			if (borderDrawable != null) {
				borderDrawable.drawBorder(canvas);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Always report the event as handled
		super.dispatchTouchEvent(ev);
		// Returning true makes the parent treat every event as consumed, even when no child used
		// it, so the later events of the gesture keep arriving here.
		return true;
	}

	public void onReceivedRender(Context context, JSONObject baseAttrs) {
		borderDrawable = H5EmbedViewUtil.generateBackgroundDrawable(context, baseAttrs, Color.WHITE);
		borderWidth = H5Utils.parseFloat(baseAttrs.getString("borderWidth"));
		// The radius is read only when the width is positive; otherwise borderRadius keeps its
		// earlier value, which starts at 0 and means no clipping.
		if (borderWidth > 0) {
			// Both values arrive in dp and are converted to pixels to match canvas coordinates.
			borderWidth = H5DimensionUtil.dip2px(context, borderWidth);
			borderRadius = H5Utils.parseFloat(baseAttrs.getString("borderRadius"));
			borderRadius = H5DimensionUtil.dip2px(context, borderRadius);
		}
	}
}
