/*
 * Reads named string values from the app's manifest meta-data, exposing the "mpaasapi" and
 * "appkey" entries. Results go into one static map shared by all callers, so after meta-data has
 * been read once for a name, later calls for that name are answered from the map without asking
 * the package manager again.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 本类实现 从AndroidManifest文件的meta-data中读取配置（如appkey），并缓存结果
 *</p>
 */
public final class MpaasProperties {

    private static Map<String, String> cache = new HashMap<String, String>();
    
    public static String getMpaasApi(Context context){
    	return getMetaData(context,"mpaasapi");
    }
    
   
    public static String getAppKey(Context  context) {
    	return getMetaData(context,"appkey");
    }
    
    private static String getMetaData(Context  context,String name) {
    	final String LOGTAG = "MpaasPropertiesUtil";

        String appKey = null;

        // An entry holding null also counts as a hit, so a name found absent is never looked up
        // again.
        if (cache.containsKey(name)) {
            return cache.get(name);
        }

        try {

            ApplicationInfo appInfo = null;
            try {
                // A failure here is logged and leaves appInfo null, and then nothing is cached, so
                // the next call retries the lookup.
                appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(LOGTAG, e.toString());
            }
            if (appInfo != null && appInfo.metaData != null) {
                String ak = appInfo.metaData.getString(name);
                // Blank or whitespace-only values give null; for example "  abc " is returned and
                // cached as "abc".
                if (ak != null && !"".equals(ak.trim())) {
                    appKey = ak.trim();
                }
                // This runs even when appKey is null, which records a missing or blank entry as a
                // known absence.
                cache.put(name, appKey);
            }

        } catch (Throwable e) {
            LogCatUtil.warn(LOGTAG, e.toString());
        }
        return appKey;
    }
    
}
