/*
 * Forwards platform chrome callbacks to a container IWebChromeClient, handing over the IWebView
 * wrapper where a view is needed. Console output goes to the client first, and progress changes
 * are dropped.
 */
package com.alipay.android.cashier.h5container.webview.sys;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alipay.android.cashier.h5container.framework.webview.IWebChromeClient;
import com.alipay.android.cashier.h5container.framework.webview.IWebView;

final class WebChromeClientAdapter extends WebChromeClient
{
	private IWebView webView;

	private IWebChromeClient chromeClient;

	public WebChromeClientAdapter (IWebView webView, IWebChromeClient client)
	{
		this.webView = webView;
		this.chromeClient = client;
	}

	@Override
	public final void onConsoleMessage (String message, int lineNumber, String sourceID)
	{
		chromeClient.onConsoleLog(message);
	}

	@Override
	public final boolean onConsoleMessage (ConsoleMessage consoleMessage)
	{
		// When the client returns true, the default handling is skipped; otherwise the platform
		// default decides the result.
		return chromeClient.onConsoleMessage(consoleMessage) || super.onConsoleMessage(consoleMessage);
	}

	@Override
	public final void onProgressChanged (WebView view, int newProgress)
	{
	}

	@Override
	public final void onReceivedTitle (WebView view, String title)
	{
		// The title string is not passed on; the client receives only the wrapper.
		chromeClient.onReceivedTitle(webView);
	}
}
