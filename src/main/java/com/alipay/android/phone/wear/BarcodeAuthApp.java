/*
 * Micro-application entry that opens the barcode authorization screen. onCreate keeps the launch
 * bundle. In onStart, the helper's check decides the path: if the login-validation broadcast is
 * registered, startBarcodeAuth opens BarcodeAuthMainActivity and passes the bundle's "auth_info"
 * value as the "authInfo" extra. Otherwise the app closes itself by APPID.
 */
package com.alipay.android.phone.wear;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.barcode.BarcodeAuthMainActivity;
import com.alipay.android.phone.barcode.helper.BarcodeAuthHelper;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;

/**
 * @ClassName: BarcodeAuthApp
 * @Description: 请求授权验证码入口
 */
public class BarcodeAuthApp extends ActivityApplication {

    public static final String APPID = "20000874";
    /**
     * Launch bundle saved in onCreate and read later by getAuthInfo. It is null if the framework
     * passed none.
     */
    private Bundle mBarcodeAuthParam;

    public String getEntryClassName() {
        LogCatLog.v("BarcodeSDK", "BarcodeAuthApp::getEntryClassName");
        return null;
    }

    protected void onCreate(Bundle bundle) {
        LogCatLog.v("BarcodeSDK", "BarcodeAuthApp::onCreate");
        this.mBarcodeAuthParam = bundle;
    }

    protected void onDestroy(Bundle bundle) {
        LogCatLog.v("BarcodeSDK", "BarcodeAuthApp::onDestroy");
    }

    protected void onRestart(Bundle bundle) {
        LogCatLog.v("BarcodeSDK", "BarcodeAuthApp::onRestart");
    }

    protected void onStart() {
        LogCatLog.v("BarcodeSDK", "BarcodeAuthApp::onStart");
        if (BarcodeAuthHelper.isRegisterValidateLoginBroadcast()) {
            startBarcodeAuth();
        } else {
            // The app closes itself right away, so no activity is opened on this path.
            getMicroApplicationContext().finishApp("", APPID, null);
        }
    }

    protected void onStop() {
        LogCatLog.v("BarcodeSDK", "BarcodeAuthApp::onStop");
    }

    /**
     * Returns null when there is no bundle or the key is missing. Otherwise it returns the stored
     * string as it is, even if that is empty or null.
     */
    private String getAuthInfo() {
        if (mBarcodeAuthParam != null) {
            String auth_info = "auth_info"; //外部传参
            if (mBarcodeAuthParam.containsKey(auth_info)) {
                return mBarcodeAuthParam.getString(auth_info);
            }
        }
        return null;
    }

    public void startBarcodeAuth() {
        Intent i = new Intent(AlipayApplication.getInstance().getApplicationContext(), BarcodeAuthMainActivity.class);
        // The extra may be null, for example when the app was started without an "auth_info"
        // entry.
        i.putExtra("authInfo", getAuthInfo());
        getMicroApplicationContext().startActivity(this, i);
    }
}
