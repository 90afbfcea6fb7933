/*
 * Makes an inline image clickable by pairing a resource or drawable image with a URL; a click
 * hands that URL to BaseCardRouter.jump with a null first argument.
 */
package com.alipay.mobile.socialcardwidget.richtext.span;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;

public class AlipayClickableImageSpan extends ClickableImageSpan{
	private final String url;

	public AlipayClickableImageSpan(Context context, int resourceId, String url) {
		super(context, resourceId);
		this.url = url;
	}
	public AlipayClickableImageSpan(Drawable drawable, String url) {
		super(drawable);
		this.url = url;
	}
   	@Override
	public void onClick(View widget) {
		BaseCardRouter.jump(null, url);
	}
}
