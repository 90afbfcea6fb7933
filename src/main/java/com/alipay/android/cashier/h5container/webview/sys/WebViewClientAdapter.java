/*
 * Translates platform WebViewClient callbacks into calls on a container IWebViewClient, dropping
 * the WebView argument and wrapping requests first. The intercept methods and URL overriding let
 * the client decide first. They fall back to the platform default only when the client declines by
 * returning null or false.
 */
package com.alipay.android.cashier.h5container.webview.sys;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.android.cashier.h5container.framework.webview.IWebView;
import com.alipay.android.cashier.h5container.framework.webview.IWebViewClient;

final class WebViewClientAdapter extends WebViewClient
{

	private IWebView webView;

	private IWebViewClient client;

	public WebViewClientAdapter (IWebView webView, IWebViewClient client)
	{
		this.webView = webView;
		this.client = client;
	}

	@Override
	public final void onPageFinished (WebView view, String url)
	{
		client.onPageFinished(url);
	}

	@Override
	public final void onPageStarted (WebView view, String url, Bitmap favicon)
	{
		client.onPageStarted(url);
	}

	@Override
	public final void onReceivedError (WebView view, int errorCode, String description, String failingUrl)
	{
		client.onReceivedError(errorCode, description, failingUrl);
	}

	@Override
	public final void onReceivedHttpError (WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
	{
		// The request is wrapped so the client sees the container's request type, not the platform
		// one.
		this.client.onReceivedHttpError(new WebResourceRequestWrapper(request), errorResponse);
	}

	@Override
	public final void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error)
	{
		// Default handling runs before the client is told, and the client receives only the error,
		// not the handler.
		super.onReceivedSslError(view, handler, error);
		new SslErrorHandlerHolder(handler);
		client.onReceivedSslError(error);
	}

	@Override
	public final WebResourceResponse shouldInterceptRequest (WebView view, WebResourceRequest request)
	{
		WebResourceResponse response = client.interceptRequest(new WebResourceRequestWrapper(request));
		// Null means the client does not serve this request, so the platform default supplies the
		// response.
		if (response == null)
		{
			response = super.shouldInterceptRequest(view, request);
		}
		return response;
	}

	@Override
	public final WebResourceResponse shouldInterceptRequest (WebView view, String url)
	{
		WebResourceResponse response = client.interceptUrl(url);
		if (response == null)
		{
			response = super.shouldInterceptRequest(view, url);
		}
		return response;
	}

	/**
	 * 返回true即webView不处理, 返回false即webView处理.
	 */
	@Override
	public final boolean shouldOverrideUrlLoading (WebView view, String url)
	{
		// A true from the client wins without consulting the default; false falls through to the
		// platform's answer.
		return client.shouldOverrideUrlLoading(url) || super.shouldOverrideUrlLoading(view, url);
	}
}
