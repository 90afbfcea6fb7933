/*
 * Starts one of two login activities: silent authentication when the caller's "appKey" appears in
 * a comma-separated list, and normal authentication otherwise. onCreate and onRestart store the
 * incoming Bundle, and onStart, which onRestart also calls, reads it. The list comes from the
 * config service's "silentAuthList", or from a built-in list when no config service is found. The
 * chosen activity is started with the Bundle plus a start timestamp, and any error while deciding
 * falls back to normal authentication.
 */
package com.alipay.mobile.authlogin.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.authlogin.ui.AliAuthLoginActivity_;
import com.alipay.mobile.authlogin.ui.AliSilentAuthLoginActivity;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;

public class AliAuthLoginApp extends ActivityApplication {
    public static final String APP_ID = "20000267";


    /**
     * The start methods add TotalStartTime directly to this Bundle, so the stored params are
     * changed as well.
     */
    private Bundle params = null;

    public Bundle getmParams() {
        return params;
    }
    
    @Override
	protected void onCreate(Bundle params) {
        this.params = params;
        LoggerFactory.getTraceLogger().debug("AliAuthLoginApp", "onCreate mParams=" + this.params);
    }

    @Override
	protected void onRestart(Bundle params) {
        // The new params must be stored before onStart runs, because onStart reads them.
        this.params = params;
        onStart();
    }

    @Override
	protected void onStart() {
        try {
            LoggerFactory.getTraceLogger().debug("AliAuthLoginApp", "mParams" + params);
            ConfigService configservice = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());

            // If params is null, this call throws a NullPointerException. The catch below then
            // starts normal authentication.
            String appKey = params.getString("appKey");
            if (configservice == null) {
                LoggerFactory.getTraceLogger().debug("AliAuthLoginApp", "configService is null");
                if (isListedKey("authlogin_inside_android_aes128,authlogin-inside-offline-android-aes128", appKey)) {
                	startSilentAuth();
                } else {
                	startNormalAuth();
                }
            } else {
                String silentAuthList = configservice.getConfig("silentAuthList");
                LoggerFactory.getTraceLogger().debug("AliAuthLoginApp", "silentAuthList is = " + silentAuthList);
                // A missing or empty remote list always means normal authentication. The built-in
                // list is used only when the config service itself is absent.
                if (!TextUtils.isEmpty(silentAuthList) && isListedKey(silentAuthList, appKey)) {
                    startSilentAuth();
                } else {
                    startNormalAuth();
                }
            }

        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn("AliAuthLoginApp", "process error", t);
            startNormalAuth();
        }
    }

    /**
     * Items are compared exactly after trimming. With list "a, b", key "b" returns true and "B"
     * returns false. An empty list or key returns false.
     */
    private static boolean isListedKey(String list, String key) {
        if (TextUtils.isEmpty(list) || TextUtils.isEmpty(key)) {
            return false;
        }
        for (String item : list.split(",")) {
            if (key.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }

    private void startNormalAuth() {
        LoggerFactory.getTraceLogger().debug("AliAuthLoginApp", "doNormalAuth");
        Bundle b = null;
        if(params != null){
             b = params;
        }else{
             b = new Bundle();
        }
        // elapsedRealtime counts from boot and is monotonic, so this value can only be compared
        // with other elapsedRealtime readings.
        b.putLong("TotalStartTime", SystemClock.elapsedRealtime());
        Intent i = new Intent();
        i.putExtras(b);
        i.setClass(AlipayApplication.getInstance().getApplicationContext(), AliAuthLoginActivity_.class);
        getMicroApplicationContext().startActivity(this, i);
    }

    private void startSilentAuth() {
        LoggerFactory.getTraceLogger().debug("AliAuthLoginApp", "doSilentAuth");
        Bundle b = null;
        if (params != null) {
            b = params;
        } else {
            b = new Bundle();
        }
        b.putLong("TotalStartTime", SystemClock.elapsedRealtime());
        Intent i = new Intent();
        i.putExtras(b);
        i.setClass(AlipayApplication.getInstance().getApplicationContext(), AliSilentAuthLoginActivity.class);
        getMicroApplicationContext().startActivity(this, i);
    }

    /**
     * onStop and onDestroy release nothing. params stays set until the next onCreate or onRestart
     * replaces it.
     */
    @Override
	protected void onStop() {

    }

    @Override
	protected void onDestroy(Bundle arg0) {

    }

    @Override
	public String getEntryClassName() {
        return null;
    }
}
