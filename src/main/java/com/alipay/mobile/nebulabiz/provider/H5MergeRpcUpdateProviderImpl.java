/*
 * Starts a forced update of one H5 app off the main thread and reports the outcome back on the UI
 * thread. setH5AppUpdate queues work on the URGENT executor, which asks H5AppProvider to update
 * the app at its configured version. The update callback then moves to the activity's UI thread
 * and calls the listener with success and limit flags. Each anonymous class carries its own
 * redirect handle, so PatchProxy can intercept it separately.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.app.Activity;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.nebula.appcenter.api.H5UpdateAppParam;
import com.alipay.mobile.nebula.callback.H5UpdateAppCallback;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.rpc.H5AppErrorRpcListen;
import com.alipay.mobile.nebulabiz.rpc.H5AppUpdateProvider;

import java.util.HashMap;
import java.util.Map;

public class H5MergeRpcUpdateProviderImpl  implements H5AppUpdateProvider{
	public static ChangeQuickRedirect changeQuickRedirect;
	private static String TAG="H5MergeRpcUpdateProviderImpl";

	@Override
	public void setH5AppUpdate(final Activity activity,final String appId, final Map<String, String> responseHeader, final H5AppErrorRpcListen h5AppErrorRpcListen) {
		if (!PatchProxy.proxy(new Object[]{activity, appId, responseHeader, h5AppErrorRpcListen}, this, changeQuickRedirect,
				false,
				"setH5AppUpdate(android.app.Activity,java.lang.String,java.util.Map,com.alipay.mobile.nebulabiz.rpc.H5AppErrorRpcListen)",
				new Class[]{Activity.class, String.class, Map.class, H5AppErrorRpcListen.class}, void.class).isSupported) {
			// The parameters are final so the runnable and the nested callbacks can capture them
			// after this method returns.
			H5Utils.getExecutor("URGENT").execute(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
							void.class).isSupported) {
						Map<String, String> appMap = new HashMap<>();
						H5AppProvider appProvider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
						// The map holds a single entry from appId to its wallet config version, so
						// only this one app is updated.
						appMap.put(appId, appProvider.getWalletConfigNebulaVersion(appId));
						H5UpdateAppCallback updateCallback = new H5UpdateAppCallback() {
							public static ChangeQuickRedirect changeQuickRedirect;

							@Override
							public void onResult(final boolean success, final boolean isLimit) {
								// The booleans are passed to PatchProxy as Byte 1 or 0.
								if (!PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0),
										new Byte(isLimit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
										"onResult(boolean,boolean)", new Class[]{boolean.class, boolean.class},
										void.class).isSupported) {
									// The listener is skipped when it is null or when the activity
									// is gone or finishing, since the result would be posted on
									// that activity's UI thread.
									if (h5AppErrorRpcListen != null && activity != null && !activity.isFinishing()) {
										activity.runOnUiThread(new Runnable() {
											public static ChangeQuickRedirect changeQuickRedirect;

											@Override
											public void run() {
												if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
														"run()", new Class[0], void.class).isSupported) {
													H5Log.d(H5MergeRpcUpdateProviderImpl.TAG, "success:" + success + " isLimit:" + isLimit);
													h5AppErrorRpcListen.getResultCallback(success, isLimit);
												}
											}
										});
									}
								}
							}
						};
						boolean fromWholeNetWork=false;
						// fromWholeNetWork becomes true only when the header map has a non-null
						// x-nb-app-resp value; a null map leaves it false.
						if(responseHeader!=null){
							if(responseHeader.get("x-nb-app-resp") != null){
								fromWholeNetWork=true;
							}
						}
						appProvider
								.updateApp(H5UpdateAppParam.newBuilder().setAppMap(appMap).setUpdateCallback(updateCallback).setFromWholeNetwork(fromWholeNetWork).setForceRpc(true).setDownLoadAmr(true).build());
					}

				}
			});
		}
	}

}
