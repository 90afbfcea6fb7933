/*
 * Puts a cache lookup in front of another HttpTransportSevice. On a hit, execute asks the
 * CacheManagerService for a stored Response under the request's key and hands it to the request's
 * callback without going to the network. On a miss, or when the lookup throws CacheException, the
 * request goes unchanged to the delegate. Both constructors open the cache manager before execute
 * can be called.
 */
package com.alipay.mobile.framework.service.common.impl;

import android.os.Bundle;

import com.alipay.mobile.common.cache.disk.CacheException;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.CacheManagerService;
import com.alipay.mobile.framework.service.common.HttpTransportSevice;

import java.util.concurrent.Future;

public class CachedHttpTransportServiceImpl extends HttpTransportSevice {
	private final HttpTransportSevice delegate;
	private final CacheManagerService cacheManager;

	/**
	 * Takes the delegate from the micro-application context, looked up by the HttpTransportSevice
	 * interface name.
	 */
	public CachedHttpTransportServiceImpl(){
		this((HttpTransportSevice)AlipayApplication.getInstance().getMicroApplicationContext()
				.findServiceByInterface(HttpTransportSevice.class.getName()));
	}
	
	public CachedHttpTransportServiceImpl(HttpTransportSevice delegate){
		this.delegate = delegate;
		this.cacheManager = (CacheManagerService)AlipayApplication.getInstance().getMicroApplicationContext()
				.findServiceByInterface(CacheManagerService.class.getName());
		this.cacheManager.open();
	}
	
	@Override
	protected void onCreate(Bundle bundle) {

	}

	@Override
	protected void onDestroy(Bundle bundle) {

	}

	@Override
	public Future<Response> execute(Request request) {
		TransportCallback callback = request.getCallback();
		// A callback is required because a cache hit is reported only through it.
		if (callback == null) {
			throw new RuntimeException(
					"must specify a handler for reponse to callback.");
		}
		// Any Request that is not an HttpUrlRequest fails here with ClassCastException, before the
		// cache is consulted.
		HttpUrlRequest httpRequest = (HttpUrlRequest) request;
		try{
			String key = httpRequest.getKey();
			// Nothing in this class writes to the cache, so hits come only from entries stored
			// elsewhere under the same key.
			Response cachedResponse = (Response)cacheManager.getValue(null, key);
			if(cachedResponse != null){
				callback.onPostExecute(httpRequest,cachedResponse);
				// A cache hit returns null instead of a Future, so callers cannot count on the
				// return value.
				return null;
			}
		} catch (CacheException e) {
			LoggerFactory.getTraceLogger().error("CachedHttpTransportServiceImpl", String.valueOf(e));
		}
		return delegate.execute(request);
	}

}
