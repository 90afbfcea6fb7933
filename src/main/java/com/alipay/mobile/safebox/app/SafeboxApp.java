/*
 * Runs the safebox micro-application's lifecycle. onCreate points the shared
 * SafeboxLifecycleManager singleton at this instance, then registers two receivers: the manager's
 * app receiver for framework foreground, leave-hint, logout and gesture broadcasts, and its screen
 * receiver for screen on and off. It also reads the background verify interval. onStart and
 * onRestart both open MainActivity. onDestroy unregisters both receivers, detaches the manager and
 * resets the shared SafeBoxState singleton, so selection and album data from one session does not
 * carry into the next launch.
 */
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

public class SafeboxApp extends ActivityApplication {

    public static final String APPID = "20001116";

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        LoggerFactory.getTraceLogger().debug("SafeboxApp", "onCreate");
        // Integer.MAX_VALUE is the same value onDestroy restores, so every session starts from the
        // same selected count.
        SafeBoxState.getInstance().selectedCount = Integer.MAX_VALUE;
        SafeboxLifecycleManager manager = SafeboxLifecycleManager.getInstance();
        // This must be set before the screen receiver registration below, which is skipped while
        // application is null.
        manager.application = this;
        IntentFilter filter = new IntentFilter();
        // The app receiver goes through broadcastManager. SCREEN_OFF and SCREEN_ON are Android
        // system broadcasts, so they are registered on the application context instead.
        filter.addAction("com.alipay.mobile.framework.USERLEAVEHINT");
        filter.addAction("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND");
        filter.addAction("com.alipay.security.logout");
        filter.addAction("com.alipay.android.broadcast.FORCE_LOGOUT_ACTION");
        filter.addAction("com.alipay.mobile.GESTURE_SETTING_SUCESS");
        manager.broadcastManager.registerReceiver(manager.appReceiver, filter);
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction("android.intent.action.SCREEN_OFF");
        screenFilter.addAction("android.intent.action.SCREEN_ON");
        if (manager.application != null) {
            manager.application.getMicroApplicationContext().getApplicationContext().registerReceiver(manager.screenReceiver, screenFilter);
        }
        // The interval is stored on the shared manager, so the value read here holds for the rest
        // of this session.
        manager.verifyInterval = SafeboxLifecycleManager.getBackgroundInterval(this);
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        LoggerFactory.getTraceLogger().debug("SafeboxApp", "onDestroy");
        SafeboxLifecycleManager manager = SafeboxLifecycleManager.getInstance();
        manager.broadcastManager.unregisterReceiver(manager.appReceiver);
        // This must run before application is cleared below, or the branch is skipped and the screen
        // receiver stays registered.
        if (manager.application != null) {
            manager.application.getMicroApplicationContext().getApplicationContext().unregisterReceiver(manager.screenReceiver);
        }
        manager.application = null;
        // Dropping the listeners means the singleton keeps no references to them after the app is
        // destroyed.
        manager.listeners.clear();
        // Each reset returns a field to its starting value, including selectedCount back to
        // Integer.MAX_VALUE as set in onCreate.
        SafeBoxState state = SafeBoxState.getInstance();
        state.currentPhoto = null;
        state.tags = null;
        state.multiMode = false;
        state.dirty = false;
        state.albumId = null;
        state.selectedPhotos = null;
        state.loading = false;
        state.selectAll = false;
        state.selectedCount = Integer.MAX_VALUE;
        state.albumInfo = null;
    }

    @Override
    protected void onRestart(Bundle bundle) {
        LoggerFactory.getTraceLogger().debug("SafeboxApp", "onRestart");
        // A restart takes the same path as a first start and opens MainActivity again.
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
