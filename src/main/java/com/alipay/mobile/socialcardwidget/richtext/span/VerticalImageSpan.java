/*
 * Draws an inline image centred vertically in its line instead of on the baseline. getSize reports
 * the drawable's right bound as the width and, when font metrics are requested, spreads ascent and
 * descent around the image; draw centres the image between the line's top and bottom. An exception
 * is logged and yields zero width or no drawing.
 */
package com.alipay.mobile.socialcardwidget.richtext.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.alipay.mobile.personalbase.log.SocialLogger;

public class VerticalImageSpan extends ImageSpan {
	public VerticalImageSpan(Context context, int resourceId) {
		super(context, resourceId);
	}
	public VerticalImageSpan(Drawable drawable) {
		super(drawable);
	}
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
					 float x, int top, int y, int bottom, Paint paint) {
		// image to draw
		try {
			Drawable b = getDrawable();
			canvas.save();
			int transY1 = (bottom - top - b.getBounds().bottom) / 2; // 居中
			canvas.translate(x, top + transY1);
			b.draw(canvas); // draw the image
			canvas.restore();
		} catch (Exception e) {
			SocialLogger.error("cawd", "draw: " + e.getMessage());
		}
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
					   Paint.FontMetricsInt fm) {
		int width1 = 0;
		try {
			Drawable d = getDrawable();
			Rect rect = d.getBounds();
			if (fm != null) {
				Paint p = paint;
				Paint.FontMetricsInt fmPaint = p.getFontMetricsInt();
				int fontHeight = fmPaint.bottom - fmPaint.top;
				int drHeight = rect.bottom - rect.top;

				// With an image 40 high and a font 32 high, top = |20 - 8| = 12 below the baseline
				// and bottom = 20 + 8 = 28 above it.
				int top = Math.abs(drHeight / 2 - fontHeight / 4);
				int bottom = drHeight / 2 + fontHeight / 4;

				fm.ascent = -bottom;
				fm.top = -bottom;
				fm.bottom = top;
				fm.descent = top;
			}
			if (rect == null || rect.right <= 0) {
				SocialLogger.error("cawd", "err1 getSize=" + rect.right);
			}
			width1 = rect.right;
		} catch (Exception e) {
			SocialLogger.error("cawd", "err0 getSize: " + e.getMessage());
			width1 = 0;
		}
		return width1;
	}
}
