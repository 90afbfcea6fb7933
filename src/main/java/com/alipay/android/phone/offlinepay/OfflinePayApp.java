/*
 * Micro-application shell for offline pay whose lifecycle callbacks do nothing but write one debug
 * line each under the shared "offlinecode.cache" tag, so the order of create, start, restart, stop
 * and destroy can be followed in the logs.
 */
package com.alipay.android.phone.offlinepay;

import android.os.Bundle;

import com.alipay.android.phone.offlinepay.log.LogUtils;
import com.alipay.mobile.framework.app.ActivityApplication;

public class OfflinePayApp extends ActivityApplication {
    /**
     * Parameter key for a city code; no method in this class reads it.
     */
    public static final String  PARAM_CITY_CODE = "cityCode";

    @Override
    protected void onCreate(Bundle bundle) {
        LogUtils.debug("offlinecode.cache", "OfflinePayApp::onCreate");
    }

    @Override
    protected void onStart() {
        LogUtils.debug("offlinecode.cache", "OfflinePayApp::onStart");
    }


    @Override
    protected void onRestart(Bundle bundle) {
        LogUtils.debug("offlinecode.cache", "OfflinePayApp::onRestart");
    }

    @Override
    protected void onStop() {
        LogUtils.debug("offlinecode.cache", "OfflinePayApp::onStop");

    }



    @Override
    protected void onDestroy(Bundle bundle) {
        LogUtils.debug("offlinecode.cache", "OfflinePayApp::onDestroy");
    }

    @Override
    public String getEntryClassName() {
        return null;
    }
}
