/*
 * Builds the back and help icons as iconfont drawables through IconUtils, both in the same tint.
 * The two methods differ only in the size handed to EnvelopeDisplayUtils.dip2px (18 versus 20) and
 * the icon string resource.
 */
package com.alipay.mobile.redenvelope.proguard.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.iconfont.util.IconUtils;
import com.alipay.android.phone.discovery.envelope.mine.EnvelopeDisplayUtils;

public final class IconDrawables {

	public static ChangeQuickRedirect changeRedirect;

	/**
	 * 返回图标
	 */
	public static Drawable getBackDrawable2(Context context) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeRedirect, true, "getBackDrawable(android.content.Context)", new Class[]{Context.class}, Drawable.class);
		if(proxyResult.isSupported){
			return (Drawable) proxyResult.result;
		}
		// The second colour is the first with alpha 0x88 in Android's #AARRGGBB form, about 53%
		// opacity; which icon state uses which colour is decided inside IconUtils.
		return IconUtils.getIconListDrawable(context,
				EnvelopeDisplayUtils.dip2px(context,18.0f),
				Color.parseColor("#EECC90"),Color.parseColor("#88EECC90"),
				Color.parseColor("#EECC90"),R.string.iconfont_back);
	}

	/**
	 * 帮助图标
	 */
	public static Drawable getHelpDrawable2(Context context) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeRedirect, true, "getHelpDrawable(android.content.Context)", new Class[]{Context.class}, Drawable.class);
		if(proxyResult.isSupported){
			return (Drawable) proxyResult.result;
		}
		return IconUtils.getIconListDrawable(context,
				EnvelopeDisplayUtils.dip2px(context,20.0f),
				Color.parseColor("#EECC90"),Color.parseColor("#88EECC90"),
				Color.parseColor("#EECC90"),R.string.iconfont_help);
	}

}
