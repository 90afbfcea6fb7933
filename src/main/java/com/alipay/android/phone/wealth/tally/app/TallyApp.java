/*
 * Starts the tally screens, but only for a logged-in user, choosing the screen from the bundle
 * given at create or restart. onCreate keeps that bundle and onStart passes it to launchActivity,
 * while onRestart replaces it and launches at once. When no login is present, launchActivity
 * starts an auth check on its own thread and registers a login listener with the local broadcast
 * manager. The listener is kept in loginReceiver, so a later logged-in launch or onDestroy can
 * unregister it.
 */
package com.alipay.android.phone.wealth.tally.app;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.android.phone.wealth.tally.activitys.TallyInputActivity_;
import com.alipay.android.phone.wealth.tally.activitys.TallyMainActivity_;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.ext.security.AuthService;

public class TallyApp extends ActivityApplication {

    /**
     * The bundle from the latest onCreate or onRestart; onStart launches with it, so a later start
     * reuses the same routing extras.
     */
    Bundle savedState;
    /**
     * Null until the first launch without login; after that the same receiver is reused and never
     * recreated.
     */
    private LoginBroadcastReceiver loginReceiver = null;


    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        savedState = bundle;
    }

    @Override
    protected void onStart() {
        launchActivity(savedState);
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        TallyLog.logDebug("tally app destroy...");
        // Only a launch without login creates the receiver, so if it is null there is nothing to
        // unregister.
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext()).unregisterReceiver(loginReceiver);
        }
    }

    @Override
    protected void onStop() {
        TallyLog.logDebug("tally app stops...");
    }

    @Override
    protected void onRestart(Bundle bundle) {
        savedState = bundle;
        // Unlike onStart, a restart launches at once with the new bundle, which also replaces the
        // saved one for the next onStart.
        launchActivity(bundle);
    }

    final void launchActivity(Bundle bundle) {
        TallyLog.logDebug("Entering Tally App ...");
        // A missing AuthService ends the launch without opening any screen or registering a
        // listener.
        AuthService auth = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
        if (auth == null) {
            return;
        }
        if (auth.isLogin()) {
            Intent intent = null;
            // The null check guards both bundle lookups; path "TallyInputActivity" is tested
            // before view, so a bundle carrying both opens the input screen.
            if (bundle != null && StringUtils.equals(bundle.getString("path"), "TallyInputActivity")) {
                intent = new Intent(AlipayApplication.getInstance().getApplicationContext(), TallyInputActivity_.class);
                intent.putExtras(bundle);
                getMicroApplicationContext().startActivity(this, intent);
            } else if (bundle != null && StringUtils.equals(bundle.getString("view"), "1")) {
                intent = new Intent(AlipayApplication.getInstance().getApplicationContext(), TallyMainActivity_.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
                getMicroApplicationContext().startActivity(this, intent);
            } else {
                // With no bundle, or no matching key, the main screen opens with CLEAR_TOP and no
                // extras.
                intent = new Intent(AlipayApplication.getInstance().getApplicationContext(), TallyMainActivity_.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getMicroApplicationContext().startActivity(this, intent);
            }

            // Once logged in, drop any login listener left from an earlier launch that found no
            // login.
            if (loginReceiver != null) {
                LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext());
                if (mLocalBroadcastManager != null) {
                    mLocalBroadcastManager.unregisterReceiver(loginReceiver);
                }
            }

        } else {
            // The check runs on its own thread, so this method carries on to register the listener
            // without waiting for it.
            Thread thread = new Thread(new AuthCheckTask(this, auth));
            thread.start();

            TallyLog.logDebug("注册消息服务");

            LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext());
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.alipay.security.login");
            // The receiver is created once; on later launches it is unregistered first, so
            // registering again leaves it under this one filter.
            if (loginReceiver == null) {
                loginReceiver = new LoginBroadcastReceiver(this);
            } else {
                mLocalBroadcastManager.unregisterReceiver(loginReceiver);
            }
            mLocalBroadcastManager.registerReceiver(loginReceiver, filter);//注册
        }

    }


}
