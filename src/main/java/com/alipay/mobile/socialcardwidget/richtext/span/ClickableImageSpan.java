/*
 * Abstract base for vertically centred image spans that a subclass makes clickable by implementing
 * onClick; the constructors only pass the image source on to VerticalImageSpan.
 */
package com.alipay.mobile.socialcardwidget.richtext.span;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class ClickableImageSpan  extends VerticalImageSpan{
	public ClickableImageSpan(Context context, int resourceId) {
		super(context, resourceId);
	}
	public ClickableImageSpan(Drawable drawable) {
		super(drawable);
	}
	public abstract void onClick(View view);
	
}
