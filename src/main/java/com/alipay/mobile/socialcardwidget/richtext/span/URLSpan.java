/*
 * Keeps the platform URLSpan's URL storage and Parcel constructor but replaces click handling by
 * passing getURL() to BaseCardRouter.jump with a null first argument.
 */
package com.alipay.mobile.socialcardwidget.richtext.span;

import android.os.Parcel;
import android.view.View;

import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;

/**
 * URLSpan whose click is routed through BaseCardRouter.
 */
public class URLSpan extends android.text.style.URLSpan {

	public URLSpan(Parcel src) {
		super(src);
	}

	public URLSpan (String url) {
		super(url);
	}

	@Override
	public void onClick(View widget) {
				BaseCardRouter.jump(null,getURL());
	}

}
