/*
 * Starts the transparent add-friend activity with the launch bundle whenever this app starts or
 * restarts. onCreate keeps its bundle for the first onStart, onRestart passes its own fresh bundle
 * straight through, and onDestroy drops the kept one.
 */
package com.alipay.mobile.cardbiz.friends;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.cardbiz.friends.ui.CardAddFriendTransparentActivity;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;

public class CardAddFriendApp extends ActivityApplication {
    /**
     * Launch parameters from onCreate, read by onStart and cleared in onDestroy.
     */
    private Bundle savedBundle;
    @Override
    protected void onCreate(Bundle bundle) {
        SocialLogger.info("friends", "onCreate");
        this.savedBundle = bundle;
    }

    @Override
    protected void onStart() {
        SocialLogger.info("friends", "onStart");
        launchTransparentActivity(savedBundle);

    }

    @Override
    protected void onStop() {
        SocialLogger.info("friends", "onStop");

    }

    @Override
    protected void onDestroy(Bundle bundle) {
        SocialLogger.info("friends", "onDestroy");
        savedBundle = null;

    }

    @Override
    protected void onRestart(Bundle bundle) {
        SocialLogger.info("friends", "onRestart");
        // Uses the bundle given to this restart rather than savedBundle, so a relaunch carries its
        // new parameters.
        launchTransparentActivity(bundle);

    }

    @Override
    public String getEntryClassName() {

        return null;
    }


    /**
     * Does nothing for a null bundle or for any app id other than the one checked. Any exception
     * from launching is logged, not thrown.
     */
    private void launchTransparentActivity(Bundle bundle) {
        try {
            if (bundle == null) {
                return;
            }
            String appId = getAppId();
            if (TextUtils.equals("20000302", appId)) {
                MicroApplicationContext context = getMicroApplicationContext();
                Application contextApplication = context.getApplicationContext();
                Intent intent = new Intent(contextApplication, CardAddFriendTransparentActivity.class);
                // Any activities above an existing instance of the target in the task are cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
                context.startActivity(this, intent);
            }
        } catch (Exception e) {
            SocialLogger.error("friends", e);
        }
    }

}
