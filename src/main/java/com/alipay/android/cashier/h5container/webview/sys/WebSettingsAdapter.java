/*
 * Exposes a few WebSettings switches through IWebSettings. The settings object is fetched once
 * from the WebView in the constructor, and each method changes exactly one setting on it.
 */
package com.alipay.android.cashier.h5container.webview.sys;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alipay.android.cashier.h5container.framework.webview.IWebSettings;

final class WebSettingsAdapter implements IWebSettings
{
	private WebView webView;

	private WebSettings settings;

	public WebSettingsAdapter (WebView webView)
	{
		this.webView = webView;
		this.settings = webView.getSettings();
	}

	@Override
	public final void disableSavePassword ()
	{
		settings.setSavePassword(false);
	}

	@Override
	public final void setTextEncoding (String encoding)
	{
		settings.setDefaultTextEncodingName(encoding);
	}

	@Override
	public final void enableJavaScript ()
	{
		settings.setJavaScriptEnabled(true);
	}
}
