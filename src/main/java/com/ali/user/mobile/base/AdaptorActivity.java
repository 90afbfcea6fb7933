/*
 * Base activity that asks its subclass for an app id and writes it into each incoming Intent as
 * the app_id extra with a no-user-action flag, before handing control to the framework.
 */
package com.ali.user.mobile.base;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ui.BaseActivity;

/**
 * 基础Activity，为Intent写入app_id并添加标志
 */
public abstract class AdaptorActivity extends BaseActivity {

    /**
     * Stays empty if the subclass's setAppId leaves it unset.
     */
    protected String mAppId = "";

    /**
     * 给子类使用，设置appId
     */
    public abstract void setAppId();

    private void applyAppIdToIntent(Intent intent) {
        try {
            intent.putExtra("app_id", mAppId);
            // Any failure here is logged, so Intent setup never stops the activity from starting.
            intent.addFlags(0x00040000); //FLAG_ACTIVITY_NO_USER_ACTION
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("AdaptorActivity", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first so mAppId is filled before it is copied into the launch Intent.
        setAppId();
        applyAppIdToIntent(getIntent());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Intents delivered to an existing instance get the same extra and flag.
        applyAppIdToIntent(intent);
        super.onNewIntent(intent);
    }
}
