/*
 * Reads environment switches for the sync layer. Config-service values are cached in static
 * strings once a non-empty value is read, the debuggable flag is cached once from AppInfo, and
 * sandbox state comes from MixAdapterService on each call. updateSyncConfigService re-reads both
 * config keys and then reinitialises SyncConfigStrategy. It must be called after a config change
 * for is2Spanner and isSendAllBiz to see new values.
 */
package com.alipay.mobile.rome.syncsdk.util;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.rome.syncadapter.api.MixAdapterService;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;

import org.json.JSONException;
import org.json.JSONObject;

public class EnvConfigHelper {
    private static final String LOGTAG = "EnvConfigHelper";

    private static final String KEY_TO_SPANNER = "toSpanner";
    private static final String KEY_SEND_BIZ = "sendbiz";

    private static Boolean DEBUG = null;
    private static String To_SpannerInit = null;
    private static String SEND_BIZ_VALUE = null;

    public static boolean checkRuntimePermission(String permission) {
        return AppContextHelper.getApplicationContext().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Looks up ConfigService from the micro-application context. When the service is absent it
     * returns an empty string, which callers treat as not yet loaded and retry on their next call.
     */
    private static  String fetchConfigService(String key){
        ConfigService configService = (ConfigService) AppContextHelper.getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if (configService == null) {
            LogUtils.i(LOGTAG, "[fetchConfigService] Get the configService from findServiceByInterface is null. ");
            return "";
        }
        String value = configService.getConfig(key);

        if(!TextUtils.isEmpty(value)){
            LogUtils.i(LOGTAG, "fetchConfigService key = " + key +" value = "+value);
        }
        return value;
    }

    /**
     * Only a non-empty result sticks; an empty or missing value makes every call query the config
     * service again.
     */
    public static String fetchSyncCfg(){
        if(TextUtils.isEmpty(SEND_BIZ_VALUE) ){
            SEND_BIZ_VALUE = fetchConfigService("sync_cfg");
        }
        return SEND_BIZ_VALUE;
    }

    public static boolean is2Spanner(){
        if(TextUtils.isEmpty(To_SpannerInit) ) {
            To_SpannerInit = fetchConfigService(KEY_TO_SPANNER);
        }
        // Only the exact string "1" enables it; values such as "true" or " 1" do not.
        return TextUtils.equals(To_SpannerInit,"1");
    }

    public static boolean isDebugMode(){
        boolean ret = false;
        try{
            // The flag is cached after the first successful read. If AppInfo throws, false is
            // returned and the read is retried on the next call.
            if(DEBUG == null){
                AppInfo appInfo = AppInfo.createInstance(AppContextHelper.getApplicationContext());
                DEBUG = appInfo.isDebuggable();
                LogUtils.i(LOGTAG, "isDebug= "+DEBUG);
            }
            ret = DEBUG;
        }catch(Exception e){
            LogUtils.e(LOGTAG, "isDebug [ Exception="+e+" ]");
        }
        return ret;
    }

    public static boolean isSandbox() {
        return MixAdapterService.getInstance().isSandboxEnv();
    }

    public static boolean isSendAllBiz(){
        String cfg = fetchSyncCfg();
        String value = null;
        try{
            // cfg is parsed as a JSON object. {"sendbiz":"1"} gives true, and so does
            // {"sendbiz":1} because optString turns the number into "1". Malformed JSON is logged
            // and ends as false.
            if(!TextUtils.isEmpty(cfg)) {
                JSONObject json = new JSONObject(cfg);
                 value = json.optString(KEY_SEND_BIZ);
            }
        }catch(JSONException e){
            LogUtils.e(LOGTAG, "isSendAllBiz: [ exception="+e+" ]");
        }
        if (!TextUtils.equals(value, "1")) {
            LogUtils.d(LOGTAG, "isSendAllBiz: false");
            return false;
        } else {
            LogUtils.d(LOGTAG, "isSendAllBiz: true");
            return true;
        }
    }

    public static void updateSyncConfigService(){
        To_SpannerInit = fetchConfigService(KEY_TO_SPANNER);

        SEND_BIZ_VALUE = fetchConfigService("sync_cfg");

        // The strategy is reinitialised only after both cached values have been replaced.
        SyncConfigStrategy.initConfig();
    }
}
