/*
 * Paints a filled background and an optional stroked border across the canvas, with optional
 * rounded corners and solid, dashed or dotted border styles. Both passes share one Paint and one
 * RectF. The rectangle is inset by half the border width, so a stroke centred on its edge stays
 * inside the canvas. draw runs the background pass and then the border pass;
 * H5EmbedBaseFrameLayout calls the two passes separately so that its children are drawn between
 * them.
 */
package com.alipay.mobile.nebulabiz.embedview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class H5BorderDrawable extends Drawable {
	/**
	 * A dash of 1 on and 0 off draws a continuous line. It is set explicitly so that a dashed or
	 * dotted effect from an earlier draw does not stay on the shared paint.
	 */
	private static final PathEffect sSolidEffect = new DashPathEffect(new float[] { 1, 0 }, 0);
	private Paint paint = new Paint();
	private RectF tmpRound = new RectF();

	private int backgroundColor = Color.WHITE;
	private int borderColor = Color.BLACK;
	private float borderWidth;
	private float borderRadius;
	private String borderStyle = "solid";
	private PathEffect dashedEffect = null;
	private PathEffect dottedEffect = null;

	H5BorderDrawable() {
		paint.setAntiAlias(true);
	}

	@Override
	public void draw(@NonNull Canvas canvas) {
		drawBackground(canvas);
		drawBorder(canvas);
	}

	public void drawBackground(Canvas canvas) {
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		// With a border width of 4 on a 100x50 canvas, the rectangle is (2,2,98,48), so a stroke
		// of width 4 covers 0 to 100 horizontally.
		tmpRound.set(borderWidth / 2, borderWidth / 2, width - borderWidth/ 2, height - borderWidth/ 2);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(backgroundColor);
		if (borderRadius > 0) {
			canvas.drawRoundRect(tmpRound, borderRadius, borderRadius, paint);
		} else {
			canvas.drawRect(tmpRound, paint);
		}
	}

	public void drawBorder(@NonNull Canvas canvas) {
		// A zero or negative width skips the border pass entirely.
		if (borderWidth > 0) {
			int width = canvas.getWidth();
			int height = canvas.getHeight();
			tmpRound.set(borderWidth / 2, borderWidth / 2, width - borderWidth/ 2, height - borderWidth/ 2);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(borderWidth);
			paint.setColor(borderColor);
			// A null or unknown style falls back to solid. If setBorder has not run yet, the
			// dotted and dashed effects are null, which also clears the paint's effect and draws a
			// plain line.
			if ("dotted".equals(borderStyle)) {
				paint.setPathEffect(dottedEffect);
			} else if ("dashed".equals(borderStyle)) {
				paint.setPathEffect(dashedEffect);
			} else {
				paint.setPathEffect(sSolidEffect);
			}
			if (borderRadius > 0) {
				canvas.drawRoundRect(tmpRound, borderRadius, borderRadius, paint);
			} else {
				canvas.drawRect(tmpRound, paint);
			}
		}
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(@Nullable ColorFilter colorFilter) {
	}

	/**
	 * Opacity is reported as opaque whatever the background colour, and the alpha and colour
	 * filter setters above store nothing.
	 */
	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}

	public void setBorder(float width, int color) {
		this.borderWidth = width;
		this.borderColor = color;
		// Dash lengths scale with the width: a width of 2 gives dashed 8 on and 8 off, and dotted
		// 2 on and 2 off.
		dashedEffect = new DashPathEffect(new float[] { width*4, width*4 }, 0);
		dottedEffect = new DashPathEffect(new float[] { width, width }, 0);
	}

	/**
	 * The style is only read at draw time, so it may be set before or after setBorder.
	 */
	public void setBorderStyle(String style) {
		borderStyle = style;
	}

	public void setBorderRadius(float radius) {
		borderRadius = radius;
	}

	public void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}
}
