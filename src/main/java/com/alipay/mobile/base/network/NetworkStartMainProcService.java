/*
 * An intent service whose creation starts the core HTTP manager through
 * CoreHttpManager.getInstance with the application context. Starting or binding it therefore
 * brings that manager up in the service's process. Handling an intent only logs it.
 */
package com.alipay.mobile.base.network;

import android.content.Intent;
import android.os.IBinder;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.http.inner.CoreHttpManager;
import com.alipay.tianyan.mobilesdk.coco.OreoServiceUnlimitedIntentService;

public class NetworkStartMainProcService extends OreoServiceUnlimitedIntentService {
	private static final String TAG = "mynet_NetworkStartMainProcService";

	public NetworkStartMainProcService(String name) {
		super(name);
	}

	public NetworkStartMainProcService() {
		// Android creates services through this no-argument constructor.
		super("NetworkStartMainProcService");
	}

	@Override
	public IBinder onBind(Intent intent) {
		LoggerFactory.getTraceLogger().info(TAG, "[onBind]");
		return super.onBind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LoggerFactory.getTraceLogger().info(TAG, "[onCreate]");
		try {
			// The returned instance is not used; only the initialization is needed.
			CoreHttpManager.getInstance(getApplicationContext());
		} catch (Throwable e) {
			// Any failure is logged, so service creation still completes.
			LoggerFactory.getTraceLogger().error(TAG, "[onCreate] Exception = " + e.toString(), e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LoggerFactory.getTraceLogger().info(TAG, "[onDestroy]");
	}
	
	@Override
    protected void onHandleIntent(Intent intent) {
	    // Intents carry no work here; the service exists for the setup in onCreate.
	    LoggerFactory.getTraceLogger().info(TAG, "[onHandleIntent]");
    }

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	    LoggerFactory.getTraceLogger().info(TAG, "[onStart]");
	}
}
