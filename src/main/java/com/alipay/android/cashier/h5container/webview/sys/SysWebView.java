/*
 * Adapts the platform WebView to the container's IWebView interface, so callers never touch the
 * Android class directly. The constructor builds the WebView and one settings adapter bound to it.
 * Each client setter wraps the container's callbacks in an adapter that receives this object, so
 * callbacks report the wrapper rather than the raw view. The remaining methods forward a single
 * call straight to the WebView.
 */
package com.alipay.android.cashier.h5container.webview.sys;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.alipay.android.cashier.h5container.framework.webview.IWebChromeClient;
import com.alipay.android.cashier.h5container.framework.webview.IWebSettings;
import com.alipay.android.cashier.h5container.framework.webview.IWebView;
import com.alipay.android.cashier.h5container.framework.webview.IWebViewClient;

final class SysWebView implements IWebView
{
	private WebView webView;

	private WebSettingsAdapter settings;

	public SysWebView (Context context)
	{
		webView = new WebView(context);

		// Built once here, so getSettings returns the same adapter on every call.
		settings = new WebSettingsAdapter(webView);
	}

	@Override
	public final void setChromeClient (IWebChromeClient client)
	{
		// The WebView keeps only one chrome client, so each call replaces the previous one.
		webView.setWebChromeClient(new WebChromeClientAdapter(this, client));
	}

	@Override
	public final void setViewClient (IWebViewClient client)
	{
		// Likewise replaces any earlier view client.
		webView.setWebViewClient(new WebViewClientAdapter(this, client));
	}

	@Override
	public final void loadUrl (String url)
	{
		webView.loadUrl(url);
	}

	@Override
	public final void loadData(String baseUrl, String encodedData, String mimeType, String encoding, String historyUrl) {
		webView.loadDataWithBaseURL(baseUrl, encodedData, mimeType, encoding, historyUrl);
	}

	@Override
	public final void setHorizontalScroll (boolean enableHorizontal)
	{
		webView.setHorizontalScrollBarEnabled(enableHorizontal);
	}

	@Override
	public final String getUrl ()
	{
		return webView.getUrl();
	}

	@Override
	public final void setVerticalScroll (boolean enableVertical)
	{
		webView.setVerticalScrollBarEnabled(enableVertical);
	}

	@Override
	public final void removeJsInterface (String interfaceName)
	{
		webView.removeJavascriptInterface(interfaceName);
	}

	@Override
	public final void reload ()
	{
		webView.reload();
	}

	@Override
	public final View getView ()
	{
		return webView;
	}

	@Override
	public final int getEngineType ()
	{
		return 2;
	}

	@Override
	public final IWebSettings getSettings ()
	{
		return settings;
	}

	@Override
	public final void destroy ()
	{
		webView.destroy();
	}
}
