/*
 * Plus-menu entry that supplies a fixed drawable and string from resources as its icon and title.
 * On click, it hands a fixed scheme URI to the SchemeService found through the application's
 * micro-application context. Each method returns or skips early when PatchProxy reports the call
 * as supported.
 */
package com.alipay.android.phone.home.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.alipay.android.launcher.TitleMenuItem;
import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;

public class BusCodeMenuItem extends TitleMenuItem {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Kept from the constructor; getIcon and getTitle use it for resource lookups.
	 */
	private Context mContext;

	public BusCodeMenuItem(final Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	@Override
	public Drawable getIcon() {
		final PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, BusCodeMenuItem.changeQuickRedirect,
				false, "getIcon()", new Class[0], Drawable.class);
		if (proxy.isSupported) {
			return (Drawable) proxy.result;
		}
		return this.mContext.getResources().getDrawable(R.drawable.bus_code_default);
	}

	@Override
	public String getTitle() {
		final PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, BusCodeMenuItem.changeQuickRedirect,
				false, "getTitle()", new Class[0], String.class);
		if (proxy.isSupported) {
			return (String) proxy.result;
		}
		return this.mContext.getString(R.string.menu_plus_buscode);
	}

	@Override
	public void onClick() {
		if (!PatchProxy.proxy(new Object[0], this, BusCodeMenuItem.changeQuickRedirect, false, "onClick()",
				new Class[0], Void.TYPE).isSupported) {
			// The URI text is split across two string literals that are joined before Uri.parse,
			// so the split inside the query does not change the result.
			Uri parse =
					Uri.parse("alipays://platformapi/startapp?appId=60000098&url=%2Fwww%2Foffline_qrcode.html%3Fsource%3Dhome%26__webview_options__%3Dsnapshot%253Dn" +
							"o%2526transparentTitle%253Dauto%2526canPullDown%253DNO");
			((SchemeService) AlipayApplication.getInstance().getMicroApplicationContext()
					.findServiceByInterface(SchemeService.class.getName())).process(parse);
		}
	}
}
