/*
 * Supplies RPC settings for the push client: a transport bound to the stored context, plus an app
 * key and a gateway URL, both read from the application's manifest meta-data. Missing or
 * unreadable meta-data falls back to an empty key or a built-in default URL.
 */
package com.alipay.pushsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.mobile.common.rpc.RpcDefaultConfig;
import com.alipay.mobile.common.transport.Transport;
import com.alipay.pushsdk.util.log.LogUtil;

public class PushRpcConfig extends RpcDefaultConfig {

	Context context;
	
	@Override
	public Transport getTransport() {
		return new PushTransportSevice(context);
	}

	@Override
	public String getAppKey() {
		try {
			PackageManager pm = context.getPackageManager();
			String packageName = context.getPackageName();
			ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			// If the application has no meta-data bundle, metaData is null and the resulting
			// exception is caught below, so the method returns an empty string.
			String appKey = info.metaData.getString("appkey");
			if (!TextUtils.isEmpty(appKey)) {
				return appKey;
			} else {
				appKey = "";
			}
			return appKey;
		} catch (Exception e) {
			LogUtil.printErr(e);

			return "";
		}

	}

	@Override
	public String getUrl() {
		return resolveGatewayUrl(context);
	}
	
	private static String resolveGatewayUrl(Context context) {
        String GATEWAY_URL_DEFAULT = "https://mobilegw.alipay.com/mgw.htm";
        String gatewayUrl = null;
        try {
            PackageManager pkgMgr = context.getPackageManager();
            String packageName = context.getPackageName();
            ApplicationInfo info = pkgMgr.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            gatewayUrl = info.metaData.getString("mobilegw.url");
            if (!TextUtils.isEmpty(gatewayUrl))
            {
                return gatewayUrl;
            }
        } catch (Exception e) {
            LogUtil.printErr(e);
        }
        // The built-in default applies only when the manifest gives no non-empty value; with
        // PushUtil.useProviderConfig set, a settings content provider is asked next and the
        // default stays as its fallback.
        gatewayUrl = GATEWAY_URL_DEFAULT;
        if (PushUtil.useProviderConfig) {
            gatewayUrl = PushUtil.queryProviderString(context, "content://com.alipay.setting/GWFServerUrl",
                    GATEWAY_URL_DEFAULT);
        }
        return gatewayUrl;
    }

	public PushRpcConfig(Context context){
		this.context = context;
	}
	
}
