/*
 * Micro-application entry that opens the settings screen: onCreate keeps the launch extras,
 * onStart opens SettingsActivity_ with them, and onRestart opens it with the extras passed to that
 * restart, while onDestroy drops the kept bundle.
 */
package com.alipay.mobile.profilesetting;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.profilesetting.ui.SettingsActivity_;

public class ProfileSettingApp extends ActivityApplication {

    /**
     * Extras from onCreate, read by onStart; null before onCreate and after onDestroy.
     */
    private Bundle savedBundle;

    /**
     * Does nothing for null extras; CLEAR_TOP closes activities above an existing
     * SettingsActivity_ in the task instead of stacking another one.
     */
    private void openSettings(Bundle extras) {
        if (extras != null) {
            Intent intent = new Intent(this.getMicroApplicationContext().getApplicationContext(), SettingsActivity_.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(extras);
            this.getMicroApplicationContext().startActivity(this, intent);
        }
    }

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle extras) {
        savedBundle = extras;
        LoggerFactory.getTraceLogger().debug("ProfileSetting_", "onCreate");
    }

    @Override
    protected void onDestroy(Bundle extras) {
        LoggerFactory.getTraceLogger().debug("ProfileSetting_", "onDestroy");
        savedBundle = null;
    }

    @Override
    protected void onRestart(Bundle extras) {
        LoggerFactory.getTraceLogger().debug("ProfileSetting_", "onRestart");
        // Uses this call's extras, not savedBundle.
        openSettings(extras);
    }

    @Override
    protected void onStart() {
        LoggerFactory.getTraceLogger().debug("ProfileSetting_", "onStart");
        openSettings(savedBundle);
    }

    @Override
    protected void onStop() {
        LoggerFactory.getTraceLogger().debug("ProfileSetting_", "onStop");
    }
}
