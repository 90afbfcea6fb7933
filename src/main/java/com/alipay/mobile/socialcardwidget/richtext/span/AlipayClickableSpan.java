/*
 * Styles a clickable text link: it draws in a normal colour, or in a translucent copy of that
 * colour while the pressed flag is set, never underlines, and on click routes its URL through
 * BaseCardRouter.jump.
 */
package com.alipay.mobile.socialcardwidget.richtext.span;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;

public class AlipayClickableSpan extends ClickableSpan {
    protected final String url;
	protected boolean pressed;
	private int normalColor;
	private int pressedColor;
	private boolean bold;
	public AlipayClickableSpan(String url) {
		this.url = url;
        normalColor = 0xff108EE9;
		// Keeps the red, green and blue of the normal colour and sets alpha to 0x99, so the
		// default 0xff108EE9 becomes 0x99108EE9 while pressed.
		pressedColor = Color.argb(0x99, Color.red(normalColor), Color.green(normalColor), Color.blue(normalColor));
	}

	public AlipayClickableSpan(String url, int color, boolean bold) {
		this.url = url;
		this.normalColor = color;
		this.bold = bold;
		pressedColor = Color.argb(0x99, Color.red(normalColor), Color.green(normalColor), Color.blue(normalColor));
	}


	@Override
	public void onClick(View widget) {
		BaseCardRouter.jump(null, url);
	}

	/**
	 * Only stores the flag; the colour changes on the next updateDrawState call.
	 */
	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		if (pressed) {
			ds.setColor(pressedColor);
		} else {
			ds.setColor(normalColor);
		}
		ds.setUnderlineText(false);
		// Only switches fake bold on; when bold is false the paint's existing setting is left
		// unchanged.
		if (bold)
			ds.setFakeBoldText(true);
	}

}
