package com.alipay.mobile.safebox.app;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.safebox.activity.MainActivity;
import com.alipay.mobile.safebox.util.SafeBoxState;
import com.alipay.mobile.safebox.util.SafeboxLifecycleManager;

/**
 * Lifecycle hooks share the SafeboxLifecycleManager and SafeBoxState singletons, so onDestroy must
 * undo exactly what onCreate sets up.
 */
public class SafeboxApp extends ActivityApplication {

    public static final String APPID = "20001116";

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        LoggerFactory.getTraceLogger().debug("SafeboxApp", "onCreate");
        // onDestroy restores this same value, so every launch starts from one baseline.
        SafeBoxState.getInstance().selectedCount = Integer.MAX_VALUE;
        SafeboxLifecycleManager manager = SafeboxLifecycleManager.getInstance();
        // This must be set before the screen receiver registration below, which is skipped while
        // app is null.
        manager.app = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alipay.mobile.framework.USERLEAVEHINT");
        filter.addAction("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND");
        filter.addAction("com.alipay.security.logout");
        filter.addAction("com.alipay.android.broadcast.FORCE_LOGOUT_ACTION");
        filter.addAction("com.alipay.mobile.GESTURE_SETTING_SUCESS");
        manager.context.registerReceiver(manager.appEventReceiver, filter);
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction("android.intent.action.SCREEN_OFF");
        screenFilter.addAction("android.intent.action.SCREEN_ON");
        if (manager.app != null) {
            // Registered on the host application context; onDestroy unregisters it through the
            // same path.
            manager.app.getMicroApplicationContext().getApplicationContext().registerReceiver(manager.screenReceiver, screenFilter);
        }
        manager.appData = SafeboxLifecycleManager.loadAppData(this);
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        LoggerFactory.getTraceLogger().debug("SafeboxApp", "onDestroy");
        SafeboxLifecycleManager manager = SafeboxLifecycleManager.getInstance();
        manager.context.unregisterReceiver(manager.appEventReceiver);
        // This must run before app is cleared below, or the branch is skipped and the screen
        // receiver stays registered.
        if (manager.app != null) {
            manager.app.getMicroApplicationContext().getApplicationContext().unregisterReceiver(manager.screenReceiver);
        }
        manager.app = null;
        manager.entries.clear();
        // Reset everything so the next launch sees no record, tag, verification data or selection
        // from this one.
        SafeBoxState state = SafeBoxState.getInstance();
        state.activeRecord = null;
        state.activeTag = null;
        state.editMode = false;
        state.dirty = false;
        state.verifyInfo = null;
        state.selectedImages.clear();
        state.uploading = false;
        state.refreshNeeded = false;
        state.selectedCount = Integer.MAX_VALUE;
        state.callback = null;
    }

    @Override
    protected void onRestart(Bundle bundle) {
        LoggerFactory.getTraceLogger().debug("SafeboxApp", "onRestart");
        // Every restart relaunches MainActivity, the same as a first start.
        onStart();
    }

    @Override
    protected void onStart() {
        LoggerFactory.getTraceLogger().debug("SafeboxApp", "onStart");
        Intent  mainIntent = new Intent(AlipayApplication.getInstance().getApplicationContext(), MainActivity.class);
        getMicroApplicationContext().startActivity(this, mainIntent);
    }

    @Override
    protected void onStop() {
        LoggerFactory.getTraceLogger().debug("SafeboxApp", "onStop");
    }

}
