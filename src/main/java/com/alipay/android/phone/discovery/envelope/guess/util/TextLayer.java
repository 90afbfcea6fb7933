/*
 * Text layer of a template. ConfigHelper2 fills its layout, font and colour fields from JSON, and
 * applyValue later supplies the content and the enabled flag. adjustFontSize, calculateFontSize2
 * and getFointColor derive the text's size and colour from those fields. The layer counts as
 * drawable only when length is positive.
 */
package com.alipay.android.phone.discovery.envelope.guess.util;

import android.graphics.Color;
import android.graphics.Rect;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class TextLayer extends BaseLayer {
	public static ChangeQuickRedirect quickRedirect;
	public boolean enabled = false;
    public int x;
    public int y;
	public int length;
	public int angle;
	public float singleScale;
	public float rotate;
	public int scale;
	public String fontName;
	public String fontColor;
	public int fontSize;
	public int direct;
	public int noise;
	public int translation;
						    
	public String content;
	public String align;
	public int randomRgbType;
	public int randomRgbValue;
	
	int extraIndex = 0;	
	boolean flagExtra = false;	
	
	
	/**
	 * Moves each of A, R, G and B away from fontColor's channel by a random sign times a random
	 * fraction of randomRgbValue, then clamps it to 0..255. With red 200 and randomRgbValue 100,
	 * red ends roughly between 100 and 255. Alpha moves too, so an opaque colour can become partly
	 * transparent, and unparseable fontColor starts from 0.
	 */
	final int randomFontColor2() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "randomFontColor()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
		int color = parseColor2 (this.fontColor);
		
		int randomAlpha = (int)(Color.alpha (color) + (Math.random () - 0.5>0?1:-1) * Math.random () * this.randomRgbValue);
		if (randomAlpha > 255) {
			randomAlpha = 255;
		}
		if (randomAlpha < 0) {
			randomAlpha = 0;
		}
		
		int randomRed = (int)(Color.red (color) + (Math.random () - 0.5>0?1:-1) * Math.random () * this.randomRgbValue);
		if (randomRed > 255) {
			randomRed = 255;
		}
		if (randomRed < 0) {
			randomRed = 0;
		}

		int randomGreen = (int)(Color.green (color) + (Math.random () - 0.5>0?1:-1) * Math.random () * this.randomRgbValue);
		if (randomGreen > 255) {
			randomGreen = 255;
		}
		if (randomGreen < 0) {
			randomGreen = 0;
		}

		int randomBlue = (int)(Color.blue (color) + (Math.random () - 0.5>0?1:-1) * Math.random () * this.randomRgbValue);
		if (randomBlue > 255) {
			randomBlue = 255;
		}
		if (randomBlue < 0) {
			randomBlue = 0;
		}

		return Color.argb (randomAlpha, randomRed, randomGreen, randomBlue);
		
	}

	/**
	 * Keeps fontSize as the height and scales the width by paddingRect's aspect ratio using
	 * integer maths: a 200x50 rect with fontSize 20 gives Rect(0, 0, 80, 20). paddingRect must
	 * have non-zero height, or the division throws ArithmeticException.
	 */
	public final Rect calculateFontSize2(Rect paddingRect)
	{
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{paddingRect}, this, quickRedirect, false, "calculateFontSize(android.graphics.Rect)", new Class[]{Rect.class}, Rect.class);
        if (proxyResult.isSupported) {
            return (Rect) proxyResult.result;
        }
		int contentW = paddingRect.right - paddingRect.left;
		int contentH = paddingRect.bottom- paddingRect.top;

		int sizeH = this.fontSize;
		int sizeW = sizeH * contentW / contentH;
		
		return new Rect(0, 0, sizeW, sizeH);
	}

	@Override
	final void applyValue(String key, ResourceInfo.ResourceItem value) {
		// A null key or value marks the layer unapplied and leaves key, content and enabled as
		// they were.
		if(key == null || value == null){
			applied = false;
			return;
		}
		applied = true;
		
		this.key = key;
		content = value.value;
		enabled = value.enabled;
	}

	@Override
	final boolean isDrawable() {
		return length > 0;
	}

	@Override
	final int getX() {
		return x;
	}

	@Override
	final int getY() {
		return y;
	}

	/** The text's colour: fontColor, shifted at random when the layer asks for random colours. */
	public final int getFointColor() {
		// Any non-zero randomRgbType gives a new random colour on each call. Otherwise fontColor
		// is parsed, with 0 for null or invalid text.
		return randomRgbType != 0 ? randomFontColor2() : parseColor2(fontColor);
	}

	/** Shrinks fontSize so that the content's characters fit in the layer's length. */
	public final void adjustFontSize() {
		// Only ever shrinks, using integer division. Content "abcd" with fontSize 30 and length
		// 100 gives 4*30 = 120 > 100, so fontSize becomes 25. Null or empty content leaves it
		// unchanged.
		if (content != null && content.length() > 0 && content.length() * fontSize > length) {
			fontSize = length / content.length();
		}
	}
}
