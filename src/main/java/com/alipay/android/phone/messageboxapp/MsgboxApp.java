package com.alipay.android.phone.messageboxapp;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ActivityApplication;

/**
 * The message box app, started as 20000235 (the message list) and 20000891 (the trade box). Each
 * start or restart opens the message box screen with the app id it was started under and the
 * caller's "source"; the screen picks its list by that app id.
 */
public class MsgboxApp extends ActivityApplication {
    private static final String TAG = "MsgBoxApp_MsgboxApp";
    private static final String ACTIVITY = "com.alipay.android.phone.messageboxapp.ui.MessageBoxActivity";
    private Bundle params;

    @Override
    public String getEntryClassName() {
        return ACTIVITY;
    }

    @Override
    protected void onCreate(Bundle params) {
        this.params = params;
    }

    @Override
    protected void onStart() {
        openMessageBox();
    }

    @Override
    protected void onRestart(Bundle params) {
        this.params = params;
        openMessageBox();
    }

    private void openMessageBox() {
        Intent intent = new Intent();
        intent.setClassName(getMicroApplicationContext().getApplicationContext(), ACTIVITY);
        intent.putExtra("appId", getAppId());
        if (params != null) {
            intent.putExtra("source", params.getString("source"));
        }
        try {
            getMicroApplicationContext().startActivity(this, intent);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "start message box failed", e);
            getMicroApplicationContext().finishApp(null, getAppId(), null);
        }
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }
}
