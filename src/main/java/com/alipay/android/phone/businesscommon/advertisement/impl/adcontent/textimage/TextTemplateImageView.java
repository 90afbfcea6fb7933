/*
 * Draws runs of styled text over the base view's GIF content. Each DrawItem is placed at a
 * position given as a fraction of the view's size. onSizeChanged records the size that onDraw
 * multiplies by, and each TextInfo in an item is drawn right after the previous one on the same
 * baseline.
 */
package com.alipay.android.phone.businesscommon.advertisement.impl.adcontent.textimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.text.TextPaint;

import com.alipay.android.phone.businesscommon.advertisement.drawing.DrawItem;
import com.alipay.android.phone.businesscommon.advertisement.drawing.DrawItem.TextInfo;
import com.alipay.android.phone.businesscommon.advertisement.impl.AdContent;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.multimedia.widget.APMGifView;

import java.util.List;

public class TextTemplateImageView extends APMGifView
{
	/**
	 * Stays 0 until onSizeChanged runs, so every item drawn before that starts at the top-left
	 * corner.
	 */
	private int width;
	private int height;
	private List<DrawItem> items;
	
	public TextTemplateImageView(Context context, List<DrawItem> items) {
		super(context);
		this.items = items;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (items == null) {
			return;
		}
		// One try wraps the whole loop. A color that Color.parseColor cannot parse throws, and
		// every run and item after it is skipped for this frame.
		try {
			TextPaint p = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			for (DrawItem item : items) {
				if (item == null || item.textInfos == null) {
					continue;
				}
				// item.x and item.y are fractions of the view. For example, x 0.5 in a 400-px-wide
				// view gives 200.
				int x = (int) (item.x * width);
				int y = (int) (item.y * height);
				for (TextInfo textInfo : item.textInfos) {
					p.setFakeBoldText(textInfo.bold);
					p.setTextSize(AdContent.dpToPx(getContext(), textInfo.size / 3));
					p.setColor(Color.parseColor(textInfo.color));
					FontMetrics fm = p.getFontMetrics();
					// Lifts the baseline by the font's bottom extent so descenders end at y
					// instead of hanging below it.
					int base = (int) (y - Math.abs(fm.bottom));
					canvas.drawText(textInfo.text, x, base, p);
					// The next run starts where this one ended, so all runs of an item join into
					// one line.
					x += p.measureText(textInfo.text);
				}
			}
		} catch (Exception e) {
			LogUtil2.logError("TextTemplateImageView onDraw ", e);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.width = w;
		this.height = h;
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
