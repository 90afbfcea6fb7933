/*
 * Micro-application that launches another app every time it starts or restarts, via the
 * framework's shared context. Its create, stop and destroy hooks do nothing, and it gives no entry
 * class.
 */
package com.alipay.android.phone.familyaccount.app;

import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;

/**
 * Opens the FamilyAccount H5 page on start and restart.
 *
 */
public class FamilyAccountApp extends ActivityApplication {

    private static void routeToH5(){
        LoggerFactory.getTraceLogger().debug("FamilyAccountApp", "routToH5:###");
        try {
            MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            // The second argument is the target app id, which is also how LinkTrackingAdvice reads
            // startApp. The scene params are null, so if this call reaches that advice it fails
            // the Bundle check and no shadow page id is attached.
            microApplicationContext.startApp("20000205", "66666784",null);
        }catch (Exception e){
            LoggerFactory.getTraceLogger().error("FamilyAccountApp", e);
        }

    }
    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onStart() {
        routeToH5();
    }

    @Override
    protected void onStop() {

    }

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onDestroy(Bundle bundle) {

    }

    @Override
    protected void onRestart(Bundle bundle) {
        routeToH5();
    }
}
